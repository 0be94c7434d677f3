package it.talvolia.scaraquick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import gameserver.GameServer;
import it.talvolia.scaraquick.communication.HttpManager;
import it.talvolia.scaraquick.config.Configuration;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the app under Robolectric against the stand-in game server, which the app reaches through
 * the scaraquick.server setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScaraTestBase {

	/**
	 * There is one server per JVM, shared by all test classes; the null check starts it only once.
	 */
	static GameServer server;
	static int accounts = 0;

	protected Application app;
	private final List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();

	@BeforeClass
	public static void startServer() throws Exception {
		if (server == null)
			server = GameServer.start();
		// This is set again for every class, since a test may point the app elsewhere.
		System.setProperty("scaraquick.server", server.url());
	}

	@Before
	public void resetApp() {
		// The app's static flags keep their values from test to test, so each test puts them back
		// first.
		app = RuntimeEnvironment.getApplication();
		LoginActivity.showCustomMessage = true;
		SummaryActivity.ScaraquickAppisActive = false;
		com.facebook.Session.setActiveSession(null);
	}

	@After
	public void closeActivities() {
		// Activities the app has already finished throw here; they are skipped so the others still
		// close.
		for (ActivityController<?> c : controllers)
			try {
				c.pause().stop().destroy();
			} catch (RuntimeException e) {
				// already finished or destroyed by the app
			}
	}

	/** Starts an activity as the system does: created, started, resumed and visible. */
	protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
		controllers.add(controller);
		return controller.get();
	}

	protected <T extends Activity> T launch(Class<T> cls) {
		return launch(cls, new Intent(app, cls));
	}

	/** Waits until `from` starts an activity, which must be of class cls, and returns its intent. */
	protected Intent awaitStarted(Activity from, Class<? extends Activity> cls) {
		// An activity may be started from the activity or from the application context, so both
		// queues are watched; the activity's queue is read first.
		waitFor("an activity started", () -> shadowOf(from).peekNextStartedActivity() != null
				|| shadowOf(app).peekNextStartedActivity() != null);
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null)
			next = shadowOf(app).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Waits until `from` starts the activity of class cls, and starts it in its turn. */
	protected <T extends Activity> T follow(Activity from, Class<T> cls) {
		return launch(cls, awaitStarted(from, cls));
	}

	/** Runs the main looper, with background tasks going on, until the condition holds. */
	protected static void waitFor(String what, BooleanSupplier condition) {
		// Gives up after 60 seconds; the 20 ms sleeps let background threads move on between runs
		// of the looper.
		long end = System.currentTimeMillis() + 60000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			sleep(20);
		}
		fail("timed out waiting for " + what);
	}

	/** Hands GCMIntentService an intent as the push service does, and waits until it is handled. */
	protected static void push(String action, String extra, String value) {
		ServiceController<GCMIntentService> service = Robolectric.buildService(GCMIntentService.class,
				new Intent(action).putExtra(extra, value));
		// Uses flags 0 and start id 1; the service stopping itself marks the intent as handled.
		service.create().startCommand(0, 1);
		waitFor("the push service", () -> shadowOf(service.get()).isStoppedBySelf());
		service.destroy();
	}

	protected static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** A new account on the server, made through the app's own request. */
	protected String newAccount() throws Exception {
		// For example "user3x41234": the counter plus the last five digits of nanoTime, so names
		// stay apart even when the counter starts over.
		String name = "user" + (++accounts) + "x" + System.nanoTime() % 100000;
		// "100" is the code these tests take as success.
		assertEquals("100", new HttpManager(app).registerRequest(name, "secret", name + "@mail.org", "en"));
		return name;
	}

	/** Stores the credentials as a login does. */
	protected void stored(String name, String password) {
		Configuration.setUsername(app, name);
		Configuration.setPassword(app, password);
		Configuration.setRegistered(app, true);
	}

	/** Stores the account as a login does and opens its session on the server. */
	protected String loggedIn(String name) throws Exception {
		stored(name, "secret");
		assertEquals("100", new HttpManager(app).loginRequest(name, "secret"));
		return name;
	}

	protected String loggedInAccount() throws Exception {
		return loggedIn(newAccount());
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/**
	 * The contrast (WCAG ratio) of a text's colour against the screen drawn at its view's top left
	 * corner; the test needs @GraphicsMode(NATIVE) for real pixels.
	 */
	protected static double contrast(Activity a, TextView v) {
		// Only the one pixel at the view's top left is sampled. The ratio runs from 1 to 21: white
		// on black gives (1.0 + 0.05) / (0 + 0.05) = 21.
		View screen = a.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		int[] at = new int[2];
		v.getLocationInWindow(at);
		double text = luminance(v.getCurrentTextColor()), behind = luminance(shot.getPixel(at[0], at[1]));
		return (Math.max(text, behind) + 0.05) / (Math.min(text, behind) + 0.05);
	}

	private static double luminance(int color) {
		double[] weights = { 0.2126, 0.7152, 0.0722 };
		double l = 0;
		for (int i = 0; i < 3; i++) {
			// Shifts of 16, 8 and 0 pick red, green and blue; alpha is ignored.
			double c = (color >> (16 - 8 * i) & 0xFF) / 255.0;
			// Applies the sRGB curve: linear up to 0.03928, a 2.4 power above that.
			l += weights[i] * (c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4));
		}
		return l;
	}

	protected static String dialogMessage() {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Returns null when no dialog has been shown; the latest dialog must be an AlertDialog.
		return dialog == null ? null : shadowOf(dialog).getMessage().toString();
	}
}
