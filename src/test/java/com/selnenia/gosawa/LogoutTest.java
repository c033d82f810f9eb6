package com.selnenia.gosawa;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.facebook.Session;
import com.selnenia.gosawa.host.AppHost;
import com.selnenia.gosawa.local.LocalDataProvider;
import com.selnenia.gosawa.local.objects.DrawerItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LogoutTest extends AppTestBase {

    /** Opens the drawer from the header's icon, taps its "Logout" row and returns the confirm dialog. */
    private static Dialog tapDrawerLogout(MainActivity main) {
        main.findViewById(R.id.container_header_start).performClick();
        ListView drawer = main.findViewById(R.id.drawer_list);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            if ("Logout".equals(((DrawerItem) drawer.getAdapter().getItem(i)).getName())) {
                shadowOf(drawer).performItemClick(i);
                return ShadowDialog.getLatestDialog();
            }
        }
        throw new AssertionError("no Logout row in the drawer");
    }

    /** Cancel keeps the login; Logout clears the saved login and the session and opens Login. */
    @Test
    public void drawerLogoutConfirmsAndReturnsToLogin() {
        MainActivity main = loggedInMain();
        LocalDataProvider saved = LocalDataProvider.getInstance(main);
        tapDrawerLogout(main).findViewById(R.id.cancel).performClick();
        assertTrue(saved.getLoggedIn());
        assertFalse(main.isFinishing());

        Dialog dialog = tapDrawerLogout(main);
        assertTrue(AppHost.texts(dialog.getWindow().getDecorView()).contains("Are you sure you want to log out?"));
        dialog.findViewById(R.id.logout).performClick();
        assertFalse(saved.getLoggedIn());
        assertEquals("", saved.getPassword());
        assertEquals("", saved.getUserID());
        assertEquals(0, saved.getLoginType());
        assertEquals("0", saved.getUserCredit());
        assertFalse(Session.getActiveSession().isOpened());
        assertTrue(main.isFinishing());

        LoginActivity login = (LoginActivity) AppHost.followStarted();
        assertTrue(AppHost.texts(login.getWindow().getDecorView()).contains("Forgot password?"));
        assertNull(AppHost.nextStarted());
    }

    /** With no Facebook session (a new process on the main screen), logout still clears the login and closes the main screen. */
    @Test
    public void logoutWithoutFacebookSession() {
        MainActivity main = loggedInMain();
        Session.setActiveSession(null);
        tapDrawerLogout(main).findViewById(R.id.logout).performClick();
        assertFalse(LocalDataProvider.getInstance(main).getLoggedIn());
        assertTrue(main.isFinishing());
    }

    /** After a Facebook login, logout forgets the token, so the next Login screen does not sign in by itself. */
    @Test
    public void logoutAfterFacebookLoginForgetsToken() {
        LoginActivity login = AppHost.launch(LoginActivity.class, null);
        login.findViewById(R.id.login_facebook).performClick();
        Intent[] next = new Intent[1];
        assertTrue(AppHost.waitFor(() -> (next[0] = AppHost.nextStarted()) != null));
        MainActivity main = AppHost.launch(MainActivity.class, next[0]);
        tapDrawerLogout(main).findViewById(R.id.logout).performClick();
        assertNull(Session.getActiveSession().getAccessToken());

        LoginActivity again = (LoginActivity) AppHost.followStarted();
        assertNull(Session.getActiveSession().getAccessToken());
        assertFalse(Session.getActiveSession().isOpened());
        assertFalse(again.isFinishing());
        assertNull(AppHost.nextStarted());
    }
}
