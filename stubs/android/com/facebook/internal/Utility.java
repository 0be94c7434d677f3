/*
 * Stand-in for the Facebook SDK 3 (com.facebook.internal), a sign-in service: reads the
 * application id that the manifest gives the SDK.
 */
package com.facebook.internal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class Utility {

    public static final String APPLICATION_ID_PROPERTY = "com.facebook.sdk.ApplicationId";

    public static String getMetadataApplicationId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString(APPLICATION_ID_PROPERTY);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
