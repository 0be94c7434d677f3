/*
 * Exchanges the active Facebook session's access token for the app's own credentials off the UI
 * thread. On a LOGIN_OK reply it stores the returned user and token as username and password,
 * marks the app registered, checks notification registration, then relaunches BootingActivity and
 * finishes itself. Being offline shows a connection message. A closed session, a null or failed
 * reply, or an exception shows the Facebook-login failure message.
 */
package it.talvolia.scaraquick.task;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.facebook.Session;

import it.talvolia.scaraquick.BootingActivity;
import it.talvolia.scaraquick.FacebookLogin;
import it.talvolia.scaraquick.R;
import it.talvolia.scaraquick.ScaraActivity;
import it.talvolia.scaraquick.communication.HMEsiti;
import it.talvolia.scaraquick.communication.HttpManager;
import it.talvolia.scaraquick.communication.ScaraquickClass;
import it.talvolia.scaraquick.config.Configuration;

public class LoginFBTask extends AsyncTask {

    static final int CONNECTION_PROBLEM = 0;
    static final int GO_TO_BOOTING = 2;
    static final int LOGIN_INCORRECT = 4;

    FacebookLogin activity;
    /**
     * The default branch of onPostExecute handles LOGIN_INCORRECT, which has no case of its own.
     */
    int result = -1;

    public LoginFBTask(FacebookLogin mainActivity){
        activity = mainActivity;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Object doInBackground(Object... params) {

        if ( !ScaraActivity.isOnline(activity) )
            result = CONNECTION_PROBLEM;
        else{
            Session session = Session.getActiveSession();
            if (session.isOpened()){
                //read the auth token
                String auth_token = session.getAccessToken();
                //contact my backend
                HttpManager connection = new HttpManager(activity);

                ScaraquickClass.Scaraquick login_response;
                try{

                    login_response = connection.login_with_auth_token(auth_token);

                    // A null reply is checked before reading code, so it counts as an incorrect
                    // login rather than an exception.
                    if (login_response!=null && login_response.code.equals(HMEsiti.LOGIN_OK)){
                        String username = login_response.user;
                        String scara_token = login_response.auth_token;
                        //set success on preferences
                        Configuration.setUsername(activity,username);
                        // The backend token, not a typed password, goes into the password slot, so
                        // BootingTask's later loginRequest sends it as the password.
                        Configuration.setPassword(activity,scara_token);
                        Configuration.setRegistered(activity, true);

                        LoginTask.RegisterDeviceToSendNotification(activity);
                        result = GO_TO_BOOTING;
                    }
                    else
                        result = LOGIN_INCORRECT;
                }
                catch (Exception e){
                    ScaraActivity.printExceptionToLog(this, e);
                    // Exceptions count as LOGIN_INCORRECT here, whereas LoginTask maps them to
                    // CONNECTION_PROBLEM.
                    result = LOGIN_INCORRECT;
                }
            }
            else{
                //Utente non ha accesso a FB
                result = LOGIN_INCORRECT;
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
        switch (this.result) {
            case CONNECTION_PROBLEM:
                activity.findViewById(R.id.loading_bar).setVisibility(View.GONE);
                ((TextView)activity.findViewById(R.id.display_message)).setText(activity.getString(R.string.connectionProblem));
                break;
            case GO_TO_BOOTING:
                // Goes back through BootingActivity, which logs in again with the stored
                // credentials before choosing the next screen.
                activity.launchActivity(BootingActivity.class);
                activity.finish();
                break;
            default:
                activity.findViewById(R.id.loading_bar).setVisibility(View.GONE);
                ((TextView)activity.findViewById(R.id.display_message)).setText(activity.getString(R.string.UnableLoginWithFacebook));
        }
    }

}
