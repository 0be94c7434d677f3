/*
 * Registers a new account in the background. The form's username, password and email are read on
 * the UI thread, and one registration request goes to the server off it. The reply string is
 * mapped to one of five result codes, and onPostExecute switches on the result field either to
 * open the booting screen or to close the progress dialog and show an error. Credentials are
 * stored in Configuration only after a successful reply.
 */
package it.talvolia.scaraquick.task;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.EditText;

import it.talvolia.scaraquick.BootingActivity;
import it.talvolia.scaraquick.R;
import it.talvolia.scaraquick.RegisterActivity;
import it.talvolia.scaraquick.ScaraActivity;
import it.talvolia.scaraquick.communication.HMEsiti;
import it.talvolia.scaraquick.communication.HttpManager;
import it.talvolia.scaraquick.config.Configuration;

public class RegisterTask extends AsyncTask {

	/**
	 * Result codes stored in result; CONNECTION_PROBLEM also covers exceptions and any reply
	 * string not matched below.
	 */
	static final int CONNECTION_PROBLEM = 0;
	static final int REGISTRATION_OK = 1;
	static final int USER_EXIST = 2;
	static final int MAIL_EXIST = 3;
	static final int INCORRECT_VALUE = 4;
	/**
	 * -1 means no outcome yet; every branch of doInBackground overwrites it before onPostExecute
	 * reads it.
	 */
	int result = -1;

	RegisterActivity activity;
	String user, pwd, language, mail;



	/* Costruttore */
	public RegisterTask(RegisterActivity mainActivity)
	{
		activity = mainActivity;
	}

	@Override
	protected void onPreExecute() {
		activity.mostraDialog();
		// The fields are read here, on the UI thread, so doInBackground never touches views;
		// username and email are lowercased, while the password is kept as typed.
		user = ((EditText)activity.findViewById(R.id.eT_r_username)).getText().toString().toLowerCase();
		pwd = ((EditText) activity.findViewById(R.id.eT_r_password)).getText().toString();
		mail = ((EditText) activity.findViewById(R.id.eT_r_email)).getText().toString().toLowerCase();
		language = ScaraActivity.getLang();
	}


	@Override
	protected Object doInBackground(Object... params) {
		// Offline, or with an empty username or password, no request is sent; an empty field
		// is reported as an incorrect value.
		if (!ScaraActivity.isOnline(activity)) {
			result = CONNECTION_PROBLEM;
		}
		else if (user.length() > 0 && pwd.length() > 0) {
			try{
				HttpManager connection = new HttpManager(activity);
				String esito = connection.registerRequest(user, pwd, mail, language);
				Log.d(this.getClass().getSimpleName(), "Registration performed con esito: "+esito);
				// Username, password and the registered flag are saved only on OK, so a rejected
				// or failed attempt writes nothing to Configuration.
				if ( esito.equals(HMEsiti.OK) ) {
					Configuration.setUsername(activity, user);
					Configuration.setPassword(activity, pwd);
					Configuration.setRegistered(activity, true);
					result = REGISTRATION_OK;
				}
				else if (esito.equals(HMEsiti.REGISTER_USER_EXIST)) {
					result = USER_EXIST;
				}
				else if (esito.equals(HMEsiti.REGISTER_EMAIL_EXIST)) {
					result = MAIL_EXIST;
				}
				else if (esito.equals(HMEsiti.REGISTER_INCORRECT_VALUE)) {
					result = INCORRECT_VALUE;
				}
				else result = CONNECTION_PROBLEM;
			}
			catch ( Exception e ) {
				result = CONNECTION_PROBLEM;
				ScaraActivity.printExceptionToLog(this, e);
			}

		}
		else result = INCORRECT_VALUE;
		return result;

	}

	@Override
	protected void onPostExecute(Object result) {
		switch ( this.result ) {
		case REGISTRATION_OK: {
			// On success the progress dialog is not dismissed here; the activity moves straight on
			// to BootingActivity.
			activity.launchActivity(BootingActivity.class);
			break;
		}
		case USER_EXIST: {
			activity.mDialog2.dismiss();
			activity.initAlertDialog(activity.getString(R.string.s_utente_esistente));
			activity.builder.show();
			break;
		}
		case MAIL_EXIST: {
			activity.mDialog2.dismiss();
			activity.initAlertDialog(activity.getString(R.string.s_email_esistente));
			activity.builder.show();
			break;
		}
		case INCORRECT_VALUE: {
			activity.mDialog2.dismiss();
			activity.initAlertDialog(activity.getString(R.string.registration_incorrect_value));
			activity.builder.show();
			break;
		}
		default:{
			activity.mDialog2.dismiss();
			activity.initNoConnectionDialog();
			break;
		}
		}
	}
}
