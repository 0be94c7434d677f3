/*
 * Runs the activity's friend search request in the background behind a progress dialog. Afterwards
 * it lets the activity process the result or, if the request threw, shows the no-connection
 * dialog. The activity is held as a plain Activity but is cast to NewGameActivity in each step, so
 * it must be one.
 */
package it.talvolia.scaraquick.task;

import android.app.Activity;
import android.os.AsyncTask;

import it.talvolia.scaraquick.LoginActivity;
import it.talvolia.scaraquick.NewGameActivity;
import it.talvolia.scaraquick.ScaraActivity;

public class SearchFriendTask extends AsyncTask {

	Activity mainActivity;
	boolean eccezione = false;

	/* Costruttore */
	public SearchFriendTask(Activity mainActivity)
	{
		this.mainActivity = mainActivity;
	}

	@Override
	protected void onPreExecute() {
		eccezione = false;
		((NewGameActivity)mainActivity).mostraDialog();
	}


	@Override
	protected Object doInBackground(Object... params) {
		try{			
			((NewGameActivity) mainActivity).eseguiSearchFriendRequest();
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
		((NewGameActivity)mainActivity).mDialog1.dismiss();

		if (eccezione) {
			// The error dialog goes to the static LoginActivity.currentActivity, not to the
			// activity that started the search.
			LoginActivity.currentActivity.initNoConnectionDialog();
		}
		else {
			((NewGameActivity) mainActivity).postSearchFriendRequest();
		}		
	}

	protected void onProgressUpdate(Integer... progress) {
		;
	}
}
