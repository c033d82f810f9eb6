// Stand-in for the Facebook SDK 3 Session (sign-in service; not rebuilt): signing in opens the
// session at once for a fixed stand-in person, with the asked permissions and a token, and reports
// OPENED to the callbacks on the main thread. Like the SDK's token cache, the person, token and
// permissions are kept in the app's SharedPreferences, so a Session made later (the one
// UiLifecycleHelper makes on the next start) comes back with them; closeAndClearTokenInformation
// forgets them.
//
// The stand-in person is the e-mail address in the system property "gosawa.facebook.user"
// (default "fbuser@example.com"); the token is derived from it, so the same person always gets
// the same token: "FBSTANDIN" followed by the address in URL-safe Base64 without padding.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Session {

    /** System property naming the stand-in person (an e-mail address). */
    public static final String USER_PROPERTY = "gosawa.facebook.user";
    public static final String DEFAULT_USER = "fbuser@example.com";

    private static final String CACHE_NAME = "com.facebook.standin.TokenCache";
    private static final String KEY_USER = "user";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_PERMISSIONS = "permissions";

    private static Session activeSession;

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    private final Context context;
    private final String applicationId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<StatusCallback> callbacks = new ArrayList<>();

    private SessionState state;
    private String user;
    private String accessToken;
    private List<String> permissions = new ArrayList<>();

    /** A session for the given context, with what the token cache holds (if anything). */
    Session(Context context, String applicationId) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
        this.applicationId = applicationId;
        SharedPreferences cache = cache();
        String cachedToken = cache.getString(KEY_TOKEN, null);
        if (cachedToken != null) {
            accessToken = cachedToken;
            user = cache.getString(KEY_USER, null);
            permissions = split(cache.getString(KEY_PERMISSIONS, ""));
            state = SessionState.CREATED_TOKEN_LOADED;
        } else {
            state = SessionState.CREATED;
        }
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        activeSession = session;
    }

    /**
     * Signs in: a session whose cached token already covers the asked permissions is opened with
     * it; otherwise the stand-in person signs in with the asked permissions and a token derived
     * from the person, which are cached. Callbacks hear OPENED on the main thread.
     */
    public void openForRead(OpenRequest request) {
        if (state == SessionState.OPENED || state == SessionState.CLOSED) {
            throw new UnsupportedOperationException(
                    "Session: an attempt was made to open a session that is " + state);
        }
        List<String> asked = request != null ? request.permissions : Collections.<String>emptyList();
        if (request != null && request.callback != null) {
            addCallback(request.callback);
        }
        if (state != SessionState.CREATED_TOKEN_LOADED || !permissions.containsAll(asked)) {
            String person = System.getProperty(USER_PROPERTY, DEFAULT_USER);
            List<String> granted = new ArrayList<>();
            if (person.equals(user)) {
                granted.addAll(permissions);
            }
            for (String permission : asked) {
                if (!granted.contains(permission)) {
                    granted.add(permission);
                }
            }
            user = person;
            accessToken = tokenFor(person);
            permissions = granted;
            cache().edit()
                    .putString(KEY_USER, user)
                    .putString(KEY_TOKEN, accessToken)
                    .putString(KEY_PERMISSIONS, TextUtils.join(",", permissions))
                    .apply();
        }
        changeState(SessionState.OPENED);
    }

    /** The granted permissions; empty when nobody has signed in. */
    public List<String> getPermissions() {
        return Collections.unmodifiableList(new ArrayList<>(permissions));
    }

    /** The token, or null when nobody has signed in. */
    public String getAccessToken() {
        return accessToken;
    }

    public boolean isOpened() {
        return state.isOpened();
    }

    /** Closes the session; the token cache is kept for the next session. */
    public void close() {
        if (state != SessionState.CLOSED) {
            changeState(SessionState.CLOSED);
        }
    }

    /** Closes the session and forgets the person, token and permissions, in memory and cache. */
    public void closeAndClearTokenInformation() {
        cache().edit().clear().apply();
        user = null;
        accessToken = null;
        permissions = new ArrayList<>();
        close();
    }

    SessionState getState() {
        return state;
    }

    /** The signed-in person's e-mail address, or null. */
    String getUser() {
        return user;
    }

    void addCallback(StatusCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    void removeCallback(StatusCallback callback) {
        callbacks.remove(callback);
    }

    private void changeState(final SessionState newState) {
        state = newState;
        final List<StatusCallback> listeners = new ArrayList<>(callbacks);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (StatusCallback callback : listeners) {
                    callback.call(Session.this, newState, null);
                }
            }
        });
    }

    private SharedPreferences cache() {
        return context.getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
    }

    static String tokenFor(String person) {
        return "FBSTANDIN" + Base64.encodeToString(person.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    private static List<String> split(String joined) {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(joined)) {
            list.addAll(Arrays.asList(joined.split(",")));
        }
        return list;
    }

    @Override
    public String toString() {
        return "Session{state=" + state + ", appId=" + applicationId + ", user=" + user
                + ", permissions=" + permissions + "}";
    }

    /** Makes sessions for a context, optionally naming the Facebook application. */
    public static class Builder {
        private final Context context;
        private String applicationId;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setApplicationId(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        public Session build() {
            return new Session(context, applicationId);
        }
    }

    /** What openForRead asks for: permissions and the callback to report to. */
    public static class OpenRequest {
        private List<String> permissions = new ArrayList<>();
        private StatusCallback callback;
        private SessionDefaultAudience defaultAudience;
        private SessionLoginBehavior loginBehavior;

        public OpenRequest(Activity activity) {
        }

        public OpenRequest setPermissions(List<String> permissions) {
            this.permissions = permissions != null ? new ArrayList<>(permissions) : new ArrayList<String>();
            return this;
        }

        public OpenRequest setPermissions(String... permissions) {
            return setPermissions(permissions != null ? Arrays.asList(permissions) : null);
        }

        public OpenRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }

        public OpenRequest setDefaultAudience(SessionDefaultAudience defaultAudience) {
            this.defaultAudience = defaultAudience;
            return this;
        }

        public OpenRequest setLoginBehavior(SessionLoginBehavior loginBehavior) {
            this.loginBehavior = loginBehavior;
            return this;
        }
    }
}
