package com.selnenia.gosawa.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * A class with some helper methods.
 */
public class MapUtils {

  /**
   * Checks whether the device has installed app with that package name
   *
   * @param context     The {@link Context} object.
   * @param packageName The package name that will be checked.
   * @return Returns true if the device has this package, otherwise false.
   */
  public static boolean isAppInstalled(Context context, String packageName) {
    PackageManager packageManager = context.getPackageManager();
    try {
      // getPackageInfo throws NameNotFoundException when no package has this name, so that
      // exception is how "not installed" is detected, and false is returned instead of the
      // exception being passed on.
      packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

}
