/*
 * Fetches one room's details from the server in the background while a progress bar replaces the
 * language icon. A reply of OK sets ROOM_OK, and the same HttpManagerCache instance is handed to
 * the activity's init so the activity can read the loaded room from it. Every other outcome shows
 * the no-connection dialog, whether the device is offline, the request throws or the reply is not
 * OK. finishTask restores the icon in all cases.
 */
package it.talvolia.scaraquick.task;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import it.talvolia.scaraquick.R;
import it.talvolia.scaraquick.RoomDetailActivity;
import it.talvolia.scaraquick.ScaraActivity;
import it.talvolia.scaraquick.communication.HMEsiti;
import it.talvolia.scaraquick.communication.HttpManagerCache;

public class RoomDetailActivityTask extends AsyncTask {

	/**
	 * Kept as a field because onPostExecute passes it to activity.init after doInBackground has
	 * filled it.
	 */
	HttpManagerCache connection;
	RoomDetailActivity activity;
	static final int CONNECTION_PROBLEM = 0;
	static final int ROOM_OK = 2;
	int result = -1;
	boolean eccezione = false;
	String id;

	/* Costruttore */
	public RoomDetailActivityTask(RoomDetailActivity mainActivity, String id)
	{
		activity = mainActivity;
		this.id=id;
	}

	@Override
	protected void onPreExecute() {
		eccezione = false;
		activity.findViewById(R.id.lang_img).setVisibility(View.GONE);
		activity.findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);
	}

	@Override
	protected Object doInBackground(Object... params) {

		if (!ScaraActivity.isOnline(activity)) {
			result = CONNECTION_PROBLEM;
		}
		else
		{
			/*Perform RoomRequest*/
			try{
				connection = new HttpManagerCache(activity);
				String esito = connection.roomRequest(activity,id);
				Log.d(this.getClass().getSimpleName(), "RoomRequest for room "+id+" with esito: "+esito);
				// A non-OK reply leaves result at -1, which the switch sends to the default
				// branch, the same dialog as CONNECTION_PROBLEM.
				if ( esito.equals(HMEsiti.OK) ) {
					result = ROOM_OK;
				}	

			}
			catch ( Exception e ) {
				result = CONNECTION_PROBLEM;
				ScaraActivity.printExceptionToLog(this, e);
			}

		}
		return result;
	}

	@Override
	protected void onPostExecute(Object result) {
		switch ( this.result ) {
		case ROOM_OK:
			activity.init(connection);
			break;
		case CONNECTION_PROBLEM:
			activity.initNoConnectionDialog();
			break;			
		default:
			activity.initNoConnectionDialog();
			break;
		}
		finishTask();
	}


	private void finishTask(){
		activity.findViewById(R.id.progressBar1).setVisibility(View.GONE);
		activity.findViewById(R.id.lang_img).setVisibility(View.VISIBLE);
	}
}
