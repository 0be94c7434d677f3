/*
 * Opens a Facebook session for reading and hands over to LoginFBTask. If the active session is
 * already open, the task starts at once. Otherwise a new session is built with the app id from
 * resources, made active and opened with the callback. onActivityResult passes the sign-in
 * screen's answer to the active session.
 */
package it.talvolia.scaraquick;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.Session;
import com.facebook.SessionState;

import it.talvolia.scaraquick.task.LoginFBTask;

/**
 * Opens the Facebook session and, once the sign-in has answered, lets LoginFBTask exchange its
 * token with the server.
 */
public class FacebookLogin extends ScaraActivity {

	Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			// A closed state also starts the task, so LoginFBTask runs whether or not the sign-in
			// opened the session.
			if (state.isOpened() || state.isClosed())
				new LoginFBTask(FacebookLogin.this).execute();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_fb);

		Session session = Session.getActiveSession();
		if (session != null && session.isOpened()) {
			new LoginFBTask(this).execute();
		} else {
			session = new Session.Builder(this).setApplicationId(getString(R.string.app_id)).build();
			// The session is made active before it is opened because onActivityResult finds it
			// again through getActiveSession.
			Session.setActiveSession(session);
			session.openForRead(new Session.OpenRequest(this).setCallback(callback));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
	}
}
