package it.talvolia.scaraquick;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import it.talvolia.scaraquick.communication.HttpManager;

import org.junit.Test;

/**
 * The start: boots the app from its launcher, BootingActivity, under Robolectric against the
 * stand-in game server, and prints where boot leads. With -Dstart.user and -Dstart.password the
 * account is made on the stand-in and stored as a login would store it, so boot goes on to the
 * summary. Run it with: mvn -q test -Dtest=Start [-Dstart.user=ann -Dstart.password=secret]
 */
public class Start extends ScaraTestBase {

	@Test
	public void start() throws Exception {
		// An empty user, the default, skips making an account, so boot runs with nothing stored.
		String user = System.getProperty("start.user", "");
		String password = System.getProperty("start.password", "");
		System.out.println("Stand-in game server: " + server.url());
		if (user.length() > 0) {
			// The code is printed, not checked, so boot goes on even when registration fails.
			String code = new HttpManager(app).registerRequest(user, password, user + "@mail.org", "en");
			System.out.println("Account " + user + " made on the stand-in: code " + code);
			stored(user, password);
		}
		BootingActivity boot = launch(BootingActivity.class);
		// Boot ends either by starting the next activity or by showing the retry box.
		waitFor("boot", () -> shadowOf(boot).peekNextStartedActivity() != null
				|| shown(boot, R.id.RetryBox));
		Intent next = shadowOf(boot).getNextStartedActivity();
		if (next == null) {
			System.out.println("Boot could not log in: the retry box is shown");
			return;
		}
		System.out.println("Boot led to: " + next.getComponent().getShortClassName());
		if (next.getComponent().getClassName().equals(SummaryActivity.class.getName())) {
			Activity summary = launch(SummaryActivity.class, next);
			// The summary has loaded once the level shows, or has failed once the network error
			// layout shows.
			waitFor("summary", () -> text(summary, R.id.LevelText).length() > 0 || shown(summary, R.id.NetworkErrorLayout));
			System.out.println("Summary: level " + text(summary, R.id.LevelText) + ", " + text(summary, R.id.ScaraMessage));
		}
	}
}
