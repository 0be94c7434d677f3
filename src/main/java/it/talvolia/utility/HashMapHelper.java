package it.talvolia.utility;

import java.util.Collection;
import java.util.HashMap;

public class HashMapHelper {    
    public static final String SEMICOLON = ";";
    public static final int USE_KEY = 0;
    public static final int USE_VALUE = 1;
    /**
     * Mutable and shared by every default-separator overload; changing it affects all later calls.
     */
    public static String DefaultSeparator = SEMICOLON;
    // split string into a new hashmap
    public static HashMap<String, String> getHashMap(String value, String separator ) {
        return getHashMap(new HashMap<String, String>(),value,separator);
    }
    //use semicolon as default separator
    public static HashMap<String, String> getHashMap(HashMap<String, String> map,String value ) {
        return getHashMap(map,value,DefaultSeparator);
    }
    // split string to hashmap
    public static HashMap<String, String> getHashMap(HashMap<String, String> map,String value, String separator
        ) {
        if (value != null){
            // split treats separator as a regex, so characters like "|" or "." need escaping;
            // trailing empty pieces are dropped, and an empty value still yields one empty-string
            // entry.
            for (String w : value.split(separator)) {
                // Each piece maps to itself, so duplicates collapse into one entry and the map
                // acts as a set.
                map.put(w,w);
            }
            return map;
        }
        else{
              return map;
        }        
    }
    //use semicolon as default separator
    public static HashMap<String, String> getHashMap( String value) {
        return getHashMap(value,DefaultSeparator);
    }
    // return the keys of a hashmap, each followed by the separator
    public static String getString(HashMap<String, String> map, String separator ) {
        return getString(map,separator,USE_KEY);
    }
    //use semicolon as default separator
    public static String getString(HashMap<String, String> map) {
        return getString(map,DefaultSeparator);
    }
    // return the keys or values of a hashmap, each followed by the separator
    public static String getString(HashMap<String, String> map, String separator,int mode ) {        
        String words = "";
        Collection<String> words_set; 
        // Any mode other than USE_VALUE falls back to keys.
        if (mode == USE_VALUE ) {
            words_set =  map.values();
        }
        else {
            words_set =  map.keySet();
        }
        // iterate keys or values
        for (String word : words_set) {
            // Every word, including the last, is followed by the separator, e.g. keys a,b give
            // "a;b;" in HashMap iteration order.
            words += word + separator;            
        }
        return words;
    }
}
