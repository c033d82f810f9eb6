/*
 * Tests the profile form, which is filled from the server's profile and saved back to it. Each
 * test first waits for the form to fill, then edits fields, presses Save or the keyboard's Go, and
 * checks the toast, the field errors or the server's request count. An unchanged profile or an
 * empty field is refused without any request; a real change is saved, and reopening the screen
 * shows the stored value.
 */
package com.selnenia.gosawa;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.selnenia.gosawa.host.AppHost;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyInfoTest extends AppTestBase {

    /**
     * Toast text the form shows when Save is pressed with nothing changed.
     */
    private static final String REFUSED = "please change or fill fields to update your profile";

    private static EditText field(MyInfoActivity info, int id) {
        return info.findViewById(id);
    }

    /** Waits until the server's profile fills the form. */
    private static MyInfoActivity loaded(MyInfoActivity info) {
        // A non-empty first name is taken as the sign that the profile has arrived, because
        // callers read the other fields right after.
        assertTrue(AppHost.waitFor(() -> field(info, R.id.my_info_first_name).getText().length() > 0));
        return info;
    }

    private static String city(MyInfoActivity info) {
        return ((TextView) info.findViewById(R.id.my_info_city)).getText().toString();
    }

    /** The server's profile fills the form; a city picked in the dialog, with nothing else changed, is saved by the server. */
    @Test
    public void myInfoSavesChangedProfile() {
        MyInfoActivity info = loaded((MyInfoActivity) fromDrawer(loggedInMain(), "User profile"));
        assertEquals("Tester", field(info, R.id.my_info_last_name).getText().toString());
        assertEquals("555-0100", field(info, R.id.my_info_phone_number).getText().toString());
        assertEquals("Beirut", city(info));

        info.findViewById(R.id.my_info_city).performClick();
        // Item 1 of the city dialog is Shelbyville; changing only the city still counts as a
        // change, so the save is accepted.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("Shelbyville", city(info));
        info.findViewById(R.id.my_info_save).performClick();
        assertTrue(AppHost.waitFor(() -> "Your profile has been updated".equals(ShadowToast.getTextOfLatestToast())));

        // A fresh screen loads the profile from the server again, so seeing Shelbyville there
        // shows that the server stored it.
        MyInfoActivity again = loaded(AppHost.launch(MyInfoActivity.class, new Intent(AppHost.app(), MyInfoActivity.class)));
        assertEquals("Shelbyville", city(again));
    }

    /** An unchanged profile and an empty field are refused with the toast (the empty one marked) and send nothing; the keyboard's Go saves. */
    @Test
    public void unchangedOrEmptyProfileIsRefused() {
        // Logs in by email directly and opens the profile with a plain intent, without going
        // through the main screen.
        login(AppHost.launch(LoginActivity.class, null), EMAIL, PASSWORD);
        MyInfoActivity info = loaded(AppHost.launch(MyInfoActivity.class, new Intent(AppHost.app(), MyInfoActivity.class)));
        // The count starts after the profile has loaded, so the final check sees only the requests
        // that saves send.
        int before = server.requests();
        info.findViewById(R.id.my_info_save).performClick();
        assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());

        field(info, R.id.my_info_last_name).setText("");
        info.findViewById(R.id.my_info_save).performClick();
        assertEquals("Required field", field(info, R.id.my_info_last_name).getError().toString());
        // Only the emptied field is marked; the others keep no error.
        assertNull(field(info, R.id.my_info_first_name).getError());

        field(info, R.id.my_info_last_name).setText("Tester");
        field(info, R.id.my_info_first_name).setText("Tessa");
        // The first name now differs from the loaded one, so Go on the phone field saves; exactly
        // one new request shows that both refusals sent nothing.
        field(info, R.id.my_info_phone_number).onEditorAction(EditorInfo.IME_ACTION_GO);
        assertTrue(AppHost.waitFor(() -> "Your profile has been updated".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(before + 1, server.requests());
    }
}
