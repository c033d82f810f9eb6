/*
 * Runs the splash screen on simulated time and checks that it hands over to the Login screen once
 * 1.5 s have passed, not before. It then checks that the Login screen reported its screen view to
 * the application's own tracker.
 */
package com.selnenia.gosawa;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.selnenia.gosawa.host.AppHost;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LaunchTest extends AppTestBase {

    /** The splash shows, and after 1.5 s the Login screen replaces it. */
    @Test
    public void splashLeadsToLogin() {
        // The splash is launched with no intent; child 1 of its layout must be the progress bar.
        SplashActivity splash = AppHost.launch(SplashActivity.class, null);
        ViewGroup splashLayout = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(splashLayout.getChildAt(1) instanceof ProgressBar);
        assertTrue(AppHost.app() instanceof ApplicationContext);

        // 1400 ms is just short of the 1.5 s delay, so the splash must still be open; the next 100
        // ms reaches exactly 1500.
        AppHost.pass(1400);
        assertFalse(splash.isFinishing());

        AppHost.pass(100);
        assertTrue(splash.isFinishing());
        Activity login = AppHost.followStarted();
        assertEquals(LoginActivity.class, login.getClass());
        assertTrue(AppHost.texts(login.getWindow().getDecorView()).contains("Forgot password?"));
        // the screen view goes to the application's own tracker
        assertTrue(((ApplicationContext) AppHost.app()).getGoogleTracker(login).getScreenViews().contains("Login"));
    }
}
