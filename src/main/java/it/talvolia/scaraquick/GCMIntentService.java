/*
 * Handles GCM push callbacks. onMessage turns a "new_game" or "new_request" value in the "msg"
 * extra into a status-bar notification, but only when SummaryActivity.ScaraquickAppisActive is
 * false and Configuration reports notifications as enabled; any other value is ignored.
 * onRegistered reports the new id to the server through HttpManager.update_gcm_id and then stores
 * it; onUnregistered sends "@" and stores an empty id. showNotification builds the notification
 * with light, optional vibration and optional sound from Configuration, and tapping it opens
 * BootingActivity through getPendigIntent.
 */
package it.talvolia.scaraquick;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

import it.talvolia.scaraquick.communication.HttpManager;
import it.talvolia.scaraquick.config.Configuration;

public class GCMIntentService extends GCMBaseIntentService {

	/**
	 * Both notify paths use this single id, so a new notification replaces the one still shown
	 * instead of stacking.
	 */
	private int NOTIFICATION = R.string.local_service_newGame;
	
	@Override
	protected void onError(Context c, String errorID) {
		Log.d(getClass().getSimpleName(), "Errore nel registrare GCM " + errorID);
	}

	@Override
	protected void onMessage(Context c, Intent intent) {
		Log.d(getClass().getSimpleName(), "Received new notifcation!");
		
		if (!SummaryActivity.ScaraquickAppisActive && Configuration.isNotificationActive(c, true)) {
			String msg = intent.getExtras().getString("msg");
			
			if (msg.equals("new_game")) {
				showNotification(R.string.local_service_newGame);
			} else if (msg.equals("new_request")) {
				showNotification(R.string.local_service_newRequest);
			}
		} else {
			// Both checks are repeated here only to log why nothing was shown; when both hold, two
			// lines are logged.
			if (SummaryActivity.ScaraquickAppisActive)
				Log.d(getClass().getSimpleName(), "Scaraquick is onScreen: notification not sent to user!");
			if (!Configuration.isNotificationActive(c, true))
				Log.d(getClass().getSimpleName(), "Notifications are disabled: new notification not sent to user!");
		}
		
	}

	@Override
	protected void onRegistered(Context c, String regId) {
		Log.d(getClass().getSimpleName(), "GCM ID REGISTRATION " + regId);
		HttpManager connection = new HttpManager(c);
		try {
			connection.update_gcm_id(c, regId);
			// The id is stored locally only after update_gcm_id returns; if it throws, the
			// exception is logged and the stored id is left unchanged.
			Configuration.setGCMId(c, regId);
		} catch (Exception e) {
			ScaraActivity.printExceptionToLog(this, e);
		}
	}

	@Override
	protected void onUnregistered(Context c, String regId) {
		Log.d(getClass().getSimpleName(), "GCM ID DEREGISTRATION " + regId);
		HttpManager manager = new HttpManager(c);
		try {
			// The server receives "@" in place of an id, and the local id is cleared to the empty
			// string.
			manager.update_gcm_id(c, "@");
			Configuration.setGCMId(c, "");
		} catch (Exception e) {
			ScaraActivity.printExceptionToLog(this, e);
		}
		
	}
	
	private void showNotification_old(int notification_text) {
        // In this sample, we'll use the same text for the ticker and the expanded notification
        CharSequence text = getText(notification_text);

        // Set the icon, scrolling text and timestamp
        Notification notification = new Notification(R.drawable.ic_launcher, text, System.currentTimeMillis());

        PendingIntent contentIntent = getPendigIntent();

        // Set the info for the views that show in the notification panel.
        notification.setLatestEventInfo(this, getText(R.string.local_service_label), text, contentIntent);
        
        // FLAG_INSISTENT makes the sound repeat until the notification is cancelled or opened;
        // FLAG_AUTO_CANCEL removes it when tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_INSISTENT;
        NotificationManager mNM = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        // Send the notification.
        mNM.notify(NOTIFICATION, notification);
    }
	
	 private void showNotification(int notification_text) {
	      NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
	          .setSmallIcon(R.drawable.ic_launcher)
	          .setContentTitle(getString(notification_text))
	          .setContentText(getString(R.string.local_service_label));
	      
	      PendingIntent contentIntent = getPendigIntent();
	      builder.setContentIntent(contentIntent);
	      builder.setAutoCancel(true);
		  // The LED blinks blue, 500 ms on and 500 ms off.
		  builder.setLights(Color.BLUE, 500, 500);
		  // In Android vibration patterns the first value is the wait before starting and the rest
		  // alternate on and off, so these nine values give four 500 ms pulses separated by 500 ms
		  // pauses.
		  if (Configuration.isVibrationNotificationActive(this, true))
			  builder.setVibrate(new long[] { 500, 500, 500, 500, 500, 500, 500, 500, 500 });

		  if (Configuration.isAudioNotificationActive(this, true)) {
			  // Uses the user's default notification sound rather than a bundled one.
			  Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		      builder.setSound(alarmSound);
		  }
		  
	      // Add as notification
	      NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	      manager.notify(NOTIFICATION, builder.build());
	      Log.d(getClass().getSimpleName(), "Notification is sent to user!");
    }
	
	private PendingIntent getPendigIntent() {
        // The PendingIntent to launch our activity if the user selects this notification
        Intent notificationIntent = new Intent(this, BootingActivity.class);
		// The MAIN and LAUNCHER action and category make the tap behave like opening the app from
		// the launcher; FLAG_ACTIVITY_NEW_TASK is needed because a service has no task of its own,
		// and RESET_TASK_IF_NEEDED brings an existing task forward in its launch state.
		notificationIntent.setAction(Intent.ACTION_MAIN);
		notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		// Request code 0 and flags 0 make both notification kinds share one PendingIntent for this
		// same Intent.
		return PendingIntent.getActivity(this, 0, notificationIntent, 0);

	}
}
