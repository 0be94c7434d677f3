/*
 * Runs SummaryActivity's accept-request call off the UI thread while the activity's dialog is
 * shown. Back on the UI thread it dismisses the dialog. It then shows the no-connection dialog if
 * the call threw, or hands over to postAcceptRequest otherwise.
 */
package it.talvolia.scaraquick.task;

import android.os.AsyncTask;

import it.talvolia.scaraquick.LoginActivity;
import it.talvolia.scaraquick.ScaraActivity;
import it.talvolia.scaraquick.SummaryActivity;

public class AcceptRequestTask extends AsyncTask {

	SummaryActivity mainActivity;
	/**
	 * Written on the worker thread in doInBackground and read on the UI thread in onPostExecute;
	 * onPreExecute resets it before each run.
	 */
	boolean eccezione=false;
	
	public AcceptRequestTask(SummaryActivity mainActivity){
		this.mainActivity = mainActivity;
	}
	
	@Override
	protected void onPreExecute(){
		eccezione=false;
		mainActivity.mostraDialog();
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		try {
			mainActivity.eseguiAcceptRequest();
		}catch (Exception e) {
			eccezione = true;
			ScaraActivity.printExceptionToLog(this, e);
		}
		
		return null;
	}
	
	@Override
	protected void onPostExecute (Object result){
		mainActivity.mDialog1.dismiss();
		
		if(eccezione){
			LoginActivity.currentActivity.initNoConnectionDialog();
		}else{
			mainActivity.postAcceptRequest();
        }
	}

	protected void onProgressUpdate(Integer... progress) { }

}
