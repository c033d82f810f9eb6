/*
 * Holds state shared across the whole app: a lazily built BufferProvider, city and category data
 * and a CookieStore that other code sets and reads, and one analytics Tracker. onCreate starts
 * OneSignal push handling as soon as the process starts. The static getInstance caches the running
 * application object from any context, and the static getTracker goes through that object, so
 * every screen shares one tracker.
 */
package com.selnenia.gosawa;

import android.app.Application;
import android.content.Context;

import com.selnenia.gosawa.server.BufferProvider;
import com.selnenia.gosawa.server.objects.CategoryDeals;
import com.selnenia.gosawa.server.objects.Cities;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.onesignal.OneSignal;

import java.util.ArrayList;

import org.apache.http.client.CookieStore;

public class ApplicationContext extends Application {

    /**
     * Built on the first getBufferProvider call from the application context, so it does not keep
     * any activity alive.
     */
    private BufferProvider mProvider;
    /**
     * Stays null until setCities is called; getCities returns whatever was last set.
     */
    private Cities cities;
    private ArrayList<CategoryDeals> categories;
    private CookieStore mCookieStore;

    /**
     * Filled by the first getInstance call rather than in onCreate.
     */
    private static ApplicationContext instance;

    /**
     * The instance is the running application, taken from the context on first call.
     */
    public static ApplicationContext getInstance(Context context) {
        if (instance == null) {
            // The cast works only when the running Application object is this class.
            instance = (ApplicationContext) context.getApplicationContext();
        }
        return instance;
    }

    /**
     * Property id that the single Tracker is created with.
     */
    private static final String PROPERTY_ID = "UA-00000000-0";

    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();

        // Notifications that arrive while the app is in the foreground are shown as notifications.
        // Unsubscribing when notifications are turned off keeps the push subscription in step with
        // the user's setting.
        OneSignal.startInit(this)
                        .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                        .unsubscribeWhenNotificationsAreDisabled(true)
                        .init();
    }

    public BufferProvider getBufferProvider() {
        if (mProvider == null) {
            mProvider = new BufferProvider(getApplicationContext());
        }
        return mProvider;
    }

    public Cities getCities() {
        return cities;
    }

    public void setCities(Cities cities) {
        this.cities = cities;
    }

    public ArrayList<CategoryDeals> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<CategoryDeals> categories) {
        this.categories = categories;
    }

    public CookieStore getCookieStore() {
        return mCookieStore;
    }

    public void setCookieStore(CookieStore store) {
        mCookieStore = store;
    }

    /**
     * Synchronized so that concurrent first calls create just one Tracker. The context is used
     * only on that first call.
     */
    synchronized public Tracker getGoogleTracker(Context context) {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
            mTracker = analytics.newTracker(PROPERTY_ID);
        }
        return mTracker;
    }

    /**
     * The tracker always comes from the application's own object, whatever context is passed in.
     */
    public static Tracker getTracker(Context context) {
        return getInstance(context).getGoogleTracker(context);
    }
}
