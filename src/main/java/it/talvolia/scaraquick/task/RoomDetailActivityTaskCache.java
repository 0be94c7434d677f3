/*
 * Loads a room from the local cache in the background and shows it if present. In every case the
 * activity is then asked to start its next task through startTaskIfRoomIsntClosed. A progress bar
 * replaces the language icon until finishTask restores it.
 */
package it.talvolia.scaraquick.task;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import it.talvolia.scaraquick.R;
import it.talvolia.scaraquick.RoomDetailActivity;
import it.talvolia.scaraquick.ScaraActivity;
import it.talvolia.scaraquick.communication.HttpManagerCache;

/**
 * Loads the cached room and shows it on the UI thread
 *
 */
public class RoomDetailActivityTaskCache extends AsyncTask {


	HttpManagerCache connection;
	RoomDetailActivity activity;
	static final int CONNECTION_PROBLEM = 0;
	static final int ROOM_OK = 2;
	int result = -1;
	boolean eccezione = false;
	String id;

	/* Costruttore */
	public RoomDetailActivityTaskCache(RoomDetailActivity mainActivity, String id)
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
		try{
			connection = new HttpManagerCache(activity);
			String esito = connection.getRoomCached(id);
			Log.d(this.getClass().getSimpleName(), "Cache RoomRequest for room "+id+" with esito: "+esito);
			// Any reply other than the #NO_CACHE# marker counts as a cached room; with the marker,
			// result stays -1 and only the follow-up task starts.
			if ( !esito.equals("#NO_CACHE#") ) {
				result = ROOM_OK;
			}
		}
		catch ( Exception e ) {
			result = CONNECTION_PROBLEM;
			ScaraActivity.printExceptionToLog(this, e);
		}
		return result;
	}

	@Override
	protected void onPostExecute(Object result) {
		switch ( this.result ) {
		case ROOM_OK:
			// init runs before startTaskIfRoomIsntClosed, so cached data is on screen before the
			// follow-up task begins.
			activity.init(connection);
			activity.startTaskIfRoomIsntClosed();
			break;
		case CONNECTION_PROBLEM:
			activity.startTaskIfRoomIsntClosed();
			break;				
		default:
			activity.startTaskIfRoomIsntClosed();
			break;
		}
		finishTask();
	}


	private void finishTask(){
		activity.findViewById(R.id.progressBar1).setVisibility(View.GONE);
		activity.findViewById(R.id.lang_img).setVisibility(View.VISIBLE);
	}
}
