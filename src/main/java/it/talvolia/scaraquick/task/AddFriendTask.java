/*
 * Runs NewGameActivity's add-friend request off the UI thread behind the activity's dialog, then
 * on the UI thread dismisses the dialog. Any exception from the request sets eccezione, which
 * sends onPostExecute to the no-connection dialog instead of postAddFriendRequest.
 */
package it.talvolia.scaraquick.task;

import android.app.Activity;
import android.os.AsyncTask;

import it.talvolia.scaraquick.LoginActivity;
import it.talvolia.scaraquick.NewGameActivity;
import it.talvolia.scaraquick.ScaraActivity;

public class AddFriendTask extends AsyncTask {

	/**
	 * Typed as Activity but cast to NewGameActivity at every step, so passing any other activity
	 * throws ClassCastException as soon as onPreExecute runs.
	 */
	Activity mainActivity;
	boolean eccezione=false;
	
	public AddFriendTask(Activity mainActivity){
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
			((NewGameActivity) mainActivity).eseguiAddFriendRequest();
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
			((NewGameActivity) mainActivity).postAddFriendRequest();
        }
	}

	protected void onProgressUpdate(Integer... progress) { }

}
