/*
 * Base activity for the app's screens. Each creation and resume stores the screen in
 * LoginActivity.currentActivity and sets the shared SummaryActivity.ScaraquickAppisActive flag,
 * and pause clears that flag. It also gives subclasses helpers: exception reports that can be
 * forwarded to the server through HttpManager, alerts for a lost connection and for the game
 * limit, activity launching, a network check, a two-value language code, the ScaraMessage text and
 * string lookup by resource name.
 */
package it.talvolia.scaraquick;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import it.talvolia.scaraquick.communication.HttpManager;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Locale;

public class ScaraActivity extends Activity {
	static final boolean printExceptionToLog=true;
	static final boolean sendExceptionToServer=true;
	/**
	 * Builds one report from the exception message (empty if null) and the full stack trace, logs
	 * it under the simple class name of o, and returns it, so o must be non-null. When
	 * sendExceptionToServer is set the report is posted with HttpManager.logRequest. Any failure
	 * there is only printed, so reporting never throws to the caller.
	 */
	public static String printExceptionToLog(Object o, Exception e)
	{
		String log_msg="#Exception Message "+((e.getMessage()==null)?"":e.getMessage()) ;
		
		Log.e(o.getClass().getSimpleName(), log_msg);
		e.printStackTrace();
		log_msg+=" #StackTrace: "+getStackTrace(e);
		
		if(ScaraActivity.sendExceptionToServer)
		{
		  try
		  {
	        HttpManager connection	= new HttpManager();
	        connection.logRequest(log_msg);
		  }  catch (Exception e1) {
			  e1.printStackTrace();
		  }
		}
							
		return log_msg;
	}
	
	/**
	 * Captures what printStackTrace would print, causes included, by writing into a StringWriter
	 * instead of stderr.
	 */
	public static String getStackTrace(Throwable aThrowable) {
	    final Writer result = new StringWriter();
	    final PrintWriter printWriter = new PrintWriter(result);
	    aThrowable.printStackTrace(printWriter);
	    return result.toString();
	}

    
	Activity activityContext;
    /**
     * Both dialog methods below reuse this field, and each call replaces it with a new builder
     * that is shown at once.
     */
    AlertDialog.Builder builderNoConnection;

	/**
	 * Found lazily on the first showScaraMessage call, so the current layout must contain
	 * R.id.ScaraMessage by then.
	 */
	TextView ScaraMessage;
	/**
	 * Holds the last text shown with store=true, so it can be restored after a temporary message.
	 */
	String ScaraMessageString;
    
	public void initNoConnectionDialog(){
    	//Getting connection problem dialog 
    			builderNoConnection = new AlertDialog.Builder(this);
    			builderNoConnection.setTitle("ScaraQuick");
    			builderNoConnection.setMessage(getString(R.string.connectionProblem));
    			builderNoConnection.setIcon(android.R.drawable.ic_dialog_alert);
    			builderNoConnection.setPositiveButton(getString(R.string.s_b_continue), new DialogInterface.OnClickListener() {
    			// The handler is empty, so the button only dismisses the dialog and the user stays
    			// on this screen.
    			public void onClick(DialogInterface dialog, int whichButton) {
   			 	}
    			});
    			builderNoConnection.show();
	    }

	public void initNoMoreGameDialog(){
    	//Getting max games reached dialog 
    			builderNoConnection = new AlertDialog.Builder(this);
    			builderNoConnection.setTitle("ScaraQuick");
    			builderNoConnection.setMessage(getString(R.string.maxGameReached));
    			builderNoConnection.setIcon(android.R.drawable.ic_dialog_alert);
    			builderNoConnection.setPositiveButton(getString(R.string.s_b_continue), new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface dialog, int whichButton) {
    				// Unlike the connection dialog, continuing here closes the activity.
    				finish();
    			}
    			});
    			builderNoConnection.show();
	    }


	@Override
    protected void onPause() {
		super.onPause();
        // All screens share this static flag. The old screen's pause runs before the new screen's
        // resume, so the flag ends true whenever any of these screens is in front.
        SummaryActivity.ScaraquickAppisActive=false;
        Log.d("ScaraActivity", "onPause of "+this.getClass().getName() );
    }
	  
    @Override
	protected void onResume() {   
		super.onResume();
        SummaryActivity.ScaraquickAppisActive=true;
        // This is set again here, not only in onCreate, so the static reference points back to
        // this screen when it returns to the front.
        LoginActivity.currentActivity=this;
        activityContext= this;
        Log.d("ScaraActivity", "onResume of "+this.getClass().getName());
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        LoginActivity.currentActivity=this;
        activityContext= this;
        Log.d("ScaraActivity", "onCreate of "+this.getClass().getName());
    }
	
	/**
	 * Avvia activity
	 * @param c classe activity
	 */
	public void launchActivity(Class c)
	{
      	Intent myIntent = new Intent(this, c);
        startActivity(myIntent);
	}
	
	/**
	 * Avvia activity
	 * @param c classe activity
	 * @param extra Extra da passare alla nuova activity
	 */
	public void launchActivity(Class c,Bundle extra)
	{
      	Intent myIntent = new Intent(this, c);
      	myIntent.putExtras(extra);
        startActivity(myIntent);
	}
	/**
	 * Metodo che controlla lo stato della connessione
	 * @return boolean in base al stato della connessione
	 */
   public static boolean isOnline(Context c) {
		    ConnectivityManager cm = 
		        (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		    NetworkInfo netInfo = cm.getActiveNetworkInfo();
		    // getActiveNetworkInfo returns null when no network is active, which counts as
		    // offline. A connection that is still being set up counts as online.
		    if (netInfo != null && netInfo.isConnectedOrConnecting()) {
		        return true;
		    }
		    return false;
		}
 
   public static String getLang(){
	    Locale current = Locale.getDefault();
	    String lang="";
	    
	   if(current.getLanguage().equals("it"))
		   lang="it";
	   else
		   lang="en";
	   return lang;
   }
   
   
   public void showScaraMessage(String msg){
	   showScaraMessage(msg,true);
   }
   
   public void showScaraMessage(String msg, boolean store){
	   if(ScaraMessage==null)
		   ScaraMessage = (TextView) findViewById(R.id.ScaraMessage);
	   // setText below runs whether store is set or not. store only decides whether the text is
	   // kept for a later restore.
	   if(store)
		   ScaraMessageString=msg;
		   ScaraMessage.setText(msg);
	   
   }
	
	public String getStringResourceByName(String aString)
	{
	  String packageName = getPackageName();
	  // Resolves a name such as TUTORIAL3_MSG to its R.string id. getIdentifier returns 0 for an
	  // unknown name, and getString(0) then throws Resources.NotFoundException.
	  int resId = getResources().getIdentifier(aString, "string", packageName);
	  return getString(resId);
	}
	
	
}
