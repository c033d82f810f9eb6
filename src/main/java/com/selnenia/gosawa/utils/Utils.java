package com.selnenia.gosawa.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * General helpers.
 */
public class Utils {

    /**
     * @return the app's version name, or an empty string when the package can't be read.
     */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * @return the text with each space written as %20, for use in a URL.
     */
    public static String replaceSpace(String text) {
        return text.replace(" ", "%20");
    }
}
