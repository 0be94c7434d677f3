/*
 * Starts a new game from NewGameActivity off the UI thread, behind the activity's dialog, against
 * a bot or a random opponent depending on the constructor used. Afterwards the dialog is dismissed
 * and, unless the request threw, postNewRandomGameRequest runs for both kinds of game.
 */
package it.talvolia.scaraquick.task;

import android.app.Activity;
import android.os.AsyncTask;

import it.talvolia.scaraquick.LoginActivity;
import it.talvolia.scaraquick.NewGameActivity;
import it.talvolia.scaraquick.ScaraActivity;

public class NewRandomGameTask extends AsyncTask {

    Activity mainActivity;
    boolean eccezione = false;
    /**
     * False with the one-argument constructor; the two-argument one sets it and so chooses
     * eseguiNewBotGameRequest over eseguiNewRandomGameRequest.
     */
    Boolean game_with_bot = false;

    public NewRandomGameTask(Activity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public NewRandomGameTask(Activity mainActivity, boolean bot) {
        this.mainActivity = mainActivity;
        this.game_with_bot = bot;
    }

    @Override
    protected void onPreExecute() {
        eccezione = false;
        ((NewGameActivity) mainActivity).mostraDialog();
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            if (game_with_bot)
                ((NewGameActivity) mainActivity).eseguiNewBotGameRequest();
            else
                ((NewGameActivity) mainActivity).eseguiNewRandomGameRequest();
        } catch (Exception e) {
            eccezione = true;
            ScaraActivity.printExceptionToLog(this, e);
        }

        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        ((NewGameActivity) mainActivity).mDialog1.dismiss();

        // Exceptions from either request lead to the no-connection dialog shown on
        // LoginActivity.currentActivity.
        if (eccezione) {
            LoginActivity.currentActivity.initNoConnectionDialog();
        } else {
            ((NewGameActivity) mainActivity).postNewRandomGameRequest();
        }
    }

    protected void onProgressUpdate(Integer... progress) {
    }

}
