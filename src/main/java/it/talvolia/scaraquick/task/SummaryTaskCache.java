/*
 * Shows the summary from the local cache before the live refresh. Unless the #NO_CACHE# marker
 * comes back, doInBackground copies the cached messages, level, request list and state-split room
 * lists into fields and sets updateActivity. onPostExecute redraws through update and hides the
 * loading image. It then always starts a SummaryTask with onResume true, whether or not a cache
 * existed or an exception occurred. Unlike SummaryTask, redrawing here does not depend on
 * SummaryActivity.RoomInGameisActive, and no online check is made.
 */
package it.talvolia.scaraquick.task;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import it.talvolia.scaraquick.R;
import it.talvolia.scaraquick.ScaraActivity;
import it.talvolia.scaraquick.SummaryActivity;
import it.talvolia.scaraquick.communication.HttpManagerCache;
import it.talvolia.scaraquick.communication.ScaraquickClass;
import it.talvolia.scaraquick.config.Configuration;

import java.util.List;
import java.util.Random;

public class SummaryTaskCache extends AsyncTask {

	String message,custom_message;
	List<ScaraquickClass.Room> listRoomInIscriz,listRoomInGame,listRoomInClosed,listRoomInWaiting;
	List<ScaraquickClass.Request> listRoomRequest;
	boolean eccezione = false;
	boolean updateActivity=false;
	String level="";

	SummaryActivity mainActivity;


	/* Costruttore */
	public SummaryTaskCache(SummaryActivity mainActivity)
	{
		this.mainActivity = mainActivity;
	}
	@Override
	protected void onPreExecute() {
		mainActivity.showLoadingImg();
	}

	@Override
	protected Object doInBackground(Object... params) {		
		
		Log.d(this.getClass().getSimpleName(), "Retrieving cache for summary");
			HttpManagerCache connection = new HttpManagerCache(mainActivity);
			try{
				String esito = connection.getSummaryCached();

				// The #NO_CACHE# marker means nothing is cached; the fields stay null,
				// updateActivity stays false and only the live task runs.
				if (!esito.equals("#NO_CACHE#")){
										
					ScaraquickClass.Scaraquick summaryObject = connection.summaryClass;

					message = summaryObject.msg;
					custom_message = summaryObject.customMessage;
					level = summaryObject.level;

					listRoomRequest = summaryObject.listOfRequest;

					listRoomInIscriz = summaryObject.getListOfRoomByState("ISCRIZ");
					listRoomInGame = summaryObject.getListOfRoomByState("INGAME");
					listRoomInWaiting = summaryObject.getListOfRoomByState("WAITING"); 
					listRoomInClosed = summaryObject.getListOfRoomByState("CLOSED"); 
					updateActivity=true;
				}
				else
					Log.d(this.getClass().getSimpleName(), "NOCACHE founded.");
			}
			catch (Exception e1) {
				ScaraActivity.printExceptionToLog(this, e1);
				eccezione = true;
			}		
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		if (updateActivity)//update UI
		{
				Log.d(this.getClass().getSimpleName(), "Perform updating summary");
				update();
				mainActivity.findViewById(R.id.scrollSummary).setVisibility(View.VISIBLE);
		}
		
		// The loading image is hidden before the live task starts; that task's onPreExecute shows
		// it again until the server reply is handled.
		mainActivity.hideLoadingImg();
		
		//Dopo aver visualizzato la cache viene lanciata la task non in cache
		new SummaryTask(mainActivity,true).execute();
	}

	
	
	/**
	 * Aggiorno la visualizzazione delle partite nell'activity
	 * 
	 */
	public void update(){
		
		// Status delle partite
		SummaryActivity.numRequest = mainActivity.update_request(listRoomRequest, mainActivity.lVRoomRequest,
				mainActivity.lVRoomRequest_father);							
		
		// Counts from the cache are written to Configuration as well, and they remain there until
		// a later update overwrites them.
		Configuration.setRequestNumber(mainActivity, SummaryActivity.numRequest);
										
		int num_partite_in_attesa = (listRoomInIscriz==null)?0:listRoomInIscriz.size();
		
		if (num_partite_in_attesa > 0)
		{
			TextView partite_in_attesa_text = (TextView)mainActivity.lVRoomInIscriz_father.findViewById(R.id.PartiteInAttesaText);
			// Unlike SummaryTask, only the plural game count is shown here, with no list of
			// awaited players.
			partite_in_attesa_text.setText(mainActivity.getResources().getQuantityString(R.plurals.game_number, 
					num_partite_in_attesa, num_partite_in_attesa));
						
			mainActivity.lVRoomInIscriz_father.setVisibility(View.VISIBLE);
		} 
		else 
			mainActivity.lVRoomInIscriz_father.setVisibility(View.GONE);
				
		SummaryActivity.numInGame = mainActivity.update_room(listRoomInGame, mainActivity.lVRoomInGame,
				mainActivity.lVRoomInGame_father);

		
		Configuration.setOpenGameNumber(mainActivity, SummaryActivity.numInGame);

		mainActivity.update_room(listRoomInWaiting, mainActivity.lVRoomInWaiting, mainActivity.lVRoomInWaiting_father);

		mainActivity.update_room(listRoomInClosed, mainActivity.lVRoomInClosed, mainActivity.lVRoomInClosed_father);

		// livello
		mainActivity.tV_level.setText(message);
		
		//messaggio personalizzato
		mainActivity.showCustomMessage(custom_message);
		mainActivity.findViewById(R.id.scrollSummary).setVisibility(View.VISIBLE);
				
		// Messaggio di SCARA
		String scara_msg;
		// Same priority as the live summary: pending requests, then games to play, then a random
		// pick; e.g. numRequest 1 selects NewRequestSummaryScaraMsg whatever numInGame is.
		if (SummaryActivity.numRequest > 0)
			scara_msg = mainActivity.getString(R.string.NewRequestSummaryScaraMsg);
		else if (SummaryActivity.numInGame > 0)
			scara_msg = mainActivity.getString(R.string.GameToPlayScaraMsg);
		else
		{
			// nextInt(3) gives 0, 1 or 2; 0 reaches default and shows the cached server message.
			int select_msg = (new Random()).nextInt(3);

			switch(select_msg)
			{
			case 1: scara_msg = mainActivity.getString(R.string.NoGameScaraMsg);
			break;
			case 2: scara_msg = mainActivity.getString(R.string.NothingToSayScaraMsg);
			break;
			default: scara_msg = message;
			}
		}		
		mainActivity.showScaraMessage(scara_msg);

		
		((TextView)mainActivity.findViewById(R.id.LevelText)).setText(level);
		
		// Drawing cached data also hides the network-error layout.
		mainActivity.findViewById(R.id.NetworkErrorLayout).setVisibility(View.GONE);
	}
}
