/*
 * Builds the Matrix for GameActivity off the UI thread and, on the UI thread, enters game mode
 * with it. In normal mode the matrix comes from a server play request for the activity's room and
 * round. In tutorial mode it comes from string resources for the given step, and the network is
 * skipped with the outcome treated as OK.
 */
package it.talvolia.scaraquick.task;

import android.os.AsyncTask;
import android.util.Log;

import it.talvolia.scaraquick.GameActivity;
import it.talvolia.scaraquick.R;
import it.talvolia.scaraquick.ScaraActivity;
import it.talvolia.scaraquick.communication.HMEsiti;
import it.talvolia.scaraquick.communication.HttpManager;
import it.talvolia.scaraquick.communication.ScaraquickClass;
import it.talvolia.scaraquick.game.Matrix;

public class LoadingMatrixTask extends AsyncTask {

	GameActivity activity;
	HttpManager connection;
	boolean update_activity = false;
	boolean eccezione=false;
    //if >-1 is TUTORIAL
    int current_step = -1;
    Matrix m;

	public LoadingMatrixTask(GameActivity mainActivity){
		this.activity = mainActivity;
	}

    /**
     * Any step other than -1 enables tutorial mode.
     */
    public LoadingMatrixTask(GameActivity mainActivity, int TUTORIAL_STEP){
        this(mainActivity);
        current_step = TUTORIAL_STEP;
    }
	
	@Override
	protected void onPreExecute(){
		eccezione=false;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		try {
            Log.d(getClass().getSimpleName(),"LoadingMatrixTask step "+current_step);

            String esito;
            if (is_tutorial_mode()){
                esito = HMEsiti.OK;
            }
            else{
                connection = new HttpManager(activity);
                esito = connection.playRequest(activity,activity.getIdRoom(),activity.getIdRound());
            }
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
		
		if(!eccezione && update_activity)
            activity.go_in_game_mode(m);
		else{
            // On failure, a visible activity gets a connection-problem alert only when an
            // exception occurred; a non-OK reply or a hidden activity just finishes it.
            if (activity.isVisible() && eccezione)
                activity.showAlertDialog(R.string.connectionProblem);
            else
                activity.finish();
        }
	}

    public void do_work(){

        if (!is_tutorial_mode()) {
            // Uses the first participant of the first room in the reply; empty lists throw here,
            // and doInBackground catches that as a failure.
            ScaraquickClass.Room room = connection.playClass.listOfRoom.get(0);
            ScaraquickClass.Participant participant = room.listOfParticipant.get(0);
            m = new Matrix(activity, participant.matrix, participant.solutions, room.language);
        }
        else{
            // Resource names are built from the step: step 2 reads TUTORIAL2_MATRIX and
            // TUTORIAL2_SOLUZIONI, and the app's current language is used instead of a room's.
            String matrix = activity.getStringResourceByName("TUTORIAL"+current_step+"_MATRIX");
            String soluzioni = activity.getStringResourceByName("TUTORIAL"+current_step+"_SOLUZIONI");
            m = new Matrix(activity, matrix, soluzioni, ScaraActivity.getLang());
        }

    }

    public boolean is_tutorial_mode(){
        return current_step != -1;
    }
}
