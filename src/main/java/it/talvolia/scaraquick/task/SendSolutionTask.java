/*
 * Sends a round's solution through RoundActivity in the background behind a dialog. It then hides
 * the dialog and records whether the send failed in the activity's sending_solution_exception
 * field. Finally it shows the no-connection dialog or runs the post-send step.
 */
package it.talvolia.scaraquick.task;

import android.os.AsyncTask;

import it.talvolia.scaraquick.RoundActivity;
import it.talvolia.scaraquick.ScaraActivity;

public class SendSolutionTask extends AsyncTask {

	RoundActivity mainActivity;
	boolean eccezione = false;
	
	/* Costruttore */
	public SendSolutionTask(RoundActivity mainActivity)
	{
		this.mainActivity = mainActivity;
	}

	
	@Override
	protected void onPreExecute() {
		// Marks the activity as sending before the dialog appears; this task does not clear the
		// flag itself.
		mainActivity.setSendingSolution(true);
		eccezione = false;
		
		//Stampo all'utente un messaggio di avviso.
		mainActivity.mostraDialog();
	}

	@Override
	protected Object doInBackground(Object... params) {	
		try{
			mainActivity.eseguiSendSolutionRequest();
			eccezione = false;
		}
		catch ( Exception e )
		{
			eccezione = true;
			ScaraActivity.printExceptionToLog(this, e);
		}
		
		return null;

	}
	
	protected void onProgressUpdate(Integer... progress) {
		;
	}

	@Override
	protected void onPostExecute(Object result) {
		
		mainActivity.nascondiDialog();
		
		// se ci sono state eccezioni nella richiesta Http, segnalo l'errore all'utente.
		if (eccezione) {
			mainActivity.sending_solution_exception = true;
			mainActivity.showinitNoConnectionDialog();
		}
		else {
			mainActivity.sending_solution_exception = false;
			mainActivity.postSendSolutionRequest();
		}		
	}    
}
