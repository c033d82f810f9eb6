// The start of the app outside the test suite (host side, run through JUnitCore): see the class comment.
package com.selnenia.gosawa.host;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the host's part of running the app outside the test suite. It starts the stand-in
 * deals server, points the app at it, launches the manifest's launcher activity (Robolectric makes
 * the manifest's application class), lets the splash delay pass and prints the screen that is up.
 * Run by the README's start command through JUnitCore.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        DealsServer server = DealsServer.start(0);
        System.setProperty("gosawa.server", server.getBaseUrl());
        try {
            Intent main = AppHost.app().getPackageManager()
                    .getLaunchIntentForPackage(AppHost.app().getPackageName());
            Activity launcher = AppHost.launch(
                    Class.forName(main.getComponent().getClassName()).asSubclass(Activity.class), main);
            System.out.println("== " + AppHost.screen(launcher));
            AppHost.pass(1500);
            System.out.println("== " + AppHost.screen(AppHost.followStarted()));
        } finally {
            server.stop();
        }
    }
}
