/*
 * Decides where the app goes at startup. Off the UI thread it checks connectivity, stored
 * registration and, for registered users, a login with the saved credentials, then records one
 * outcome code in result. On the UI thread it either swaps the loading box for the retry box or
 * launches the matching activity. A fixed two-second pause keeps the loading box visible even when
 * the checks finish quickly.
 */
package it.talvolia.scaraquick.task;

import android.os.AsyncTask;
import android.view.View;

import it.talvolia.scaraquick.BootingActivity;
import it.talvolia.scaraquick.LoginActivity;
import it.talvolia.scaraquick.R;
import it.talvolia.scaraquick.RoundActivity;
import it.talvolia.scaraquick.ScaraActivity;
import it.talvolia.scaraquick.SummaryActivity;
import it.talvolia.scaraquick.TutorialActivity;
import it.talvolia.scaraquick.communication.HMEsiti;
import it.talvolia.scaraquick.communication.HttpManager;
import it.talvolia.scaraquick.config.Configuration;

public class BootingTask extends AsyncTask {

    BootingActivity activity;
    static final int CONNECTION_PROBLEM = 0;
    static final int NOT_REGISTERED = 1;
    static final int GO_TO_SUMMARY = 2;
    static final int GO_TO_ROUND = 3;
    static final int GO_TO_TUTORIAL = 4;
    /**
     * Stays -1 when a registered user's login reply is not LOGIN_OK; onPostExecute then falls to
     * the default branch, which shows the retry box just like CONNECTION_PROBLEM.
     */
    int result = -1;


    public BootingTask(BootingActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    protected void onPreExecute() {
        // Shows the loading box before the background checks start; onPostExecute swaps back to
        // the retry box on failure.
        activity.findViewById(R.id.RetryBox).setVisibility(View.GONE);
        activity.findViewById(R.id.LoadingBox).setVisibility(View.VISIBLE);
    }

    @Override
    protected Object doInBackground(Object... params) {

        //verifica connessione
        if (!ScaraActivity.isOnline(activity)) {
            result = CONNECTION_PROBLEM;
        } else {

            //verfifica registrazione
            if (Configuration.isRegistered(activity, false)) {
                HttpManager connection = new HttpManager(activity);

                String user = Configuration.getUsername(activity, "");
                String pwd = Configuration.getPassword(activity, "");

                try {

                    String esito = connection.loginRequest(user, pwd);

                    if (esito.equals(HMEsiti.LOGIN_OK)) {

                        // Notification registration is checked only after a successful login.
                        LoginTask.RegisterDeviceToSendNotification(activity);
                        result = GO_TO_SUMMARY;
                    }
                } catch (Exception e) {
                    result = CONNECTION_PROBLEM;
                    ScaraActivity.printExceptionToLog(this, e);
                }
            } else {
                result = NOT_REGISTERED;
                // Unregistered users go to the tutorial unless the stored skipTutorial flag is
                // true, in which case they go to the login screen.
                if (!Configuration.skipTutorial(activity,false))
                    result = GO_TO_TUTORIAL;
            }
        }

        try {
            // Runs on every path, including the offline one, so each outcome is shown after at
            // least two seconds.
            Thread.sleep(2000);
        }
        catch (InterruptedException e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
        // Switches on the field rather than the parameter; both hold the same value because
        // doInBackground returns result.
        switch (this.result) {
            case CONNECTION_PROBLEM:
                activity.findViewById(R.id.LoadingBox).setVisibility(View.GONE);
                activity.findViewById(R.id.RetryBox).setVisibility(View.VISIBLE);
                break;
            case NOT_REGISTERED:
                activity.launchActivity(LoginActivity.class);
                break;
            case GO_TO_SUMMARY:
                activity.launchActivity(SummaryActivity.class);
                break;
            case GO_TO_ROUND:
                activity.launchActivity(RoundActivity.class);
                break;
            case GO_TO_TUTORIAL:
                activity.launchActivity(TutorialActivity.class);
                break;
            default:
                activity.findViewById(R.id.LoadingBox).setVisibility(View.GONE);
                activity.findViewById(R.id.RetryBox).setVisibility(View.VISIBLE);
        }
    }

}
