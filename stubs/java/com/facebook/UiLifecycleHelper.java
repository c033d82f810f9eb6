// Stand-in for the Facebook SDK 3 UiLifecycleHelper (sign-in service; not rebuilt): ties the active
// Session to an activity's lifecycle. onCreate leaves an active session (a new one when there is
// none or it is closed), opened at once when the token cache holds a token; the activity's
// callback is registered on the active session while the activity is resumed.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UiLifecycleHelper {
    private final Activity activity;
    private final Session.StatusCallback callback;

    public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void onCreate(Bundle savedInstanceState) {
        Session session = Session.getActiveSession();
        if (session == null || session.getState() == SessionState.CLOSED) {
            session = new Session(activity, null);
            Session.setActiveSession(session);
        }
        session.addCallback(callback);
        if (session.getState() == SessionState.CREATED_TOKEN_LOADED) {
            session.openForRead(null);
        }
    }

    public void onResume() {
        Session session = Session.getActiveSession();
        if (session != null) {
            session.addCallback(callback);
        }
    }

    public void onPause() {
        Session session = Session.getActiveSession();
        if (session != null) {
            session.removeCallback(callback);
        }
    }

    /** Nothing to do: the stand-in signs in without a sign-in activity. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Nothing to keep: the active session outlives the activity. */
    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        Session session = Session.getActiveSession();
        if (session != null) {
            session.removeCallback(callback);
        }
    }
}
