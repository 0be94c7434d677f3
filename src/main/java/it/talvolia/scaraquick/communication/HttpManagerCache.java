/*
 * Extends the request layer so that summary and room replies with an OK code are also stored as
 * raw XML through Configuration.setCache, and can later be parsed back without a network call.
 * getSummaryCached and getRoomCached fill the same summaryClass and roomClass fields the live
 * requests use and return NO_CACHE when no entry exists. Cache reads and writes use the Context
 * kept by the constructor.
 */
package it.talvolia.scaraquick.communication;

import android.content.Context;
import android.util.Log;

import it.talvolia.scaraquick.config.Configuration;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.simpleframework.xml.core.Persister;

public class HttpManagerCache extends HttpManager {

	/**
	 * Cache keys; a room key has the room id appended, so room "42" is stored under "ROOM42".
	 * NO_CACHE is returned in place of a server code and matches none of the HMEsiti codes.
	 */
	public final static String CACHE_SUMMARY = "SUMM";
	public final static String CACHE_ROOM = "ROOM";
	public final static String NO_CACHE = "#NO_CACHE#";
	
	public HttpManagerCache(Context c) {
	   super(c);
    }
	
	/**
	 * Entries are written only for OK replies, so a stored summary normally replaces summaryClass
	 * here; a parse error in the stored text propagates.
	 */
	public String getSummaryCached() throws Exception {
		   Log.d(getClass().getSimpleName(), "New Cache Request: "+SUMMARY);
		   
		   ScaraquickClass.Scaraquick newSummaryClass = responseToClassFromCash(CACHE_SUMMARY);
		   String code;
		   
		   if (newSummaryClass != null)
		   {
			    code = newSummaryClass.code;
			    
			     //Save the object only if checks are ok
			    if (code.equals(HMEsiti.OK))
				{
				 this.summaryClass = newSummaryClass;
				}
		   }
		   else
			   code = NO_CACHE; //NO CACHED DATA
		 
		   return code;
	}
	   
	/**
	 * Uses the same key that roomRequest writes for this id, so only rooms fetched earlier can be
	 * found.
	 */
	public String getRoomCached(String idRoom) throws Exception {
		   Log.d(getClass().getSimpleName(), "New Cache Request: room");
		   
		   ScaraquickClass.Scaraquick newroomClass  = responseToClassFromCash(CACHE_ROOM+idRoom);
		   String code;
		   
			if (newroomClass != null)
			{
			   code = newroomClass.code;
			   
			   //Save the object only if checks are ok
			   if (code.equals(HMEsiti.OK))
				   this.roomClass = newroomClass;
			}
			else
				code = NO_CACHE; //NO CACHED DATA
		   
	       return code;
	   }
	
	@Override
	public String chatRequest(Context c, String idRoom, String idChat, String msg) throws Exception {
	       Log.d(getClass().getSimpleName(), "New Request: "+CHAT);
	       
	        List<NameValuePair> nameValuePairs = getListValuePairs(CHAT);
	        nameValuePairs.add(new BasicNameValuePair("room", idRoom));
	        nameValuePairs.add(new BasicNameValuePair("id", idChat));
	        nameValuePairs.add(new BasicNameValuePair("msg", msg));
	       
	       HttpResponse hR = postData(this.url, nameValuePairs);

	       this.chatClass = responseToClass(hR);
	       String code = this.chatClass.code;
	       
	       if (check_and_try_relogin(c, code)){
	        	//Try the call once again
	        	hR = postData(this.url, nameValuePairs);
	        	this.chatClass = responseToClass(hR);
	       }
	       
	       return this.chatClass.code;
	}


	@Override
	public String roomRequest(Context c, String idRoom) throws Exception {
	   Log.d(getClass().getSimpleName(), "New Request: "+ROOM);
	   
	   List<NameValuePair> nameValuePairs = getListValuePairs(ROOM);
       nameValuePairs.add(new BasicNameValuePair("id", idRoom));

	   HttpResponse hR = postData(this.url, nameValuePairs);

	   // Passing the key makes an OK reply overwrite this room's cache entry; error replies leave
	   // the old entry in place.
	   this.roomClass = responseToClass(hR, CACHE_ROOM+idRoom);
	   String code = this.roomClass.code;
	   
	   if (check_and_try_relogin(c, code)){
		   //Try the call once again
		   hR = postData(this.url, nameValuePairs);
		   this.roomClass = responseToClass(hR, CACHE_ROOM+idRoom);
	   }

       return this.roomClass.code;
	}

	@Override
	public String summaryRequest(Context c, String username, String password) throws Exception {
		   Log.d(getClass().getSimpleName(), "New Request: "+SUMMARY);
		   
		   List<NameValuePair> nameValuePairs = getListValuePairs(SUMMARY);
		      
		   HttpResponse hR = postData(this.url, nameValuePairs);
		   
		  ScaraquickClass.Scaraquick newSummaryClass = responseToClass(hR, CACHE_SUMMARY);
		  String code = newSummaryClass.code;
		  
		  //Check if we need to re-login
		  if (check_and_try_relogin(c, code)){
			   //Try summary call once again
			   hR = postData(this.url, nameValuePairs);
			   // The retried reply is cached under the same key, replacing nothing unless it is
			   // OK.
			   newSummaryClass = responseToClass(hR, CACHE_SUMMARY);
			   code = newSummaryClass.code;
		  }
		   
	     //Save the object only if checks are ok
		 if (code.equals(HMEsiti.OK))
		 {
		   this.summaryClass = newSummaryClass;
		 }
		 
		 return code;
	   }
	
	/**
	 * Stores the full body, declaration included, while parsing the stripped copy; the stripping
	 * is repeated when the entry is read back in responseToClassFromCash.
	 */
	public ScaraquickClass.Scaraquick responseToClass(HttpResponse hR, String cache_id) throws Exception{
		Persister persister;
		ScaraquickClass.Scaraquick example;
		String xml = inputStreamToString(hR.getEntity().getContent());
		String xmlBody = xml.substring(xml.indexOf(">")+1);
		   
		persister = new Persister();
		example = persister.read(ScaraquickClass.Scaraquick.class, xmlBody);
		
		if (example.code.equals(HMEsiti.OK))
		   Configuration.setCache(c, cache_id, xml);
	
	   return example;
	}
	
	/**
	 * An empty string from getCache means no entry and yields null, which the callers turn into
	 * NO_CACHE; otherwise the same first-'>' stripping as responseToClass is applied before
	 * parsing.
	 */
	public ScaraquickClass.Scaraquick responseToClassFromCash(String cache_id) throws Exception{
		ScaraquickClass.Scaraquick example;
		Persister persister;
		String xml = Configuration.getCache(c, cache_id, "");
		
		if (xml.length()>0)
		{
		    xml = xml.substring(xml.indexOf(">")+1);
		  
		    persister = new Persister();
		    example = persister.read(ScaraquickClass.Scaraquick.class, xml);
		}
		else
			example = null; // NO CACHED VALUE

	   return example;
	}
	
}
