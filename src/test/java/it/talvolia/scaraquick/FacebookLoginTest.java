/*
 * Runs the Facebook sign-in from the login screen. signIn clicks the button, checks that the
 * intent FacebookLogin starts is a login action carrying the app id, and answers it with the given
 * result code. With RESULT_OK the session opens, the server's user name and app token are stored,
 * and the boot screen follows. With RESULT_CANCELED the screen shows the unable-to-login message
 * and starts nothing.
 */
package it.talvolia.scaraquick;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.Session;

import it.talvolia.scaraquick.communication.HttpManager;
import it.talvolia.scaraquick.config.Configuration;

import org.junit.Test;

/** Job 5: LoginActivity's Facebook button, through the sign-in stand-in. */
public class FacebookLoginTest extends ScaraTestBase {

	/** Opens FacebookLogin from the login screen and lets the sign-in screen answer resultCode. */
	FacebookLogin signIn(int resultCode) {
		LoginActivity login = launch(LoginActivity.class);
		login.findViewById(R.id.LoginFbButton).performClick();
		FacebookLogin fb = follow(login, FacebookLogin.class);
		Intent asked = shadowOf(fb).getNextStartedActivity();
		assertEquals(Session.ACTION_LOGIN, asked.getAction());
		assertEquals(fb.getString(R.string.app_id), asked.getStringExtra("client_id"));
		shadowOf(fb).receiveResult(asked, resultCode, null);
		return fb;
	}

	@Test
	public void openedSessionStoresTheServersUserAndTokenAndBootsToSummary() throws Exception {
		FacebookLogin fb = signIn(Activity.RESULT_OK);
		Activity boot = follow(fb, BootingActivity.class);
		assertTrue(fb.isFinishing());
		assertTrue(Session.getActiveSession().isOpened());
		String user = Configuration.getUsername(app, ""), token = Configuration.getPassword(app, "");
		// The stored name must be "fb" followed by one or more digits.
		assertTrue(user, user.matches("fb[0-9]+"));
		assertTrue(Configuration.isRegistered(app, false));
		// the stored app token is the account's password on the server
		assertEquals("100", new HttpManager(app).loginRequest(user, token));
		// The server refuses the Facebook access token itself with 403, so only the stored app
		// token logs in.
		assertEquals("403", new HttpManager(app).loginRequest(user, Session.getActiveSession().getAccessToken()));
		awaitStarted(boot, SummaryActivity.class);

		// the same Facebook account signs in as the same user again
		Configuration.setUsername(app, "");
		// With the name cleared, opening FacebookLogin again reuses the open active session, and
		// the server must return the same user.
		FacebookLogin again = launch(FacebookLogin.class);
		follow(again, BootingActivity.class);
		assertEquals(user, Configuration.getUsername(app, ""));
	}

	@Test
	public void noOpenedSessionShowsUnableToLogin() {
		FacebookLogin fb = signIn(Activity.RESULT_CANCELED);
		String unable = fb.getString(R.string.UnableLoginWithFacebook);
		waitFor("unable message", () -> unable.equals(text(fb, R.id.display_message)));
		assertFalse(shown(fb, R.id.loading_bar));
		assertFalse(Configuration.isRegistered(app, false));
		// No activity is started after a failed sign-in.
		assertNull(shadowOf(fb).getNextStartedActivity());
	}
}
