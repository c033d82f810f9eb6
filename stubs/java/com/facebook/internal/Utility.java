// Stand-in for the Facebook SDK 3 internal.Utility (sign-in service; not rebuilt): only
// getMetadataApplicationId, which reads the app id from the manifest's
// <meta-data android:name="com.facebook.sdk.ApplicationId">.
package com.facebook.internal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class Utility {
    public static final String APPLICATION_ID_PROPERTY = "com.facebook.sdk.ApplicationId";

    private Utility() {
    }

    /** The manifest's Facebook application id, or null when the manifest has none. */
    public static String getMetadataApplicationId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (info == null || info.metaData == null) {
                return null;
            }
            Object value = info.metaData.get(APPLICATION_ID_PROPERTY);
            // An all-digit id written straight into the manifest is read back as a number.
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
