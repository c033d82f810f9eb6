package com.selnenia.gosawa;

import android.content.Intent;

import com.selnenia.gosawa.host.AppHost;
import com.selnenia.gosawa.local.LocalDataProvider;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTestBase {

    /** J2: the pair is checked, the login saved, cities and categories fetched, MainActivity opens. */
    @Test
    public void emailLoginOpensMain() {
        Intent next = login(AppHost.launch(LoginActivity.class, null), EMAIL, PASSWORD);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        LocalDataProvider saved = LocalDataProvider.getInstance(AppHost.app());
        assertEquals(1, saved.getLoginType());
        assertEquals(EMAIL, saved.getEmail());
        assertTrue(((ApplicationContext) AppHost.app()).getCategories().size() > 0);
    }
}
