/*
 * Tests registration from the Login screen's register link through to a logged-in main screen, and
 * the form checks that keep the screen open. openRegistration waits for the screen's LoadingView
 * to stop showing, so the server's cities are in place before the picker is used. fill() sets all
 * six fields, using a fixed name and phone and the caller's email and passwords. It does not press
 * save, so each test clicks registration_save itself. Results are checked against locally saved
 * data, the server's user info, toasts, field errors and the request counter.
 */
package com.selnenia.gosawa;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.obtalia.reloaded.ui.loadingview.LoadingView;
import com.selnenia.gosawa.host.AppHost;
import com.selnenia.gosawa.local.LocalDataProvider;
import com.selnenia.gosawa.server.ServerDataProvider;
import com.selnenia.gosawa.server.objects.ServerResponse;
import com.selnenia.gosawa.server.objects.UserInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegistrationTest extends AppTestBase {

    /** The Registration screen, opened by "register" on the Login screen, once it has the server's cities. */
    private RegistrationActivity openRegistration() {
        LoginActivity login = AppHost.launch(LoginActivity.class, null);
        login.findViewById(R.id.register).performClick();
        RegistrationActivity registration = (RegistrationActivity) AppHost.followStarted();
        // The spinner is found by type rather than by id, taking the first LoadingView in the
        // decor view's tree.
        LoadingView loading = findLoadingView(registration.getWindow().getDecorView());
        // isShown turns false once the view or any ancestor is hidden, which this test takes as
        // the cities having loaded.
        assertTrue(AppHost.waitFor(() -> !loading.isShown()));
        return registration;
    }

    private static LoadingView findLoadingView(View view) {
        // The search is depth-first, visiting children in index order. The first match wins, and
        // null means the tree holds no LoadingView.
        if (view instanceof LoadingView) {
            return (LoadingView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                LoadingView found = findLoadingView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * First name, last name and phone are always filled, so the field errors seen in the tests can
     * only come from email, password or confirmation.
     */
    private static void fill(RegistrationActivity screen, String email, String password, String confirmed) {
        ((EditText) screen.findViewById(R.id.registration_first_name)).setText("Ann");
        ((EditText) screen.findViewById(R.id.registration_last_name)).setText("Lee");
        ((EditText) screen.findViewById(R.id.registration_email)).setText(email);
        ((EditText) screen.findViewById(R.id.registration_phone_number)).setText("555-0100");
        ((EditText) screen.findViewById(R.id.registration_password)).setText(password);
        ((EditText) screen.findViewById(R.id.registration_confirm_password)).setText(confirmed);
    }

    /** The city picker lists the server's cities; Save creates the account, logs in and opens MainActivity. */
    @Test
    public void registrationCreatesAccountAndLogsIn() {
        RegistrationActivity registration = openRegistration();
        TextView city = registration.findViewById(R.id.edittext_registration_city);
        city.performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter cities = picker.getListView().getAdapter();
        // Three cities are expected, and index 1 is the one picked below.
        assertEquals(3, cities.getCount());
        assertEquals("Shelbyville", cities.getItem(1));
        // Picking position 1, "Shelbyville", fills the city field, and the getCityId check further
        // down expects it to be stored as city id "2".
        shadowOf(picker).clickOnItem(1);
        assertEquals("Shelbyville", city.getText().toString());

        fill(registration, "ann@example.com", "pass1234", "pass1234");
        registration.findViewById(R.id.registration_save).performClick();
        assertTrue(AppHost.waitFor(registration::isFinishing));
        Intent main = AppHost.nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        LocalDataProvider saved = LocalDataProvider.getInstance(AppHost.app());
        assertEquals("ann@example.com", saved.getEmail());
        // Type 1 is the email-and-password login; the Facebook login in PasswordTest is type 2.
        assertEquals(1, saved.getLoginType());

        // Asking the server provider checks what the server stored, not just what the screen
        // showed.
        ServerResponse<UserInfo> info = ServerDataProvider.getInstance(AppHost.app()).getUserInfo();
        assertEquals("ann@example.com", info.getData().getEmail());
        assertEquals("2", info.getData().getCityId());
        // With no categories fetched yet, MainActivity hands over to Login, whose remembered login fetches them.
        assertTrue(AppHost.launch(MainActivity.class, main).isFinishing());
        // The Login screen that MainActivity hands over to must finish on its own and start a main
        // screen that stays open.
        LoginActivity relogin = (LoginActivity) AppHost.followStarted();
        assertTrue(AppHost.waitFor(relogin::isFinishing));
        Activity home = AppHost.followStarted();
        assertTrue(home instanceof MainActivity && !home.isFinishing());
    }

    /** Refusals: empty fields are marked, different passwords give the mismatch toast (no request for either), a registered email gives the server's message. */
    @Test
    public void formErrorsKeepRegistrationOpen() {
        RegistrationActivity registration = openRegistration();
        int before = server.requests();
        // Email and confirmation are empty while the password is set, so only those two fields
        // should be marked.
        fill(registration, "", "pass1234", "");
        registration.findViewById(R.id.registration_save).performClick();
        assertEquals("Required field", ((EditText) registration.findViewById(R.id.registration_email)).getError().toString());
        assertEquals("Required field", ((EditText) registration.findViewById(R.id.registration_confirm_password)).getError().toString());
        // The filled password gets no error, which shows the marks follow emptiness field by
        // field.
        assertNull(((EditText) registration.findViewById(R.id.registration_password)).getError());

        fill(registration, "ann@example.com", "pass1234", "pass9999");
        registration.findViewById(R.id.registration_save).performClick();
        // The expected text comes from the string resource, so this check holds whatever the
        // message says.
        assertEquals(registration.getString(R.string.registration_password_message), ShadowToast.getTextOfLatestToast());

        // EMAIL is the address the other tests log in with, so the server already has an account
        // for it.
        fill(registration, EMAIL, "pass1234", "pass1234");
        registration.findViewById(R.id.registration_save).performClick();
        assertTrue(AppHost.waitFor(() -> "This email is already registered".equals(ShadowToast.getTextOfLatestToast())));
        // Exactly one request over all three attempts: the first two are refused on the device.
        assertEquals(before + 1, server.requests());
        assertFalse(registration.isFinishing());
        // No screen is started after any of the refusals.
        assertNull(AppHost.nextStarted());
    }
}
