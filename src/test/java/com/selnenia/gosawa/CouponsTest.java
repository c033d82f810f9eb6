/*
 * Drives the coupon screens end to end against the server that AppTestBase starts. Each test opens
 * My coupons from the drawer and finds a tab's list through the fragment whose "coupontypeID"
 * argument matches. Before a list is read, the test waits until it holds an expected count of
 * rows, since lists fill only after the server replies. The tests then check details, the call and
 * locate dialogs, sorting, the mark-as-used menu, and how coupons move between tabs.
 */
package com.selnenia.gosawa;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selnenia.gosawa.adapters.LocationDialogAdapter;
import com.selnenia.gosawa.host.AppHost;
import com.selnenia.gosawa.server.objects.Coupon;
import com.selnenia.gosawa.server.objects.Location;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CouponsTest extends AppTestBase {

    private static final String PIZZA = "Pizza Night for Two - Voucher for one";
    private static final String SUSHI = "Sushi Platter - Voucher for one";

    /** The list of the tab whose coupon type id is given ("0" available, "1" expired, "2" used). */
    private static ListView tab(MyCouponsActivity coupons, String type) {
        for (Fragment fragment : coupons.getSupportFragmentManager().getFragments()) {
            // Every fragment the manager holds must carry arguments, or getString fails. Fragments
            // without a view yet are passed over, so null means the tab is not built.
            if (type.equals(fragment.getArguments().getString("coupontypeID")) && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.my_coupon_list);
            }
        }
        return null;
    }

    /** The coupon titles the tab lists, in their order, once it has loaded the given number. */
    private static String titles(MyCouponsActivity coupons, String type, int count) {
        StringBuilder out = new StringBuilder();
        // Waits for an exact count rather than any rows. After mark as used, the available tab
        // must drop from 2 to 1, and a stale list of 2 would otherwise be read.
        AppHost.waitFor(() -> {
            ListView list = tab(coupons, type);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == count;
        });
        ListView list = tab(coupons, type);
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.append(((Coupon) list.getAdapter().getItem(i)).getTitle()).append('\n');
        }
        return out.toString();
    }

    /** Taps the tab's coupon at this position and starts its details screen. */
    private static MyCouponsInfomationActivity open(MyCouponsActivity coupons, String type, int position) {
        ListView list = tab(coupons, type);
        // Clicking with a freshly built row fires the list's item listener as a tap would.
        // followStarted then launches the screen that listener asked for.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return (MyCouponsInfomationActivity) AppHost.followStarted();
    }

    /** Tabs from the server; details with QR; call and locate dialogs; mark as used moves the coupon and reloads. */
    @Test
    public void myCouponsDetailsDialogsAndMarkAsUsed() {
        MyCouponsActivity coupons = (MyCouponsActivity) fromDrawer(loggedInMain(), "My coupons");
        // The available tab starts in purchase order, newest first, so SUSHI leads.
        assertEquals(SUSHI + "\n" + PIZZA + "\n", titles(coupons, "0", 2));
        assertEquals("Full Body Massage - Voucher for two\n", titles(coupons, "1", 1));
        assertEquals("Escape Room for Four - Voucher for one\n", titles(coupons, "2", 1));

        MyCouponsInfomationActivity info = open(coupons, "0", 0);
        assertEquals(SUSHI, ((TextView) info.findViewById(R.id.coupon_name)).getText().toString());
        ImageView qr = info.findViewById(R.id.coupon_qr_image);
        assertTrue(AppHost.waitFor(() -> qr.getDrawable() instanceof BitmapDrawable));

        info.findViewById(R.id.coupon_call).performClick();
        ListView phones = ShadowDialog.getLatestDialog().findViewById(R.id.default_dialog_list);
        // Row 1 is the coupon's second branch, whose phone becomes the tel: URI.
        phones.performItemClick(phones.getAdapter().getView(1, null, phones), 1, 1);
        Intent dial = AppHost.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:555-0119", dial.getDataString());

        info.findViewById(R.id.coupon_locate).performClick();
        ListView places = ShadowDialog.getLatestDialog().findViewById(R.id.default_dialog_list);
        // Row 0's latitude and longitude go into the maps URL with zoom 12.
        places.performItemClick(places.getAdapter().getView(0, null, places), 0, 0);
        Intent maps = AppHost.nextStarted();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        assertEquals("http://maps.google.com/?q=39.7817,-89.6501&z=12", maps.getDataString());

        info.findViewById(R.id.coupon_used).performClick();
        assertTrue(AppHost.waitFor(info::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        // Handing the finished screen's result to the list screen makes it reload every tab.
        shadowOf(coupons).receiveResult(info.getIntent(), shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        // After the reload, SUSHI has moved from available (2 down to 1) to used (1 up to 2),
        // where it is listed ahead of the escape room.
        assertEquals(PIZZA + "\n", titles(coupons, "0", 1));
        assertEquals(SUSHI + "\nEscape Room for Four - Voucher for one\n", titles(coupons, "2", 2));
    }

    /** A locate-dialog row reused for a branch with a blank address shows that branch's city, not the address before it. */
    @Test
    public void locationRowWithBlankAddressShowsItsCity() {
        Gson gson = new Gson();
        // The second branch's address is a single space, which the adapter must treat as blank.
        ArrayList<Location> branches = new ArrayList<>(List.of(
                gson.fromJson("{\"address\":\"742 Evergreen Terrace\",\"city\":\"Beirut\"}", Location.class),
                gson.fromJson("{\"address\":\" \",\"city\":\"Shelbyville\"}", Location.class)));
        LocationDialogAdapter adapter = new LocationDialogAdapter(AppHost.app(), branches);
        View row = adapter.getView(0, null, null);
        TextView name = row.findViewById(R.id.dialog_row_name);
        assertEquals("742 Evergreen Terrace, Beirut", name.getText().toString());
        // Passing the first row back as convertView makes the adapter reuse it. The old address
        // would still show if the blank case left the text alone.
        adapter.getView(1, row, null);
        assertEquals("Shelbyville", name.getText().toString());
    }

    /** The filter dialog re-sorts every tab: expiry date latest first, then purchase date newest first again. */
    @Test
    public void couponsSortByExpiryAndPurchaseDate() {
        MyCouponsActivity coupons = (MyCouponsActivity) fromDrawer(loggedInMain(), "My coupons");
        assertEquals(SUSHI + "\n" + PIZZA + "\n", titles(coupons, "0", 2));
        coupons.findViewById(R.id.container_header_end).performClick();
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // Item 1 sorts by expiry; item 0, chosen below, goes back to purchase date.
        assertEquals("By expiry date", dialog.getAdapter().getItem(1));
        dialog.clickOnItem(1);
        // PIZZA rises to the top under latest-expiry-first, so its expiry is the later of the two.
        assertTrue(AppHost.waitFor(() -> PIZZA.equals(((Coupon) tab(coupons, "0").getAdapter().getItem(0)).getTitle())));
        coupons.findViewById(R.id.container_header_end).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(AppHost.waitFor(() -> SUSHI.equals(((Coupon) tab(coupons, "0").getAdapter().getItem(0)).getTitle())));
    }

    /** The mark-as-used menu is offered for an available coupon only, not for a used one; choosing it marks the coupon used. */
    @Test
    public void markAsUsedMenuOnlyForAvailableCoupons() {
        MyCouponsActivity coupons = (MyCouponsActivity) fromDrawer(loggedInMain(), "My coupons");
        titles(coupons, "0", 2);
        // Both tabs must hold their rows before open() taps into them.
        titles(coupons, "2", 1);
        MyCouponsInfomationActivity available = open(coupons, "0", 0);
        available.openOptionsMenu();
        assertNotNull(shadowOf(available).getOptionsMenu().findItem(R.id.coupon_used));
        shadowOf(available).clickMenuItem(R.id.coupon_used);
        assertTrue(AppHost.waitFor(available::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(available).getResultCode());
        MyCouponsInfomationActivity used = open(coupons, "2", 0);
        used.openOptionsMenu();
        assertNull(shadowOf(used).getOptionsMenu().findItem(R.id.coupon_used));
    }
}
