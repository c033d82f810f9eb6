/*
 * Exercises the change-password screen opened from the user profile, for an email login and a
 * Facebook login, and checks that bad input is refused before the server is contacted. fill()
 * types all three fields and presses save, so the tests call it several times on one screen, once
 * for each submission. toast() polls for an exact latest toast text, because the server's answer
 * arrives later. Outcomes are read from toasts, field errors, the old field's visibility,
 * isFinishing and the server's request count.
 */
package com.selnenia.gosawa;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selnenia.gosawa.host.AppHost;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PasswordTest extends AppTestBase {

    private static ChangePasswordActivity fill(ChangePasswordActivity screen, String old, String fresh, String confirm) {
        ((EditText) screen.findViewById(R.id.change_password_old)).setText(old);
        ((EditText) screen.findViewById(R.id.change_password_new)).setText(fresh);
        ((EditText) screen.findViewById(R.id.change_password_confirm)).setText(confirm);
        // Pressing save inside fill makes every call one submission attempt with the values just
        // typed.
        screen.findViewById(R.id.change_password_save).performClick();
        return screen;
    }

    /** The password screen as My info's "password" button opens it, once the profile has loaded. */
    private ChangePasswordActivity fromMyInfo(MainActivity main, String label) {
        MyInfoActivity info = (MyInfoActivity) fromDrawer(main, "User profile");
        // The profile is filled from the server, so waiting for a non-empty first name puts the
        // screen in its loaded state before the password button's label is compared.
        assertTrue(AppHost.waitFor(() -> ((EditText) info.findViewById(R.id.my_info_first_name)).getText().length() > 0));
        Button password = info.findViewById(R.id.my_info_password);
        // The label tells which flow follows: "Change password" for the email login and "Set
        // password" for the Facebook one.
        assertEquals(label, password.getText().toString());
        password.performClick();
        return (ChangePasswordActivity) AppHost.followStarted();
    }

    private static boolean toast(String text) {
        // Only the exact text as the latest toast counts, so an older toast with other text keeps
        // the poll going until waitFor gives up and returns false.
        return AppHost.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Email login: old, new and confirm; the server checks the old password, then changes it. */
    @Test
    public void emailLoginChangesPassword() {
        ChangePasswordActivity screen = fromMyInfo(loggedInMain(), "Change password");
        fill(screen, "not-it", "newpass1", "newpass1");
        assertTrue(toast("Your old password is wrong"));
        // A wrong old password must leave the screen open for another try on the same fields.
        assertFalse(screen.isFinishing());
        fill(screen, PASSWORD, "newpass1", "newpass1");
        assertTrue(toast("Your password has been changed"));
        assertTrue(screen.isFinishing());
    }

    /** Facebook login (type 2): the old field is hidden; new and confirm go to the server's "setPassword". */
    @Test
    public void facebookLoginSetsPassword() {
        LoginActivity login = AppHost.launch(LoginActivity.class, null);
        login.findViewById(R.id.login_facebook).performClick();
        // Login finishes only after the Facebook flow completes, and the main screen it starts is
        // followed next.
        assertTrue(AppHost.waitFor(login::isFinishing));
        MainActivity main = (MainActivity) AppHost.followStarted();
        ChangePasswordActivity screen = fromMyInfo(main, "Set password");
        // The old field is gone for this login type, and the success toast below shows that fill's
        // empty old value does not block the request.
        assertEquals(View.GONE, screen.findViewById(R.id.change_password_old).getVisibility());
        fill(screen, "", "fbpass12", "fbpass12");
        assertTrue(toast("Your password has been set"));
        assertTrue(screen.isFinishing());
    }

    /** Empty fields are marked and different new and confirm passwords give the mismatch toast, both before any request. */
    @Test
    public void emptyOrDifferentPasswordsAreRefusedBeforeAnyRequest() {
        login(AppHost.launch(LoginActivity.class, null), EMAIL, PASSWORD);
        // Opened directly rather than through My info, after the login above, because only
        // validation and the request count are checked here.
        ChangePasswordActivity screen = AppHost.launch(ChangePasswordActivity.class, new Intent(AppHost.app(), ChangePasswordActivity.class));
        // Counting from here shows that the two refused fills send nothing and only the third adds
        // one request.
        int before = server.requests();
        fill(screen, "", "newpass1", "");
        assertEquals("Required field", ((EditText) screen.findViewById(R.id.change_password_old)).getError().toString());
        assertEquals("Required field", ((EditText) screen.findViewById(R.id.change_password_confirm)).getError().toString());
        fill(screen, PASSWORD, "newpass1", "newpass2");
        // Read without waiting, because the mismatch toast is expected straight from the click,
        // before any request.
        assertEquals("your new password doesn't match your confirmed password", ShadowToast.getTextOfLatestToast());
        fill(screen, PASSWORD, "newpass1", "newpass1");
        assertTrue(toast("Your password has been changed"));
        assertEquals(before + 1, server.requests());
    }
}
