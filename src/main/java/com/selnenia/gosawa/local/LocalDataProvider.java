/*
 * Keeps the app's small persistent settings and login state in one private SharedPreferences file,
 * reached through a lazily created shared instance. Every setter writes its key with a synchronous
 * commit. Every getter supplies a default when its key is absent: true for the notification and
 * both tip-screen flags, false for logged-in, LoginType.NONE for the login type, and an empty
 * string for text values. saveLoginInfo and clearLogin also flip the logged-in flag, so that flag
 * follows the stored credentials.
 */
package com.selnenia.gosawa.local;

import android.content.Context;
import android.content.SharedPreferences;

public class LocalDataProvider
{

    private static LocalDataProvider instance;

    private static String PREFERENCES_KEY = "gosawa_prefs";
    private SharedPreferences preferences;


    /**
     * Integer codes stored under "logintype"; getLoginType returns NONE (0) when nothing has been
     * saved yet.
     */
    public interface LoginType
    {
        public static int FACEBOOK = 2;
        public static int GOSAWA = 1;
        public static int NONE = 0;
    }


    /**
     * Only the context passed on the first call opens the preferences; later calls ignore their
     * argument and return that same object.
     */
    public static LocalDataProvider getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new LocalDataProvider();
            instance.preferences = context.getSharedPreferences(PREFERENCES_KEY,
                                                                context.MODE_PRIVATE);
        }
        return instance;
    }


    public void saveNotification(boolean isOn)
    {
        preferences.edit().putBoolean("notification",isOn).commit();
    }
    public boolean getNotification()
    {
        return preferences.getBoolean("notification",true);
    }
    
    /**
     * The Boolean is unboxed for putBoolean, so passing null throws NullPointerException instead
     * of storing anything.
     */
    public void setLoggedIn(Boolean loggedIn)
    {
        preferences.edit().putBoolean("loggedin",loggedIn).commit();
    }

    public boolean getLoggedIn()
    {
        return preferences.getBoolean("loggedin", false);
    }

    /**
     * Same unboxing rule as setLoggedIn: a null argument throws.
     */
    public void setShowTipScreen(Boolean showTipScreen)
    {
        preferences.edit().putBoolean("tipScreen",showTipScreen).commit();
    }

    public boolean getShowTipScreen()
    {
        return preferences.getBoolean("tipScreen", true);
    }

    /**
     * Email and password go out in one commit, then setLoggedIn makes a second commit that sets
     * the flag to true.
     */
    public void saveLoginInfo(String email, String password)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("email",email);
        editor.putString("password", password);
        editor.commit();
        setLoggedIn(true);
    }

    public void saveUserID(String userID)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("userID", userID);
        editor.commit();
    }

    public String getUserID()
    {
        return preferences.getString("userID", "");
    }

    public void saveLoginType(int type)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("logintype", type);
        editor.commit();
    }

    public int getLoginType()
    {
        return preferences.getInt("logintype", LoginType.NONE);
    }

    public String getEmail()
    {
        return preferences.getString("email", "");
    }

    public String getPassword()
    {
        return preferences.getString("password", "");
    }

    /**
     * Only the password is blanked, so getEmail, getUserID, getLoginType and the session values
     * still return their last stored values after this call.
     */
    public void clearLogin()
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("password", "");
        editor.commit();
        setLoggedIn(false);
    }

    public String getUserCredit()
    {
        return preferences.getString("userCredit","");
    }

    public void saveUserCredit(String credit)
    {
        preferences.edit().putString("userCredit", credit).commit();
    }

    /**
     * Name and ID are written by two separate commits, one after the other, not as one combined
     * edit.
     */
    public void saveSession(String name, String id)
    {
        preferences.edit().putString("sessionName", name).commit();
        preferences.edit().putString("sessionID", id).commit();
    }

    public String getSessionName()
    {
        return preferences.getString("sessionName","");
    }

    public String getSessionID()
    {
        return preferences.getString("sessionID", "");
    }
    
    /**
     * Uses its own key, separate from "tipScreen", so the two tip flags change independently.
     */
    public boolean getFirstTimeTipScreen(){
    	return preferences.getBoolean("firstTimeTipScreen", true);
    }
    
    public void setFirstTimeTipScreen(Boolean isFirstTime){
        preferences.edit().putBoolean("firstTimeTipScreen",isFirstTime).commit();
    }
}
