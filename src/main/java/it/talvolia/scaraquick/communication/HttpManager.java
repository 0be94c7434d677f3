/*
 * Sends form-encoded POST requests to one server address and parses each XML reply into a
 * ScaraquickClass.Scaraquick object. Each request method starts from getListValuePairs (type,
 * client, version), adds its own fields, posts through postData and reads the result code through
 * responseToClass. Most methods that take a Context pass that code to check_and_try_relogin, which
 * on "404" logs the stored user in again so the caller can repeat the identical post once. The
 * cookie store is static, so a session cookie obtained by a login is carried into later requests
 * from any instance. Several calls keep their parsed reply in public fields for callers to read
 * after the returned code.
 */
package it.talvolia.scaraquick.communication;

import android.content.Context;
import android.util.Log;

import it.talvolia.scaraquick.config.Configuration;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpParams;
import org.simpleframework.xml.core.Persister;

public class HttpManager {

	/**
	 * Values sent in the "type" form field, which selects the server operation; PLAY serves both
	 * fetching a round and sending a solution, and FRIEND serves both forms of friendRequest.
	 */
	public final static String LOGIN = "login";
	public final static String ROOM = "room";
	public final static String SUMMARY = "summary";
	public final static String FRIEND = "friend";
	public final static String PLAY = "play";
	public final static String REGISTER = "register";
	public final static String NEW_GAME = "new_game";
	public final static String ACCEPT = "accept";
	public final static String SETTINGS = "settings";
	public final static String LOG = "log";
	public final static String CHAT = "chat";
	public final static String CHAT_NOTIFICATION = "chat_notification";
	
	/**
	 * Shared by every instance and empty until the first instance built with a Context reads the
	 * app version; while it stays empty, getListValuePairs sends "-1".
	 */
	public static String version = "";
	
	/**
	 * Parsed replies kept for callers after the matching request returns; summaryClass is replaced
	 * only on an OK code, while roomClass, playClass, friendClass, friendWhitNameClass and
	 * chatClass are replaced by every reply, error replies included.
	 */
	public ScaraquickClass.Scaraquick summaryClass = null;
	public ScaraquickClass.Scaraquick roomClass = null;
	public ScaraquickClass.Scaraquick playClass = null;
	public ScaraquickClass.Scaraquick friendClass = null;
	public ScaraquickClass.Scaraquick friendWhitNameClass = null;
	public ScaraquickClass.Scaraquick chatClass = null;
	
	/**
	 * Static so that cookies received through any instance's client are installed into every later
	 * post, whichever instance makes it.
	 */
	static CookieStore cookieStore = null;

   /**
    * Built lazily on the first postData call and reused by later calls on this instance.
    */
   HttpClient httpclient = null;
   /**
    * The "scaraquick.server" system property overrides this address; every request method posts
    * here and only the form fields tell operations apart.
    */
   String url = System.getProperty("scaraquick.server", "https://www.wordgame.example/request.php");
   protected Context c;
   
   
   /**
    * Leaves the Context null and does not touch version, so requests send whatever version an
    * earlier instance stored, or "-1".
    */
   public HttpManager() {
   }
   
   public HttpManager(Context c) {
      this.c = c;
      
      // Only the first instance given a Context pays for the version lookup; later ones reuse the
      // static value.
      if (version.length()==0)
      {
   	    version = String.valueOf(Configuration.getScaraquickVersion(c));
      }
   }

   /**
    * The first client is built only to borrow its parameters and scheme registry; the returned
    * client runs on a ThreadSafeClientConnManager so it can serve concurrent requests.
    */
   public static DefaultHttpClient getThreadSafeClient() {

      DefaultHttpClient client = new DefaultHttpClient();
      ClientConnectionManager mgr = client.getConnectionManager();
      HttpParams params = client.getParams();
      client = new DefaultHttpClient(new ThreadSafeClientConnManager(params, mgr.getSchemeRegistry()), params);
      return client;
   }
   
   /**
    * Posts to the url argument, not the field, with the pairs encoded as a UTF-8 form body;
    * exceptions are rethrown unchanged and the response body is left for the caller to read.
    */
   public HttpResponse postData(String url, List<NameValuePair> nameValuePairs) throws IOException{
	   	
      HttpPost httppost = new HttpPost(url);
      if (httpclient == null)
      {
         httpclient = getThreadSafeClient();
      }
      try{
    	  // Before any post has completed, cookieStore is null and the client keeps its own store,
    	  // which becomes the shared one once the post returns.
    	  if (cookieStore!=null)
    		  ((DefaultHttpClient) httpclient).setCookieStore(cookieStore);
         
    	  // Add your data
          httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

          // Execute HTTP Post Request
          HttpResponse response = httpclient.execute(httppost);
          
          // Read back after execute so cookies the server just set are kept for the next post.
          cookieStore = ((DefaultHttpClient) httpclient).getCookieStore(); // jic there was a new one
          
          return response;

      } catch (ClientProtocolException e) {
          throw e;
      } catch (IOException e) {
    	  throw e;
      }

    }
   
   /**
    * Sends the id and accept values and returns the server code, repeating the post once after a
    * successful automatic re-login.
    */
   public String acceptRequest(Context c, String id, String accept) throws Exception{
	   Log.d(getClass().getSimpleName(), "New Request: "+ACCEPT);
	   
	   List<NameValuePair> nameValuePairs = getListValuePairs(ACCEPT);
       nameValuePairs.add(new BasicNameValuePair("id", id));
       nameValuePairs.add(new BasicNameValuePair("accept", accept));
	   
	   HttpResponse hR = postData(this.url, nameValuePairs);
	   
	   // responseToClass consumes the response body, so the retry below must send a new post
	   // rather than reread hR.
	   String code = responseToClass(hR).code;
	   
	   //Check if we need to re-login
	   if (check_and_try_relogin(c, code)){
		   //Try the call once again
		   hR = postData(this.url, nameValuePairs);
		   code = responseToClass(hR).code;
	   }
	   
	   return code;
	   
   }
   
   /**
    * Returns true only when code is "404" and Configuration reports a registered user; it then
    * logs in with the stored username and password (both default to ""). A login result other than
    * LOGIN_OK throws, so the caller aborts instead of retrying; any other code returns false
    * without touching the network. Because the login passes through postData, its session cookie
    * is already in the shared store when the caller repeats its post.
    */
   protected boolean check_and_try_relogin(Context c, String code) throws Exception {
	   
	   boolean relogged = false;
	   
	   //Check if we need to re-login
	   if (code.equals("404") && Configuration.isRegistered(c, false)){
		   //Try to re-login
		   String user = Configuration.getUsername(c, "");
		   String pwd = Configuration.getPassword(c, "");
		   
		   Log.w(getClass().getSimpleName(), "Code 404 - Try to auto-relogin");
		   // loginRequest never calls check_and_try_relogin, so a failing re-login cannot recurse.
		   String esito = loginRequest(user, pwd);
		   
		   //Check the result
		   if (!esito.equals(HMEsiti.LOGIN_OK)){
			   Log.w(getClass().getSimpleName(), "Code "+esito+" - Auto-Relogin failed");
			   throw new Exception("Error in check_and_try_relogin: incorrect response"); 
		   }
		   
		   Log.d(getClass().getSimpleName(), "Code 100 - Auto-Relogin OK");
		   relogged = true;
	   }
	   
	   return relogged;
   }
   
   /**
    * Returns the raw code with no re-login attempt; results are compared with the REGISTER_* codes
    * in HMEsiti.
    */
   public String registerRequest(String username, String password, String email, String language) throws Exception {
	   Log.d(getClass().getSimpleName(), "New Request: "+REGISTER);
	   
	   List<NameValuePair> nameValuePairs = getListValuePairs(REGISTER);
       nameValuePairs.add(new BasicNameValuePair("username", username));
       nameValuePairs.add(new BasicNameValuePair("password", password));
       nameValuePairs.add(new BasicNameValuePair("email", email));
       nameValuePairs.add(new BasicNameValuePair("language", language));
       nameValuePairs.add(new BasicNameValuePair("app", "app"));
	   
	   HttpResponse hR = postData(this.url, nameValuePairs);
	   
	   return responseToClass(hR).code;
   }
   
   /**
    * Only the code is returned; the session itself survives as a cookie captured in postData.
    * Results are compared with the LOGIN_* codes.
    */
   public String loginRequest(String username, String password) throws Exception {
	   
	   Log.d(getClass().getSimpleName(), "New Request: "+LOGIN);
	   
	   List<NameValuePair> nameValuePairs = getListValuePairs(LOGIN);
       nameValuePairs.add(new BasicNameValuePair("username", username));
       nameValuePairs.add(new BasicNameValuePair("password", password));
	   
	   HttpResponse hR = postData(this.url, nameValuePairs);
	   
	   return responseToClass(hR).code;
   }
   
   public String summaryRequest(Context c, String username, String password) throws Exception {
	   Log.d(getClass().getSimpleName(), "New Request: "+SUMMARY);
	   
	   List<NameValuePair> nameValuePairs = getListValuePairs(SUMMARY);
	      
	   HttpResponse hR = postData(this.url, nameValuePairs);
	   
	  // Kept in a local so that an error reply does not overwrite the summary already stored; only
	  // an OK code replaces summaryClass.
	  ScaraquickClass.Scaraquick newSummaryClass = responseToClass(hR);
	  String code = newSummaryClass.code;
	  
	  //Check if we need to re-login
	  if (check_and_try_relogin(c, code)){
		   //Try summary call once again
		   hR = postData(this.url, nameValuePairs);
		   newSummaryClass = responseToClass(hR);
		   code = newSummaryClass.code;
	  }
	   
     //Save the object only if checks are ok
	 if (code.equals(HMEsiti.OK))
	 {
	   this.summaryClass = newSummaryClass;
	 }
	 
	 return code;
   }
   
   public String summaryRequest(Context c) throws Exception {
	   return summaryRequest(c, "", "");
   }

   /**
    * Any exception is logged and turned into "", so callers must treat an empty string as a
    * failure alongside non-OK codes.
    */
   public String summaryRequestNoCheck(Context c){
	   String returnCode = "";
	   try {
		   returnCode = summaryRequest(c,"","");
	   }
	   catch (Exception e)
	   {
		   Log.e("summaryRequestNoCheck", "Error:"+e.getMessage());
	   }
	   return returnCode;
   }
   
   /**
    * The variant with no friend field (logged as "find") keeps its reply in friendClass; the
    * overload that sends a name uses friendWhitNameClass, so the two replies never overwrite each
    * other.
    */
   public String friendRequest(Context c) throws Exception {
	   Log.d(getClass().getSimpleName(), "New Request: find "+FRIEND);
	   
	   List<NameValuePair> nameValuePairs = getListValuePairs(FRIEND);
	   
	   HttpResponse hR = postData(this.url, nameValuePairs);
	   
	   this.friendClass = responseToClass(hR);
	   String code = this.friendClass.code;
	   
	   if (check_and_try_relogin(c, code)){
		   //Try the call once again
		   hR = postData(this.url, nameValuePairs);
		   // The local code is not refreshed here; the return reads the field, so it reports the
		   // retried reply.
		   this.friendClass = responseToClass(hR);
	   }

     return this.friendClass.code;
   }
   
   
   public String friendRequest(Context c, String friend) throws Exception {
	   Log.d(getClass().getSimpleName(), "New Request: add "+FRIEND);
	   
	   List<NameValuePair> nameValuePairs = getListValuePairs(FRIEND);
       nameValuePairs.add(new BasicNameValuePair("friend", friend));
	   
	   HttpResponse hR = postData(this.url, nameValuePairs);
	   
	   this.friendWhitNameClass = responseToClass(hR);
	   String code = this.friendWhitNameClass.code;
	   
	   if (check_and_try_relogin(c, code)){
		   //Try the call once again
		   hR = postData(this.url, nameValuePairs);
		   this.friendWhitNameClass = responseToClass(hR);
	   }
	   
     return this.friendWhitNameClass.code;
   }
   
   
   /**
    * Every reply, including error replies, replaces roomClass before its code is checked.
    */
   public String roomRequest(Context c, String idRoom) throws Exception{
	   Log.d(getClass().getSimpleName(), "New Request: "+ROOM);
	   
	   List<NameValuePair> nameValuePairs = getListValuePairs(ROOM);
       nameValuePairs.add(new BasicNameValuePair("id", idRoom));

	   HttpResponse hR = postData(this.url, nameValuePairs);

	   this.roomClass = responseToClass(hR);
	   String code = this.roomClass.code;
	   
	   if (check_and_try_relogin(c, code)){
		   //Try the call once again
		   hR = postData(this.url, nameValuePairs);
		   this.roomClass = responseToClass(hR);
	   }

       return this.roomClass.code;
   }
   
   /**
    * Defaults to "3" rounds and "2" participants.
    */
   public String newGameRequest(Context c, String friend, String lang) throws Exception
   {
	   return newGameRequest(c, friend, "3", "2", lang);
   }
   
   public String newGameRequest(Context c, String friend, String round, String players, String lang) throws Exception
   {
	   
	   Log.d(getClass().getSimpleName(), "New Request: "+NEW_GAME);
	   
	   List<NameValuePair> nameValuePairs = getListValuePairs(NEW_GAME);
       nameValuePairs.add(new BasicNameValuePair("rounds", round));
       nameValuePairs.add(new BasicNameValuePair("participants", players));
       nameValuePairs.add(new BasicNameValuePair("language", lang));
       
       // An empty friend omits the field entirely, which is how the language-only overload starts
       // a game without naming anyone; a null friend throws NullPointerException here.
       if (friend.length() > 0)
    	   nameValuePairs.add(new BasicNameValuePair("friend", friend));

	   HttpResponse hR = postData(this.url, nameValuePairs);

	   String code = responseToClass(hR).code;
	   
	   if (check_and_try_relogin(c, code)){
		   //Try the call once again
		   hR = postData(this.url, nameValuePairs);
		   code = responseToClass(hR).code;
	   }

       return code;
   }
   
   public String newGameRequest(Context c, String lang) throws Exception
   {
	   return newGameRequest(c, "", lang);
   }
   
   /**
    * Shares the PLAY type with sendSolutionRequest; the absence of a solution field is what
    * separates the two posts.
    */
   public String playRequest(Context c, String idRoom, String idRound) throws Exception{
	   Log.d(getClass().getSimpleName(), "New Request: "+PLAY);
	   
	   List<NameValuePair> nameValuePairs = getListValuePairs(PLAY);
       nameValuePairs.add(new BasicNameValuePair("id", idRoom));
       nameValuePairs.add(new BasicNameValuePair("round", idRound));

	   HttpResponse hR = postData(this.url, nameValuePairs);

	   this.playClass = responseToClass(hR);
	   String code = this.playClass.code;
	   
	   if (check_and_try_relogin(c, code)){
		   //Try the call once again
		   hR = postData(this.url, nameValuePairs);
		   this.playClass = responseToClass(hR);
	   }
       return this.playClass.code;
   }
   
   public String sendSolutionRequest(Context c, String idRoom, String idRound, String solution) throws Exception {
       Log.d(getClass().getSimpleName(), "New Request: "+PLAY+" - send solution");
       
       List<NameValuePair> nameValuePairs = getListValuePairs(PLAY);
       nameValuePairs.add(new BasicNameValuePair("id", idRoom));
       nameValuePairs.add(new BasicNameValuePair("round", idRound));
       nameValuePairs.add(new BasicNameValuePair("solution", solution));
      
       HttpResponse hR = postData(this.url, nameValuePairs);

       // Kept in a local so that playClass still holds the round data fetched by playRequest.
       ScaraquickClass.Scaraquick playClass_end = responseToClass(hR);
       String code = playClass_end.code;
       
       if (check_and_try_relogin(c, code)){
		   //Try the call once again
		   hR = postData(this.url, nameValuePairs);
		   playClass_end = responseToClass(hR);
	   }
       
       return playClass_end.code;
   }
   
   /**
    * Sends the gcm_id under the SETTINGS type, with the usual single retry after re-login.
    */
   public String update_gcm_id(Context c, String gcm_id) throws Exception {
	   Log.d(getClass().getSimpleName(), "New Request: "+SETTINGS+" - update gcm_id");

       List<NameValuePair> nameValuePairs = getListValuePairs(SETTINGS);
       nameValuePairs.add(new BasicNameValuePair("gcm_id", gcm_id));
       
	   HttpResponse hR = postData(this.url, nameValuePairs);
	   
	   String code = responseToClass(hR).code;
	   
	   if (check_and_try_relogin(c, code)){
		   //Try the call once again
		   hR = postData(this.url, nameValuePairs);
		   code = responseToClass(hR).code;
	   }

	   return code;
       
   }

   /**
    * Takes no Context, so a "404" is returned as is without re-login.
    */
   public String logRequest(String log_msg) throws Exception {
       Log.d(getClass().getSimpleName(), "New Request: "+LOG);

       List<NameValuePair> nameValuePairs = getListValuePairs(LOG);
       nameValuePairs.add(new BasicNameValuePair("msg", log_msg));

       HttpResponse hR = postData(this.url, nameValuePairs);

       return responseToClass(hR).code;

   }
   
   /**
    * Reads the whole body and drops everything up to and including the first '>', which removes a
    * leading XML declaration: "<?xml version=\"1.0\"?><r>…</r>" becomes "<r>…</r>". With no '>' at
    * all, indexOf gives -1 and the text is kept whole. Persister throws on text that does not map
    * to Scaraquick.
    */
   public ScaraquickClass.Scaraquick responseToClass(HttpResponse hR) throws Exception{
	   String xml = inputStreamToString(hR.getEntity().getContent());
	   
	   xml = xml.substring(xml.indexOf(">")+1);
	   
	   Persister persister = new Persister();
	   return persister.read(ScaraquickClass.Scaraquick.class, xml);
   }
   
   /**
    * Same stripping and parse, but the parsed object is discarded: the read only makes malformed
    * replies throw, and the stripped XML text is returned.
    */
   public String inputStreamToString(HttpResponse hR) throws Exception{
	   String xml = inputStreamToString(hR.getEntity().getContent());
	   
	   xml = xml.substring(xml.indexOf(">")+1);
	   
	   Persister persister = new Persister();
	   persister.read(ScaraquickClass.Scaraquick.class, xml);
	   return xml;
   }
   
   /**
    * Joins lines with their line breaks dropped, decoding with the platform default charset
    * because no charset is passed to InputStreamReader.
    */
   public String inputStreamToString(InputStream is) throws IOException {
       String s = "";
       String line = "";
       
       BufferedReader rd = new BufferedReader(new InputStreamReader(is));
       
       while ((line = rd.readLine()) != null) {
           s += line;
       }
      
       return s;
   }
   
   /**
    * Sends the token in the "fb_token" field and returns the whole parsed reply rather than just
    * its code, with no re-login step.
    */
   public ScaraquickClass.Scaraquick login_with_auth_token(String authToken) throws Exception{
	   
	   Log.d(getClass().getSimpleName(), "New Request: "+LOGIN);

       List<NameValuePair> nameValuePairs = getListValuePairs(LOGIN);
       nameValuePairs.add(new BasicNameValuePair("fb_token", authToken));
       
       HttpResponse hR = postData(this.url, nameValuePairs);
       
       return responseToClass(hR);
   }
   
   /**
    * Returns a fresh mutable list holding the three fields every request carries, so each caller
    * can append its own fields without affecting others.
    */
   public List<NameValuePair> getListValuePairs(String type)
   {
	   List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	   
	   nameValuePairs.add(new BasicNameValuePair("type", type));
       nameValuePairs.add(new BasicNameValuePair("client", "Android"));
       nameValuePairs.add(new BasicNameValuePair("version", (version.length() > 0 ? version : "-1")));

       return nameValuePairs; 
   }

   /**
    * Keeps the reply in chatClass; the retry after re-login replaces it, and the return reads the
    * field.
    */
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

   /**
    * Returns "" unless the final code is OK, so an empty result can mean either a failed call or
    * an empty notification.
    */
   public String chatNotificationRequest(Context c) throws Exception {
	   Log.d(getClass().getSimpleName(), "New Request: "+CHAT_NOTIFICATION);
	   
	   List<NameValuePair> nameValuePairs = getListValuePairs(CHAT_NOTIFICATION);
	 
	   HttpResponse hR = postData(this.url, nameValuePairs);
	   
	   ScaraquickClass.Scaraquick result = responseToClass(hR);
	   String code = result.code;
	   
	   //Check if we need to re-login
	   if (check_and_try_relogin(c, code)){
		   //Try the call once again
		   hR = postData(this.url, nameValuePairs);
		   result = responseToClass(hR);
		   code = result.code;
	   }
	   
	   String chat_notification = "";
	   
     //Return the notification only if checks are ok
	 if (code.equals(HMEsiti.OK))
	 {
		 chat_notification = result.chat_notification;
	 }
	 
	 return chat_notification;
   }
   
   
}
