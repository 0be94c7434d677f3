/*
 * Sends the game solution through GameActivity in the background while dialog 1 is shown. It then
 * dismisses the dialog and runs the activity's post-send step, or, on any exception, shows a
 * dialog offering to retry the send.
 */
package it.talvolia.scaraquick.task;

import android.os.AsyncTask;

import it.talvolia.scaraquick.GameActivity;
import it.talvolia.scaraquick.ScaraActivity;

public class SendGameSolutionTask extends AsyncTask {

	GameActivity mainActivity;
	boolean eccezione = false;
	
	/* Costruttore */
	public SendGameSolutionTask(GameActivity mainActivity)
	{
		this.mainActivity = mainActivity;
	}

	
	@Override
	protected void onPreExecute() {
		mainActivity.showDialog(1);
	}

	@Override
	protected Object doInBackground(Object... params) {	
		try{
			mainActivity.eseguiSendSolutionRequest();
		}
		catch ( Exception e )
		{
			eccezione = true;
			ScaraActivity.printExceptionToLog(this, e);
		}
		
		return null;
	}


	@Override
	protected void onPostExecute(Object result) {
		mainActivity.dismissCurrentDialog();		

		if (eccezione) {
			mainActivity.showNoConnectionDialogToRetrySendSolution();
		}
		else {
			mainActivity.postSendSolutionRequest();
		}		
	}
}
