/*
 * Runs RoomDetailActivity's eseguiNewRivincitaGameRequest off the UI thread behind the activity's
 * dialog. It then dismisses the dialog and calls postNewRivincitaGameRequest, or shows the
 * no-connection dialog through LoginActivity.currentActivity if the request threw.
 */
package it.talvolia.scaraquick.task;

import android.app.Activity;
import android.os.AsyncTask;

import it.talvolia.scaraquick.LoginActivity;
import it.talvolia.scaraquick.RoomDetailActivity;
import it.talvolia.scaraquick.ScaraActivity;

public class NewRivincitaGameTask extends AsyncTask {

	/**
	 * Typed as Activity but cast to RoomDetailActivity at each step, so any other activity throws
	 * ClassCastException in onPreExecute.
	 */
	Activity mainActivity;
	boolean eccezione=false;
	
	public NewRivincitaGameTask(Activity mainActivity){
		this.mainActivity = mainActivity;
	}
	
	@Override
	protected void onPreExecute(){
		eccezione=false;
		((RoomDetailActivity) mainActivity).mostraDialog();
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		try {
			((RoomDetailActivity) mainActivity).eseguiNewRivincitaGameRequest();
		}catch (Exception e) {
			eccezione = true;
			ScaraActivity.printExceptionToLog(this, e);
		}
		
		return null;
	}
	
	@Override
	protected void onPostExecute (Object result){
		((RoomDetailActivity) mainActivity).mDialog1.dismiss();
		
		if(eccezione){
			LoginActivity.currentActivity.initNoConnectionDialog();
		}else{
			((RoomDetailActivity) mainActivity).postNewRivincitaGameRequest();
        }
	}

	protected void onProgressUpdate(Integer... progress) { }

}
