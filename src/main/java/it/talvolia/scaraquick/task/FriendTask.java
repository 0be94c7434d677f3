/*
 * Loads NewGameActivity's friend data off the UI thread. On the UI thread it either reveals the
 * network-error layout or passes the HttpManager that made the request to init. A reply other than
 * HMEsiti.OK is treated the same as an exception, so init runs only after a successful request.
 */
package it.talvolia.scaraquick.task;

import android.os.AsyncTask;
import android.view.View;

import it.talvolia.scaraquick.NewGameActivity;
import it.talvolia.scaraquick.R;
import it.talvolia.scaraquick.ScaraActivity;
import it.talvolia.scaraquick.communication.HMEsiti;
import it.talvolia.scaraquick.communication.HttpManager;

public class FriendTask extends AsyncTask {

	NewGameActivity mainActivity;
	HttpManager connection;
	boolean eccezione=false;
	
	public FriendTask(NewGameActivity mainActivity){
		this.mainActivity = mainActivity;
	}
	
	@Override
	protected void onPreExecute(){
		eccezione=false;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		try {
			connection = new HttpManager(mainActivity);
			String esito = connection.friendRequest(mainActivity);
			if(!esito.equals(HMEsiti.OK))
				eccezione = true;
	
		}
		catch (Exception e) {
			eccezione = true;
			ScaraActivity.printExceptionToLog(this, e);
		}
		return null;
	}
	
	
	@Override
	protected void onPostExecute (Object result){
		
		if(eccezione){
			mainActivity.findViewById(R.id.NetworkErrorLayout).setVisibility(View.VISIBLE);
		}
		else
			mainActivity.init(connection);
	}

}
