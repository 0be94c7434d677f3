/*
 * Checks that switches on the settings screen change what the app does. The game's sound pool
 * stops playing the clock sound. Push messages handed to GCMIntentService post notifications with
 * or without vibration and sound, or post none. Each switch is flipped by clicking its list item,
 * and each effect is read back through Robolectric's shadows.
 */
package it.talvolia.scaraquick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.SoundPool;
import android.preference.Preference;
import android.widget.ListView;

import it.talvolia.scaraquick.config.Configuration;
import it.talvolia.scaraquick.game.Matrix;

import org.junit.Test;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

public class SettingsTest extends ScaraTestBase {

	/**
	 * Finds the preference by its key string and clicks the list row that holds that same object.
	 * If no row holds it, nothing is clicked and the assertions that follow fail.
	 */
	private static void click(SettingsActivity settings, int key) {
		Preference preference = settings.findPreference(settings.getString(key));
		ListView list = settings.getListView();
		for (int i = 0; i < list.getCount(); i++)
			if (list.getItemAtPosition(i) == preference)
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
	}

	/**
	 * Earlier notifications are cancelled first, so the count and the first entry belong only to
	 * this push. Returns null when nothing was posted.
	 */
	private Notification postedFor(String msg) {
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		notifications.cancelAll();
		ShadowNotificationManager manager = shadowOf(notifications);
		push("com.google.android.c2dm.intent.RECEIVE", "msg", msg);
		return manager.size() == 0 ? null : manager.getAllNotifications().get(0);
	}

	@Test
	public void menuOpensSettingsWhoseSoundSwitchSilencesTheGame() throws Exception {
		loggedInAccount();
		Configuration.setShowInstruction(app, false);
		SummaryActivity summary = launch(SummaryActivity.class);
		shadowOf(summary).clickMenuItem(R.id.scara_preferences);
		SettingsActivity settings = follow(summary, SettingsActivity.class);

		Matrix matrix = new Matrix(settings, "A,B;C,D", "AC;", "en");
		// The pool is read from the Matrix's private soundPool field so that its shadow can report
		// which resources were played.
		ShadowSoundPool sounds = shadowOf((SoundPool) ReflectionHelpers.getField(matrix, "soundPool"));
		matrix.play_sound(matrix.getTic_sound(), 10);
		assertTrue(sounds.wasResourcePlayed(R.raw.clock1));

		click(settings, R.string.PREF_AUDIO_ACTIVE);
		assertFalse(Configuration.isAudioActive(app, true));
		// Clearing the record keeps the earlier clock1 play from satisfying the check below.
		sounds.clearPlayed();
		matrix.play_sound(matrix.getTic_sound(), 10);
		assertFalse(sounds.wasResourcePlayed(R.raw.clock1));
	}

	@Test
	public void notificationSwitchesShapeWhatThePushServicePosts() {
		SettingsActivity settings = launch(SettingsActivity.class);
		Notification notification = postedFor("new_game");
		assertNotNull(notification.vibrate);
		assertNotNull(notification.sound);

		// Each click flips one switch, and the next push shows only that change: vibration goes
		// first while sound remains.
		click(settings, R.string.PREF_NOTIFICATION_VIB_ACTIVE);
		assertFalse(Configuration.isVibrationNotificationActive(app, true));
		notification = postedFor("new_game");
		assertNull(notification.vibrate);
		assertNotNull(notification.sound);

		click(settings, R.string.PREF_NOTIFICATION_AUDIO_ACTIVE);
		assertFalse(Configuration.isAudioNotificationActive(app, true));
		assertNull(postedFor("new_game").sound);

		click(settings, R.string.PREF_NOTIFICATION_ACTIVE);
		assertFalse(Configuration.isNotificationActive(app, true));
		assertNull(postedFor("new_game"));

		// A second click on the same switch turns notifications back on, and the push again posts
		// one titled local_service_newGame.
		click(settings, R.string.PREF_NOTIFICATION_ACTIVE);
		assertTrue(Configuration.isNotificationActive(app, false));
		assertEquals(settings.getString(R.string.local_service_newGame),
				shadowOf(postedFor("new_game")).getContentTitle());
	}
}
