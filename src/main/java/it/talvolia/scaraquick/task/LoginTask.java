/*
 * Logs in with the username and password typed on LoginActivity. onPreExecute shows the dialog and
 * reads the fields, and doInBackground checks connectivity and sends the login, storing the
 * credentials and registered flag on LOGIN_OK. onPostExecute then opens the summary, or dismisses
 * the dialog and shows a connection or wrong-password alert. The static
 * RegisterDeviceToSendNotification is also called by the boot and Facebook login tasks.
 */
package it.talvolia.scaraquick.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.EditText;

import com.google.android.gcm.GCMRegistrar;

import it.talvolia.scaraquick.LoginActivity;
import it.talvolia.scaraquick.R;
import it.talvolia.scaraquick.ScaraActivity;
import it.talvolia.scaraquick.SummaryActivity;
import it.talvolia.scaraquick.communication.HMEsiti;
import it.talvolia.scaraquick.communication.HttpManager;
import it.talvolia.scaraquick.config.Configuration;

public class LoginTask extends AsyncTask {

	static final int CONNECTION_PROBLEM = 0;
	static final int GO_TO_SUMMARY = 2;
	static final int LOGIN_INCORRECT = 4;
	LoginActivity activity;
	int result = -1;
	String user;
	String pwd;

	public LoginTask(LoginActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	protected void onPreExecute() {
		activity.mostraDialog();
		// The fields are read here on the UI thread, before the worker runs. The username is
		// lower-cased, so "ABC" and "abc" log in as the same user.
		user = ((EditText) activity.findViewById(R.id.eT_username))
				.getText().toString().toLowerCase();
		pwd = ((EditText) activity.findViewById(R.id.eT_password))
				.getText().toString();
	}

	@Override
	protected Object doInBackground(Object... params) {

		//verifica connessione
		if (!ScaraActivity.isOnline(activity))
			result = CONNECTION_PROBLEM;
		else {

			// An empty username or password skips the network call and is reported as an incorrect
			// login.
			if ((user.length() > 0) && (pwd.length() > 0)) {
				try {
					HttpManager connection = new HttpManager(activity);
					String esito = connection.loginRequest(user, pwd);
					if (esito.equals(HMEsiti.LOGIN_OK)) {
						Configuration.setUsername(activity,user);
						Configuration.setPassword(activity, pwd);
						Configuration.setRegistered(activity,true);
							
						RegisterDeviceToSendNotification(activity);
						result = GO_TO_SUMMARY;
					} else
						result = LOGIN_INCORRECT;
				} catch (Exception e) {
					result = CONNECTION_PROBLEM;
					ScaraActivity.printExceptionToLog(this, e);
				}
			} else {
				result = LOGIN_INCORRECT;
			}
		}
		return result;
	}

	@Override
	protected void onPostExecute(Object result) {
		switch (this.result) {
		case CONNECTION_PROBLEM:
			activity.mDialog1.dismiss();
			activity.initNoConnectionDialog();
			break;
		case GO_TO_SUMMARY:
			activity.launchActivity(SummaryActivity.class);
			break;
		case LOGIN_INCORRECT:
			activity.mDialog1.dismiss();
			activity.initAlertDialog(activity.getString(R.string.s_password_errara));
			activity.builder.show();
			break;
		default:
			activity.mDialog1.dismiss();
			activity.initNoConnectionDialog();
		}
	}

    /**
     * Compares GCM's stored registration id with the one last sent to the backend. An empty id
     * starts a GCM registration, and a matching id only logs. A changed id is sent with
     * update_gcm_id and saved locally only if that succeeds, so a failed update leaves the old
     * value and the next call tries again.
     */
    public static void RegisterDeviceToSendNotification(Context c){

        final String regId = GCMRegistrar.getRegistrationId(c);
        // try to register device
        // device can be registered correctly or hasn't connection
        if (regId.equals("")){
            GCMRegistrar.register(c, "YOUR_GCM_SENDER_ID");
        }
        else if (!regId.equals(Configuration.getGCMId(c,""))){
            HttpManager connection = new HttpManager(c);
            try{
                connection.update_gcm_id(c, regId);
                Configuration.setGCMId(c, regId);
            }catch (Exception e){
                ScaraActivity.printExceptionToLog(c, e);
            }
        }
        else
            Log.d(c.getClass().getSimpleName(), "Device Already registered");

    }

}
