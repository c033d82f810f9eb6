package com.selnenia.gosawa;

import android.content.Intent;
import android.widget.EditText;

import com.facebook.Session;
import com.selnenia.gosawa.host.AppHost;
import com.selnenia.gosawa.host.DealsServer;
import com.selnenia.gosawa.local.LocalDataProvider;
import com.selnenia.gosawa.server.ServerDataProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/**
 * Each test gets a fresh stand-in deals server that the app is pointed at, and the app's
 * process-wide singletons are cleared, as a new process would have them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** The registered user of the stand-in server's data. */
    protected static final String EMAIL = "test@example.com";
    protected static final String PASSWORD = "secret123";

    protected DealsServer server;

    @Before
    public void startServer() throws Exception {
        for (Class<?> type : new Class<?>[]{ServerDataProvider.class, LocalDataProvider.class, ApplicationContext.class}) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        Session.setActiveSession(null);
        server = DealsServer.start(0);
        System.setProperty("gosawa.server", server.getBaseUrl());
    }

    /** Logs in through the Login screen with the given pair and waits for the next screen to be asked for. */
    protected Intent login(LoginActivity login, String email, String password) {
        ((EditText) login.findViewById(R.id.login_email)).setText(email);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login).performClick();
        Intent[] next = new Intent[1];
        AppHost.waitFor(() -> (next[0] = AppHost.nextStarted()) != null || ShadowToast.getLatestToast() != null);
        return next[0];
    }

    /** The main screen of the registered user, reached through the Login screen. */
    protected MainActivity loggedInMain() {
        Intent main = login(AppHost.launch(LoginActivity.class, null), EMAIL, PASSWORD);
        MainActivity activity = (MainActivity) AppHost.launch(MainActivity.class, main);
        return activity;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Taps the main screen's drawer item of this name and starts the screen it asks for. */
    protected android.app.Activity fromDrawer(MainActivity main, String name) {
        android.widget.ListView list = main.findViewById(R.id.drawer_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((com.selnenia.gosawa.local.objects.DrawerItem) list.getAdapter().getItem(i)).getName())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return AppHost.followStarted();
            }
        }
        throw new AssertionError("No drawer item " + name);
    }
}
