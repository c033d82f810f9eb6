/*
 * Robolectric tests of the Settings screen, driven through its list rows. Small helpers find the
 * list, click a row through Robolectric's shadow, and tell on from off by the drawable resource a
 * row's image was made from. Settings is opened either the way MainActivity does it, with
 * startActivityForResult and then AppHost.followStarted, or by launching it directly.
 * MainActivity's reaction is checked by handing it RESULT_OK through its shadow. Steps that wait
 * on the server use AppHost.waitFor, because the reply arrives from background work.
 */
package com.selnenia.gosawa;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.selnenia.gosawa.host.AppHost;
import com.selnenia.gosawa.local.LocalDataProvider;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTestBase {

    /**
     * Both Settings and the email subscription screen are read through the list with this id.
     */
    private static ListView list(Activity activity) {
        return activity.findViewById(R.id.default_list);
    }

    private static void tap(Activity activity, int row) {
        // performItemClick calls the list's item click listener for that position directly, with
        // no touch events.
        shadowOf(list(activity)).performItemClick(row);
    }

    /** The on/off icon a row of the screen's list shows. */
    private static int icon(Activity activity, int row) {
        ListView list = list(activity);
        // A null convertView makes the adapter build a fresh row, so the icon reflects the
        // adapter's current data rather than a recycled view. The row must hold an ImageView with
        // id image.
        View view = list.getAdapter().getView(row, null, list);
        return shadowOf(((ImageView) view.findViewById(R.id.image)).getDrawable()).getCreatedFromResId();
    }

    /** The Settings screen as MainActivity opens it, for request 1. */
    private static SettingsActivity openSettings(MainActivity main) {
        // Only records the intent; Settings is created when followStarted launches it. Request
        // code 1 is what main's shadow later matches in receiveResult.
        main.startActivityForResult(new Intent(main, SettingsActivity.class), 1);
        return (SettingsActivity) AppHost.followStarted();
    }

    /** Email subscription lists the cities with the server's state; a tap subscribes and reloads. */
    @Test
    public void emailSubscriptionTogglesCityOnServer() {
        SettingsActivity settings = openSettings(loggedInMain());
        tap(settings, 0);
        // Logged in, row 0 starts the subscription screen instead of showing a toast.
        Activity subscriptions = AppHost.followStarted();
        assertEquals(EmailSubcriptionActivity.class, subscriptions.getClass());
        assertTrue(AppHost.texts(subscriptions.getWindow().getDecorView()).contains("Shelbyville"));
        // Before any tap, the first city is subscribed and the second is not, as the server's data
        // has it.
        assertEquals(R.drawable.settings_on, icon(subscriptions, 0));
        assertEquals(R.drawable.settings_off, icon(subscriptions, 1));

        tap(subscriptions, 1);
        // The subscribe request runs off the main thread, so waitFor keeps pumping the main looper
        // until the icon flips, and gives false after 15 s.
        assertTrue(AppHost.waitFor(() -> icon(subscriptions, 1) == R.drawable.settings_on));
        // The toast repeats the message DealsServer.subscribe answers for flag "1".
        assertEquals("You will receive the deals of Shelbyville by email", ShadowToast.getTextOfLatestToast());

        tap(subscriptions, 0);
        assertTrue(AppHost.waitFor(() -> icon(subscriptions, 0) == R.drawable.settings_off));
        // Unsubscribing the first city leaves the second one on, so each row changes only its own
        // city.
        assertEquals(R.drawable.settings_on, icon(subscriptions, 1));
    }

    /** The notifications and tips rows flip their stored flag and their icon, each on its own. */
    @Test
    public void toggleRowsFlipStoredFlagsAndIcons() {
        // Launched on its own, with no MainActivity waiting for a result; rows 1 and 2 are the
        // notification and tips toggles.
        SettingsActivity settings = AppHost.launch(SettingsActivity.class, null);
        LocalDataProvider saved = LocalDataProvider.getInstance(settings);
        assertEquals(R.drawable.settings_on, icon(settings, 1));
        assertEquals(R.drawable.settings_on, icon(settings, 2));

        tap(settings, 1);
        assertFalse(saved.getNotification());
        assertTrue(saved.getShowTipScreen());
        assertEquals(R.drawable.settings_off, icon(settings, 1));
        assertEquals(R.drawable.settings_on, icon(settings, 2));

        tap(settings, 2);
        assertFalse(saved.getShowTipScreen());
        assertEquals(R.drawable.settings_off, icon(settings, 2));

        // A second tap turns the flag back on, so the row toggles rather than only switching off.
        tap(settings, 1);
        assertTrue(saved.getNotification());
        assertEquals(R.drawable.settings_on, icon(settings, 1));
    }

    /** Logged in, the last row confirms, closes Settings with RESULT_OK, and MainActivity logs out. */
    @Test
    public void logoutRowClosesSettingsAndMainLogsOut() {
        MainActivity main = loggedInMain();
        SettingsActivity settings = openSettings(main);
        // When logged in, row 3 reads Logout; when logged out it reads Login, as the last test
        // checks.
        assertTrue(AppHost.texts(list(settings)).contains("Logout"));
        tap(settings, 3);
        // The tap on row 3 shows a confirmation dialog; only its logout button finishes Settings.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.logout).performClick();
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());

        // The intent must equal the one openSettings started, so the shadow finds request code 1
        // and calls main's onActivityResult.
        shadowOf(main).receiveResult(new Intent(main, SettingsActivity.class), Activity.RESULT_OK, null);
        assertFalse(LocalDataProvider.getInstance(main).getLoggedIn());
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
    }

    /** Logged out: the subscription row only asks to log in; the login row sends MainActivity to Login. */
    @Test
    public void loggedOutLoginRowSendsMainToLogin() {
        // Start from Login and let its header's end button lead on to MainActivity without logging
        // in.
        LoginActivity login = AppHost.launch(LoginActivity.class, null);
        login.findViewById(R.id.container_header_end).performClick();
        // A one-element array lets the lambda store the intent, because lambdas can capture only
        // effectively final locals.
        Intent[] next = new Intent[1];
        // If no intent shows up, next[0] stays null, and AppHost.launch then builds a plain intent
        // for MainActivity.
        AppHost.waitFor(() -> (next[0] = AppHost.nextStarted()) != null);
        MainActivity main = AppHost.launch(MainActivity.class, next[0]);
        SettingsActivity settings = openSettings(main);

        tap(settings, 0);
        assertEquals("Please login to access this feature", ShadowToast.getTextOfLatestToast());
        // Null here means the row started nothing, so only the toast answered.
        assertNull(AppHost.nextStarted());

        assertTrue(AppHost.texts(list(settings)).contains("Login"));
        tap(settings, 3);
        // Logged out, row 3 sets RESULT_OK at once, with no dialog step.
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        shadowOf(main).receiveResult(new Intent(main, SettingsActivity.class), Activity.RESULT_OK, null);
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
    }
}
