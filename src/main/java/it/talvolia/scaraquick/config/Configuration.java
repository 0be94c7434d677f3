/*
 * Each accessor reads or writes one key of the given context's default preferences through the
 * four package-level helpers. Every write commits before it returns, so a value read right after a
 * setter sees it. Fixed key names cover the account, tutorial, GCM id, counters and cache. The
 * switches look their key up in resources on every call. Getters take the fallback from the
 * caller, except getChatNotification.
 */
package it.talvolia.scaraquick.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import it.talvolia.scaraquick.R;

/**
 * The app's stored settings, kept in the default SharedPreferences; the switches use the keys of
 * the PREF_* strings, so the preferences screen and this class read the same values.
 */
public class Configuration {

	static final String USERNAME = "username";
	static final String PASSWORD = "password";
	static final String REGISTERED = "registered";
	static final String SKIP_TUTORIAL = "skip_tutorial";
	static final String GCM_ID = "gcm_id";
	static final String CHAT_NOTIFICATION = "chat_notification";
	static final String REQUEST_NUMBER = "request_number";
	static final String OPEN_GAME_NUMBER = "open_game_number";
	/**
	 * This is a prefix only: a cached entry's key is this plus the caller's id, so id "42" gives
	 * key "cache_42".
	 */
	static final String CACHE = "cache_";

	/**
	 * The file is looked up on each call and not held, so any Context of the app reaches the same
	 * default preferences.
	 */
	static SharedPreferences prefs(Context c) {
		return PreferenceManager.getDefaultSharedPreferences(c);
	}

	static String getString(Context c, String key, String def) {
		return prefs(c).getString(key, def);
	}

	static void setString(Context c, String key, String value) {
		// commit() writes synchronously. Every setter here uses the same one-value edit.
		prefs(c).edit().putString(key, value).commit();
	}

	static boolean getBoolean(Context c, String key, boolean def) {
		return prefs(c).getBoolean(key, def);
	}

	static void setBoolean(Context c, String key, boolean value) {
		prefs(c).edit().putBoolean(key, value).commit();
	}

	public static String getUsername(Context c, String def) {
		return getString(c, USERNAME, def);
	}

	public static void setUsername(Context c, String username) {
		setString(c, USERNAME, username);
	}

	public static String getPassword(Context c, String def) {
		return getString(c, PASSWORD, def);
	}

	public static void setPassword(Context c, String password) {
		setString(c, PASSWORD, password);
	}

	public static boolean isRegistered(Context c, boolean def) {
		return getBoolean(c, REGISTERED, def);
	}

	public static void setRegistered(Context c, boolean registered) {
		setBoolean(c, REGISTERED, registered);
	}

	public static boolean skipTutorial(Context c, boolean def) {
		return getBoolean(c, SKIP_TUTORIAL, def);
	}

	public static void setSkipTutorial(Context c, boolean skip) {
		setBoolean(c, SKIP_TUTORIAL, skip);
	}

	public static boolean mustShowInstruction(Context c, boolean def) {
		// The key comes from the string resource, so changing that resource's text moves the
		// setting to a new key and leaves the old value unread.
		return getBoolean(c, c.getString(R.string.PREF_TUTORIAL_ACTIVE), def);
	}

	public static void setShowInstruction(Context c, boolean show) {
		setBoolean(c, c.getString(R.string.PREF_TUTORIAL_ACTIVE), show);
	}

	public static String getGCMId(Context c, String def) {
		return getString(c, GCM_ID, def);
	}

	public static void setGCMId(Context c, String gcmId) {
		setString(c, GCM_ID, gcmId);
	}

	/**
	 * The default is fixed to an empty string rather than taken from the caller.
	 */
	public static String getChatNotification(Context c) {
		return getString(c, CHAT_NOTIFICATION, "");
	}

	public static void setChatNotification(Context c, String chatNotification) {
		setString(c, CHAT_NOTIFICATION, chatNotification);
	}

	/**
	 * The value is stored with putInt, so reading this key must use getInt and not the string
	 * helpers.
	 */
	public static void setRequestNumber(Context c, int number) {
		prefs(c).edit().putInt(REQUEST_NUMBER, number).commit();
	}

	public static void setOpenGameNumber(Context c, int number) {
		prefs(c).edit().putInt(OPEN_GAME_NUMBER, number).commit();
	}

	public static String getCache(Context c, String id, String def) {
		return getString(c, CACHE + id, def);
	}

	/**
	 * A second call with the same id overwrites the first entry.
	 */
	public static void setCache(Context c, String id, String xml) {
		setString(c, CACHE + id, xml);
	}

	/**
	 * The versionCode of the manifest; 0 when the package cannot be read.
	 */
	public static int getScaraquickVersion(Context c) {
		try {
			// Flag 0 asks for no extra package data; only versionCode is read.
			return c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public static boolean isAudioActive(Context c, boolean def) {
		return getBoolean(c, c.getString(R.string.PREF_AUDIO_ACTIVE), def);
	}

	public static boolean isNotificationActive(Context c, boolean def) {
		return getBoolean(c, c.getString(R.string.PREF_NOTIFICATION_ACTIVE), def);
	}

	public static boolean isVibrationNotificationActive(Context c, boolean def) {
		return getBoolean(c, c.getString(R.string.PREF_NOTIFICATION_VIB_ACTIVE), def);
	}

	public static boolean isAudioNotificationActive(Context c, boolean def) {
		return getBoolean(c, c.getString(R.string.PREF_NOTIFICATION_AUDIO_ACTIVE), def);
	}
}
