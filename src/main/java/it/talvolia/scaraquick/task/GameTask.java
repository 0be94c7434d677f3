/*
 * Fetches the current round for RoundActivity and builds its board off the UI thread, then either
 * finishes the activity, shows an error dialog, or starts the round. do_work copies the matrix and
 * solutions from the first participant of the first room in the reply into the activity's fields.
 * It then turns the matrix string into TableRow objects, which init receives together with the
 * connection.
 */
package it.talvolia.scaraquick.task;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.TableRow;

import it.talvolia.scaraquick.RoundActivity;
import it.talvolia.scaraquick.ScaraActivity;
import it.talvolia.scaraquick.communication.HMEsiti;
import it.talvolia.scaraquick.communication.HttpManager;
import it.talvolia.scaraquick.communication.ScaraquickClass;
import it.talvolia.scaraquick.customcomponent.CustomCellButton;

import java.util.ArrayList;
import java.util.List;

public class GameTask extends AsyncTask {

	RoundActivity mainActivity;
	HttpManager connection;
	/**
	 * True only when playRequest answered OK and do_work ran without throwing.
	 */
	boolean update_activity = false;
	boolean eccezione=false;
	List<TableRow> tr_lista = new ArrayList<TableRow>();
	
	public GameTask(RoundActivity mainActivity){
		this.mainActivity = mainActivity;
	}
	
	@Override
	protected void onPreExecute(){
		mainActivity.showLoadingImg();
		eccezione=false;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		try {
			connection = new HttpManager(mainActivity);
			String esito = connection.playRequest(mainActivity,mainActivity.idRoom,mainActivity.idRound);
			if(esito.equals(HMEsiti.OK)){
				do_work();
				update_activity = true;
			}
	
		}
		catch (Exception e) {
			eccezione = true;
			ScaraActivity.printExceptionToLog(this, e);
		}
		return null;
	}
	
	@Override
	protected void onPostExecute (Object result){
		
		// An exception while the activity is running shows the unable-to-load dialog. A non-OK
		// reply, or an exception after the activity stopped running, just finishes it.
		if(eccezione || !update_activity){
            //controllo per vedere se sono sull'activity corretta
            if (mainActivity.isRunning() && eccezione)
                mainActivity.unableToloadRoundDialog();
            else
                mainActivity.finish();
		}
		else{
            mainActivity.init(connection,tr_lista);//init da background
            mainActivity.hideLoadingImg();
            // The timer starts only after the board has been handed over and the loading image
            // hidden.
            mainActivity.initTimer();
        }
	}

    public void do_work(){

        ScaraquickClass.Room room = connection.playClass.listOfRoom.get(0);
        ScaraquickClass.Participant participant = room.listOfParticipant.get(0);

        mainActivity.matrix = participant.matrix;
        mainActivity.solutions = participant.solutions;
        mainActivity.setSolutions = RoundActivity.getHashMap(mainActivity.solutions);

        // Rows are split on ";" and cells on ","; for example "A,B;C,D" gives two rows of two
        // CustomCellButtons each, at positions (0,0), (0,1), (1,0) and (1,1).
        String[] listOfRow = mainActivity.matrix.split(";");
        mainActivity.countRow = listOfRow.length;

        Log.d(getClass().getSimpleName(),"Row matrix "+listOfRow.length);

        for(int i=0;i<listOfRow.length;i++){
            // These views are created on the worker thread but handed to the activity only in
            // onPostExecute.
            TableRow tr = new TableRow(mainActivity);

            String[] listOfCell = listOfRow[i].split(",");
            for(int y=0; y<listOfCell.length;y++){
                String cell = listOfCell[y];
                CustomCellButton b = new CustomCellButton(mainActivity, i, y, cell, mainActivity.bClickHendler,mainActivity.mDetector);
                tr.addView(b);
            }
            tr_lista.add(tr);
        }

    }
}
