package com.selnenia.gosawa;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.selnenia.gosawa.fragments.DealsFragment;
import com.selnenia.gosawa.host.AppHost;
import com.selnenia.gosawa.local.objects.DrawerItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DrawerTest extends AppTestBase {

    /** The drawer icon opens it with the logged-in items, credit, points and version; an item opens its screen; the menu key closes it. */
    @Test
    public void drawerShowsAccountItemsAndOpensScreens() {
        MainActivity main = loggedInMain();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        main.findViewById(R.id.container_header_start).performClick();
        assertTrue(settle(drawer, true));
        assertTrue(AppHost.waitFor(() -> AppHost.texts(drawer).contains("40 pts")));
        assertTrue(AppHost.texts(main.findViewById(R.id.drawer_top)).startsWith("$15.00\n40 pts\n"));
        assertEquals("Version 3.0.4\nAll rights reserved.", AppHost.texts(main.findViewById(R.id.textview_appversion)).trim());
        assertEquals("[My coupons, My orders, My rewards, User profile, Help, Terms of use, Privacy policy, "
                + "Rewards points, Store credit, Rate us, Tell your friends, Logout]", items(main).toString());
        assertEquals("40 pts", item(main, "Rewards points").getCredits());
        assertEquals("$15.00", item(main, "Store credit").getCredits());

        assertEquals(HelpTextActivity.class, fromDrawer(main, "Help").getClass());
        main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertTrue(settle(drawer, false));
    }

    /** Rate us, tell your friends, the social and the rewards-page buttons send their intents. */
    @Test
    public void drawerLinksSendTheirIntents() {
        MainActivity main = loggedInMain();
        tap(main, "Rate us");
        assertEquals("https://play.google.com/store/apps/details?id=com.selnenia.gosawa&hl=en", AppHost.nextStarted().getDataString());
        tap(main, "Tell your friends");
        Intent send = AppHost.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.selnenia.gosawa&hl=en", send.getStringExtra(Intent.EXTRA_TEXT));
        main.findViewById(R.id.social_facebook).performClick();
        assertEquals(main.getString(R.string.gosawa_facebook), AppHost.nextStarted().getDataString());
        main.findViewById(R.id.my_rewards_landing_page).performClick();
        assertEquals(main.getString(R.string.my_rewards_landing_page), AppHost.nextStarted().getDataString());
    }

    /** The logged-out drawer's Location lists the cities; picking one rebuilds the tabs with that city's categories and deals. */
    @Test
    public void locationRebuildsTabsForTheChosenCity() {
        MainActivity main = skippedMain();
        assertEquals("[Sign in, Sign up, Location, Help, Terms of use, Privacy policy, Rate us, Tell your friends]",
                items(main).toString());
        AlertDialog cities = location(main);
        assertEquals(3, cities.getListView().getCount());
        assertEquals("Shelbyville", cities.getListView().getItemAtPosition(1));
        shadowOf(cities).clickOnItem(1);

        assertTrue(AppHost.waitFor(() -> AppHost.texts(main.findViewById(R.id.sliding_tab_layout)).equals("Food & Drink\nThings To Do\n")));
        assertTrue(AppHost.waitFor(() -> AppHost.texts(dealsOf(main, "10")).contains("Large pizza with drinks\nHarbor Slice\n")));
        assertEquals("Shelbyville", item(main, "Location").getCredits());
    }

    /** A city without deals: the toast, the tabs stay, and the current city and the Location row go back to the old one. */
    @Test
    public void cityWithoutDealsKeepsTheOldOne() {
        MainActivity main = skippedMain();
        shadowOf(location(main)).clickOnItem(1);
        assertTrue(AppHost.waitFor(() -> AppHost.texts(main.findViewById(R.id.sliding_tab_layout)).equals("Food & Drink\nThings To Do\n")));

        shadowOf(location(main)).clickOnItem(2);
        assertTrue(AppHost.waitFor(() -> ShadowToast.getLatestToast() != null));
        assertEquals("The City you selected has no deals", ShadowToast.getTextOfLatestToast());
        assertEquals("Food & Drink\nThings To Do\n", AppHost.texts(main.findViewById(R.id.sliding_tab_layout)));
        assertEquals("Shelbyville", item(main, "Location").getCredits());
        assertEquals(1, location(main).getListView().getCheckedItemPosition());
    }

    /** The main screen reached by the Login screen's Skip (logged out). */
    private MainActivity skippedMain() {
        LoginActivity login = AppHost.launch(LoginActivity.class, null);
        login.findViewById(R.id.container_header_end).performClick();
        assertTrue(AppHost.waitFor(login::isFinishing));
        return (MainActivity) AppHost.followStarted();
    }

    private AlertDialog location(MainActivity main) {
        tap(main, "Location");
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps the drawer item of this name, leaving what it starts to be read. */
    private static void tap(MainActivity main, String name) {
        ListView list = main.findViewById(R.id.drawer_list);
        int i = items(main).indexOf(name);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    /** The names of the drawer's items. */
    private static List<String> items(MainActivity main) {
        ListView list = main.findViewById(R.id.drawer_list);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            items.add(((DrawerItem) list.getAdapter().getItem(i)).getName());
        }
        return items;
    }

    private static DrawerItem item(MainActivity main, String name) {
        return (DrawerItem) ((ListView) main.findViewById(R.id.drawer_list)).getAdapter().getItem(items(main).indexOf(name));
    }

    private static ViewGroup dealsOf(MainActivity main, String categoryId) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DealsFragment && categoryId.equals(fragment.getArguments().getString("categoryId"))) {
                return fragment.getView().findViewById(R.id.todays_deals_list);
            }
        }
        throw new AssertionError("No tab for category " + categoryId);
    }

    /**
     * Runs the drawer's slide frame by frame until it is open (or closed). Robolectric does not
     * draw, and the drawer moves in computeScroll, which drawing calls on each frame.
     */
    private static boolean settle(DrawerLayout drawer, boolean open) {
        for (int frame = 0; frame < 100 && drawer.isDrawerOpen(GravityCompat.START) != open; frame++) {
            AppHost.pass(16);
            drawer.computeScroll();
        }
        return drawer.isDrawerOpen(GravityCompat.START) == open;
    }
}
