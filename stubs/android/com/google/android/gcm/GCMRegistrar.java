/*
 * Stand-in for the GCM client library (com.google.android.gcm), which no registry serves.
 * register() asks the push service (a host that is not here) for an id with the
 * com.google.android.c2dm.intent.REGISTER intent; the id that the push service then hands to
 * GCMBaseIntentService is kept in the "com.google.android.gcm" preferences.
 */
package com.google.android.gcm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public final class GCMRegistrar {

    static final String PREFERENCES = "com.google.android.gcm";
    static final String PROPERTY_REG_ID = "regId";
    static final String PUSH_SERVICE_PACKAGE = "com.google.android.gsf";

    private GCMRegistrar() {
    }

    public static String getRegistrationId(Context context) {
        // Gives the stored id as it is; the real registrar gives "" after an app version change.
        return preferences(context).getString(PROPERTY_REG_ID, "");
    }

    public static void register(Context context, String... senderIds) {
        Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");
        intent.setPackage(PUSH_SERVICE_PACKAGE);
        intent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
        intent.putExtra("sender", String.join(",", senderIds));
        context.startService(intent);
    }

    static void setRegistrationId(Context context, String regId) {
        preferences(context).edit().putString(PROPERTY_REG_ID, regId).commit();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
