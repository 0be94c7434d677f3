/*
 * Refreshes the summary screen from the server. doInBackground requests the summary, copies its
 * message, custom message, level, request list and the room lists split by state (ISCRIZ, INGAME,
 * WAITING, CLOSED) into fields, and sets updateActivity; onPostExecute then calls update to redraw
 * lists, counters and messages. A request is made only when the device is online and either
 * SummaryActivity.RoomInGameisActive is set or onResume is true. The chat notification value is
 * fetched and stored on every request, whatever the summary outcome.
 */
package it.talvolia.scaraquick.task;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import it.talvolia.scaraquick.R;
import it.talvolia.scaraquick.ScaraActivity;
import it.talvolia.scaraquick.SummaryActivity;
import it.talvolia.scaraquick.communication.HMEsiti;
import it.talvolia.scaraquick.communication.HttpManagerCache;
import it.talvolia.scaraquick.communication.ScaraquickClass;
import it.talvolia.scaraquick.config.Configuration;
import it.talvolia.utility.HashMapHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class SummaryTask extends AsyncTask {

	String message,custom_message;
	List<ScaraquickClass.Room> listRoomInIscriz,listRoomInGame,listRoomInClosed,listRoomInWaiting;
	List<ScaraquickClass.Request> listRoomRequest;
	boolean eccezione = false;
	/**
	 * True when launched after cached data was shown; it selects the checked summary request and
	 * allows the network-error layout on failure.
	 */
	boolean onResume=false;
	boolean updateActivity=false;
	String level="";

	SummaryActivity mainActivity;


	/* Costruttore */
	public SummaryTask(SummaryActivity mainActivity)
	{
		this.mainActivity = mainActivity;
	}
	
	/* Costruttore */
	public SummaryTask(SummaryActivity mainActivity, boolean onR)
	{
		this(mainActivity);
		this.onResume = onR;
	}

	@Override
	protected void onPreExecute() {
		mainActivity.showLoadingImg();
	}


	@Override
	protected Object doInBackground(Object... params) {
		Log.d(this.getClass().getSimpleName(), "Call from onResume: "+onResume);
		if (!ScaraActivity.isOnline(mainActivity)) {
			eccezione = true;
		}
		else if ( (SummaryActivity.RoomInGameisActive) || (onResume) )
		{
			HttpManagerCache connection = new HttpManagerCache(mainActivity);
			String code = "";
			// Without onResume the no-check variant is used; with onResume the checked request
			// runs and a thrown exception sets eccezione.
			if (!onResume)
				code = connection.summaryRequestNoCheck(mainActivity);
			else
				try {
					code = connection.summaryRequest(mainActivity);
				} catch (Exception e) {
					eccezione = true;
					ScaraActivity.printExceptionToLog(this, e);
				}
			ScaraquickClass.Scaraquick summaryObject = connection.summaryClass;

			Log.d(this.getClass().getSimpleName(), "SummaryRequest returns code: "+code);

			// Accepts either no exception with code OK, or, on resume, the parsed object's own
			// code being OK; e.g. with onResume true and summaryRequest throwing after
			// summaryClass already holds code OK, the screen still updates.
			if ( (summaryObject!=null) && ((!eccezione && code.equals(HMEsiti.OK))||(onResume&&summaryObject.code.equals(HMEsiti.OK))) )
			{	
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
			
			try{
				String chat_notification = connection.chatNotificationRequest(mainActivity);
				Configuration.setChatNotification(mainActivity, chat_notification);
			}
			catch ( Exception e ) {
				ScaraActivity.printExceptionToLog(this, e);
			}		
		}

		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		if (updateActivity)//update UI
		{
			// Even with fresh data, the screen is redrawn only while RoomInGameisActive is still
			// set when the task finishes.
			if (SummaryActivity.RoomInGameisActive)
			{
				Log.d(this.getClass().getSimpleName(), "Perform updating sammury");
				update();
				mainActivity.findViewById(R.id.scrollSummary).setVisibility(View.VISIBLE);
			}
		}
		else
		{
			// The network-error layout appears only for a failure on the resume path; a failed
			// background refresh leaves the screen as it was.
			if ( (eccezione) && (onResume) )
			{
				mainActivity.findViewById(R.id.NetworkErrorLayout).setVisibility(View.VISIBLE);
				mainActivity.showScaraMessage(mainActivity.getString(R.string.NetworkErrorScaraMsg));
			}
		}
		
		mainActivity.hideLoadingImg();
	}

	
	/**
	 * Aggiorno la visualizzazione delle partite nell'activity
	 * 
	 */
	public void update(){
		
		// Status delle partite
		SummaryActivity.numRequest = mainActivity.update_request(listRoomRequest, mainActivity.lVRoomRequest,
				mainActivity.lVRoomRequest_father);							
		
		// numRequest is the count returned by update_request; it is stored in Configuration and
		// later decides the Scara message.
		Configuration.setRequestNumber(mainActivity, SummaryActivity.numRequest);
										
		int num_partite_in_attesa = (listRoomInIscriz==null)?0:listRoomInIscriz.size();
		
		if (num_partite_in_attesa > 0)
		{
			TextView partite_in_attesa_text = (TextView)mainActivity.lVRoomInIscriz_father.findViewById(R.id.PartiteInAttesaText);
			String p = mainActivity.getResources().getQuantityString(R.plurals.game_number, 
					num_partite_in_attesa, num_partite_in_attesa);
			
			HashMap<String, String> giocatori_in_attesa = new HashMap<String, String>();

			for(ScaraquickClass.Room r:listRoomInIscriz)
			{
				HashMapHelper.getHashMap(giocatori_in_attesa,r.players);	
			}
			
			String p_in_attesa = HashMapHelper.getString(giocatori_in_attesa," ");
			
			// String.replace removes every occurrence of the current username from the joined
			// player names, so the user is not listed as awaited.
			p_in_attesa = p_in_attesa.replace(Configuration.getUsername(mainActivity, ""), "");
			
			// The waiting-for line is appended only if more than one character remains after the
			// username is removed.
			if (p_in_attesa.length()>1)
				p+="\n"+mainActivity.getString(R.string.WaitingFor)+p_in_attesa;
	        partite_in_attesa_text.setText(p);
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
		// Priority is pending requests, then games to play, then a random pick; e.g. numRequest 0
		// and numInGame 2 selects GameToPlayScaraMsg.
		if (SummaryActivity.numRequest > 0)
			scara_msg = mainActivity.getString(R.string.NewRequestSummaryScaraMsg);
		else if (SummaryActivity.numInGame > 0)
			scara_msg = mainActivity.getString(R.string.GameToPlayScaraMsg);
		else
		{
			// nextInt(3) yields 0, 1 or 2; 0 falls to default and shows the server message, so
			// each option has a one-in-three chance.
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
		
		// A successful redraw hides any network-error layout left by an earlier failure.
		mainActivity.findViewById(R.id.NetworkErrorLayout).setVisibility(View.GONE);
	}
}
