/*
 * Checks the push-messaging flow. Logging in starts the registration service, and a registration
 * id pushed back ends up in Configuration, in GCMRegistrar and on the server, while an
 * unregistration clears all three. An id the server could not receive reaches it at the next
 * login. Incoming new_game and new_request messages post a notification that opens
 * BootingActivity, but only while no activity is in front.
 */
package it.talvolia.scaraquick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.google.android.gcm.GCMRegistrar;

import it.talvolia.scaraquick.config.Configuration;

import org.junit.Test;
import org.robolectric.shadows.ShadowNotificationManager;

public class PushTest extends ScaraTestBase {

	/**
	 * Intent actions of the GCM library that push() delivers.
	 */
	static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	private Intent logIn(String name) {
		LoginActivity login = launch(LoginActivity.class);
		((EditText) login.findViewById(R.id.eT_username)).setText(name);
		((EditText) login.findViewById(R.id.eT_password)).setText("secret");
		login.findViewById(R.id.b_login).performClick();
		awaitStarted(login, SummaryActivity.class);
		// The service started by the login, or null if none; its action tells whether registration
		// was requested.
		return shadowOf(app).getNextStartedService();
	}

	private void assertIdEverywhere(String name, String id) {
		assertEquals(id, server.gcmId(name));
		// The device-side stores report an empty string where the server reports null.
		assertEquals(id == null ? "" : id, Configuration.getGCMId(app, null));
		assertEquals(id == null ? "" : id, GCMRegistrar.getRegistrationId(app));
	}

	private ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	@Test
	public void loginRegistersTheDeviceAndItsIdReachesTheServer() throws Exception {
		String name = newAccount();
		assertEquals("com.google.android.c2dm.intent.REGISTER", logIn(name).getAction());
		push(REGISTRATION, "registration_id", "id-" + name);
		assertIdEverywhere(name, "id-" + name);
	}

	@Test
	public void unregistrationClearsTheIdOnServerAndDevice() throws Exception {
		String name = loggedInAccount();
		push(REGISTRATION, "registration_id", "id-" + name);
		push(REGISTRATION, "unregistered", "true");
		assertIdEverywhere(name, null);
	}

	@Test
	public void anIdTheServerMissedIsKeptUnsavedAndSentAtTheNextLogin() throws Exception {
		String name = loggedInAccount();
		// The unreachable address makes the id upload fail while the registration push is handled.
		System.setProperty("scaraquick.server", "http://127.0.0.1:9/request.php");
		try {
			push(REGISTRATION, "registration_id", "id-" + name);
		} finally {
			System.setProperty("scaraquick.server", server.url());
		}
		// After the failed upload, Configuration still has no id and the server has none either.
		assertEquals("", Configuration.getGCMId(app, ""));
		assertNull(server.gcmId(name));

		// This login starts no registration service, yet afterwards the id is on the server and on
		// the device.
		assertNull(logIn(name));
		assertIdEverywhere(name, "id-" + name);
	}

	@Test
	public void messagesWhileTheAppIsAwayPostANotificationThatOpensBoot() {
		push(RECEIVE, "msg", "new_game");
		// get(0) reads the single notification after each push; the second push's title shows that
		// the message type picks the text.
		Notification posted = notifications().getAllNotifications().get(0);
		assertEquals(app.getString(R.string.local_service_newGame), shadowOf(posted).getContentTitle());
		assertEquals(BootingActivity.class.getName(),
				shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());

		push(RECEIVE, "msg", "new_request");
		posted = notifications().getAllNotifications().get(0);
		assertEquals(app.getString(R.string.local_service_newRequest), shadowOf(posted).getContentTitle());
	}

	@Test
	public void noNotificationForOtherMessagesOrWhileTheAppIsInFront() {
		push(RECEIVE, "msg", "chat");
		assertEquals(0, notifications().size());
		// With an activity in front, even a new_game message posts nothing.
		launch(InstructionActivity.class);
		push(RECEIVE, "msg", "new_game");
		assertEquals(0, notifications().size());
	}
}
