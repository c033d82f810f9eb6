package com.selnenia.gosawa;

import com.facebook.Session;
import com.selnenia.gosawa.host.DealsServer;
import com.selnenia.gosawa.local.LocalDataProvider;
import com.selnenia.gosawa.server.ServerDataProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * Each test gets a fresh stand-in deals server that the app is pointed at, and the app's
 * process-wide singletons are cleared, as a new process would have them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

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

    @After
    public void stopServer() {
        server.stop();
    }
}
