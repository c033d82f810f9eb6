/*
 * Covers the Login screen's paths against the test server: email login, refused input, the
 * keyboard's Go, remembered logins, Skip, Facebook and the forgot-password link. Each test
 * launches LoginActivity, acts on its views and then waits for it to finish, reading the next
 * started intent to learn which screen it led to. What was saved is read back through
 * LocalDataProvider: login type 1 after an email login, 2 after Facebook and 0 when nothing was
 * saved. EMAIL, PASSWORD, server and login(...) are inherited from the base class; login(...)
 * returns the started intent, or null when no next screen starts.
 */
package com.selnenia.gosawa;

import android.content.Intent;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.facebook.Session;
import com.selnenia.gosawa.host.AppHost;
import com.selnenia.gosawa.host.DealsServer;
import com.selnenia.gosawa.local.LocalDataProvider;
import com.selnenia.gosawa.local.objects.DrawerItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTestBase {

    /** The pair is checked, the login saved, cities and categories fetched, MainActivity opens. */
    @Test
    public void emailLoginOpensMain() {
        Intent next = login(AppHost.launch(LoginActivity.class, null), EMAIL, PASSWORD);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        LocalDataProvider saved = LocalDataProvider.getInstance(AppHost.app());
        // Login type 1 marks an email login; the Facebook tests expect 2, and a refused login
        // leaves 0.
        assertEquals(1, saved.getLoginType());
        assertEquals(EMAIL, saved.getEmail());
        // "1" is the user id the server gives the email account; the Facebook test checks that its
        // own id differs from it.
        assertEquals("1", saved.getUserID());
        assertEquals(DealsServer.SESSION_NAME, saved.getSessionName());
        assertTrue(((ApplicationContext) AppHost.app()).getCategories().size() > 0);
    }

    /** Refusals: an empty field is marked and sends nothing; a wrong password shows the server's message, and Facebook login still works after it. */
    @Test
    public void emptyFieldIsRequiredAndWrongPasswordStaysOnLogin() {
        LoginActivity login = AppHost.launch(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.login_password)).setText(PASSWORD);
        // With only the password filled in, Login marks just the empty email field and the filled
        // password keeps no error.
        login.findViewById(R.id.login).performClick();
        assertEquals("Required field", ((EditText) login.findViewById(R.id.login_email)).getError().toString());
        assertNull(((EditText) login.findViewById(R.id.login_password)).getError());

        // A wrong password starts no screen, so login(...) gives null and the activity stays open.
        assertNull(login(login, EMAIL, "wrong"));
        assertEquals("Wrong email or password", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // Only one request has reached the server, so the empty-email attempt sent nothing and the
        // single request is the wrong-password one.
        assertEquals(1, server.requests());
        assertEquals(0, LocalDataProvider.getInstance(AppHost.app()).getLoginType());

        // Facebook login still works after the failed email login
        login.findViewById(R.id.login_facebook).performClick();
        // The one-slot array lets the lambda keep the intent it read, so the intent can still be
        // checked after the wait.
        Intent[] next = new Intent[1];
        assertTrue(AppHost.waitFor(() -> (next[0] = AppHost.nextStarted()) != null));
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(2, LocalDataProvider.getInstance(AppHost.app()).getLoginType());
    }

    /** After an email login (here by the keyboard's Go), the Login screen logs in again by itself. */
    @Test
    public void rememberedEmailLoginSignsInByItself() {
        LoginActivity first = AppHost.launch(LoginActivity.class, null);
        ((EditText) first.findViewById(R.id.login_email)).setText(EMAIL);
        EditText password = first.findViewById(R.id.login_password);
        password.setText(PASSWORD);
        // Go on the password field's keyboard submits the form the same way the Login button does.
        password.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertTrue(AppHost.waitFor(first::isFinishing));
        assertEquals(MainActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());

        // Nothing is typed this time: the saved email login alone makes the screen start
        // MainActivity and finish itself.
        LoginActivity again = AppHost.launch(LoginActivity.class, null);
        Intent[] next = new Intent[1];
        assertTrue(AppHost.waitFor(() -> (next[0] = AppHost.nextStarted()) != null));
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(again.isFinishing());
        assertTrue(LocalDataProvider.getInstance(AppHost.app()).getLoggedIn());
    }

    /** Skip logs out, fetches cities and categories and opens the logged-out main screen. */
    @Test
    public void skipOpensMainLoggedOut() {
        // The user is marked logged in first, so that the check below shows Skip clears it.
        LocalDataProvider.getInstance(AppHost.app()).setLoggedIn(true);
        LoginActivity login = AppHost.launch(LoginActivity.class, null);
        login.findViewById(R.id.container_header_end).performClick();
        assertTrue(AppHost.waitFor(login::isFinishing));
        ApplicationContext app = (ApplicationContext) AppHost.app();
        assertEquals(3, app.getCities().getCities().size());
        assertTrue(app.getCategories().size() > 0);
        assertFalse(LocalDataProvider.getInstance(app).getLoggedIn());

        MainActivity main = (MainActivity) AppHost.followStarted();
        ListView drawer = main.findViewById(R.id.drawer_list);
        // Item 0 of the logged-out drawer is Sign in rather than an account item.
        assertEquals(main.getString(R.string.sidemenu_sign_in), ((DrawerItem) drawer.getAdapter().getItem(0)).getName());
    }

    /** Facebook's token signs the user up (login type 2), and the next start signs in again. */
    @Test
    public void facebookLoginOpensMainAndIsRemembered() {
        LoginActivity login = AppHost.launch(LoginActivity.class, null);
        login.findViewById(R.id.login_facebook).performClick();
        assertTrue(AppHost.waitFor(login::isFinishing));
        assertEquals(MainActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        LocalDataProvider saved = LocalDataProvider.getInstance(AppHost.app());
        assertEquals(2, saved.getLoginType());
        String userId = saved.getUserID();
        assertNotNull(userId);
        // The Facebook account gets a user id of its own, not the email account's "1".
        assertFalse(userId.equals("1"));

        // Clearing the active session and the saved id acts like a new start; the token cache must
        // restore the login and write the same user id back.
        Session.setActiveSession(null); // a new start: the session comes back from the token cache
        saved.saveUserID("");
        LoginActivity again = AppHost.launch(LoginActivity.class, null);
        assertTrue(AppHost.waitFor(again::isFinishing));
        assertEquals(MainActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        assertEquals(userId, saved.getUserID());
    }

    /** "Forgot password?" sends a VIEW intent for the restore page. */
    @Test
    public void forgotPasswordOpensRestorePage() {
        LoginActivity login = AppHost.launch(LoginActivity.class, null);
        login.findViewById(R.id.textview_forgot_password).performClick();
        Intent view = AppHost.nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The restore page is opened by a plain VIEW intent, so only the action and the URI are
        // checked.
        assertEquals(Uri.parse("https://www.coupons.example/user/restore"), view.getData());
    }
}
