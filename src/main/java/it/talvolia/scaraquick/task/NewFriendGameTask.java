/*
 * Runs NewGameActivity's new-friend-game request off the UI thread behind the activity's dialog.
 * It then dismisses the dialog and calls postNewFriendGameRequest, or shows the no-connection
 * dialog through LoginActivity.currentActivity if the request threw. The stored Activity is cast
 * to NewGameActivity at each step.
 */
package it.talvolia.scaraquick.task;

import android.app.Activity;
import android.os.AsyncTask;

import it.talvolia.scaraquick.LoginActivity;
import it.talvolia.scaraquick.NewGameActivity;
import it.talvolia.scaraquick.ScaraActivity;

public class NewFriendGameTask extends AsyncTask {

	Activity mainActivity;
	/**
	 * Reset in onPreExecute, set in doInBackground, and read in onPostExecute.
	 */
	boolean eccezione=false;
	
	public NewFriendGameTask(Activity mainActivity){
		this.mainActivity = mainActivity;
	}
	
	@Override
	protected void onPreExecute(){
		eccezione=false;
		((NewGameActivity) mainActivity).mostraDialog();
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		try {
			((NewGameActivity) mainActivity).eseguiNewFriendGameRequest();
		}catch (Exception e) {
			eccezione = true;
			ScaraActivity.printExceptionToLog(this, e);
		}
		
		return null;
	}
	
	@Override
	protected void onPostExecute (Object result){
		((NewGameActivity) mainActivity).mDialog1.dismiss();
		
		if(eccezione){
			LoginActivity.currentActivity.initNoConnectionDialog();
		}else{
			((NewGameActivity) mainActivity).postNewFriendGameRequest();
        }
	}

	protected void onProgressUpdate(Integer... progress) { }

}
