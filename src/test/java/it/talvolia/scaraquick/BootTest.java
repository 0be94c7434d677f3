/*
 * Launches BootingActivity under different stored states and checks where it goes. A fresh install
 * goes to the tutorial. A skipped tutorial with no account goes to login. An accepted stored login
 * goes to the summary and starts device registration. A refused login or an unreachable server
 * shows the retry box instead.
 */
package it.talvolia.scaraquick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import it.talvolia.scaraquick.config.Configuration;

import org.junit.Test;

public class BootTest extends ScaraTestBase {

	@Test
	public void freshInstallBootsToTheTutorial() {
		BootingActivity boot = launch(BootingActivity.class);
		awaitStarted(boot, TutorialActivity.class);
	}

	@Test
	public void skippedTutorialWithoutAccountBootsToLogin() {
		Configuration.setSkipTutorial(app, true);
		BootingActivity boot = launch(BootingActivity.class);
		awaitStarted(boot, LoginActivity.class);
	}

	@Test
	public void acceptedStoredLoginRegistersTheDeviceAndBootsToSummary() throws Exception {
		String name = newAccount();
		stored(name, "secret");
		BootingActivity boot = launch(BootingActivity.class);
		awaitStarted(boot, SummaryActivity.class);
		Intent register = shadowOf(app).getNextStartedService();
		// An accepted login also starts the registration service; it must be the next service
		// started.
		assertEquals("com.google.android.c2dm.intent.REGISTER", register.getAction());
	}

	@Test
	public void refusedLoginShowsTheRetryBoxAndRetryBootsAgain() throws Exception {
		String name = newAccount();
		stored(name, "wrong");
		BootingActivity boot = launch(BootingActivity.class);
		waitFor("retry box", () -> shown(boot, R.id.RetryBox));
		assertFalse(shown(boot, R.id.LoadingBox));

		// The password is corrected in the settings before the retry, so the retry must read the
		// stored value again.
		Configuration.setPassword(app, "secret");
		boot.findViewById(R.id.RetryButton).performClick();
		assertTrue(shown(boot, R.id.LoadingBox));
		awaitStarted(boot, SummaryActivity.class);
	}

	@Test
	public void unreachableServerShowsTheRetryBox() throws Exception {
		loggedInAccount();
		// This address is used as an unreachable server. The finally block restores the test
		// server for later tests.
		System.setProperty("scaraquick.server", "http://127.0.0.1:9/request.php");
		try {
			BootingActivity boot = launch(BootingActivity.class);
			waitFor("retry box", () -> shown(boot, R.id.RetryBox));
		} finally {
			System.setProperty("scaraquick.server", server.url());
		}
	}
}
