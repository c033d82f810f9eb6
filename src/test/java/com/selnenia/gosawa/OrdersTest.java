/*
 * Drives the My orders list and its detail screen from the drawer of a logged-in main screen, and
 * checks the text and colours that rows and details show. Each test first goes through orders(),
 * which waits until the list's adapter holds three rows. The tests then build row views straight
 * from the adapter with getView and tap them with performItemClick. The detail screen is read
 * through its window's decor view.
 */
package com.selnenia.gosawa;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selnenia.gosawa.host.AppHost;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class OrdersTest extends AppTestBase {

    /**
     * Compared with getCurrentTextColor, which returns a full ARGB int, so each constant carries
     * the opaque alpha byte as well as the colour.
     */
    private static final int GREEN = 0xFF2E7D32;
    private static final int RED = 0xFFC62828;

    private static ListView orders(MyOrdersActivity activity) {
        ListView list = activity.findViewById(R.id.my_orders_list);
        // Waiting for exactly three rows, not only for an adapter, keeps later reads of positions
        // 0 to 2 from running before the server's list arrives. The waitFor result is asserted so
        // that a timeout fails here and not later as an index error.
        assertTrue(AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3));
        return list;
    }

    private static TextView text(View root, int id) {
        return root.findViewById(id);
    }

    /** The user's orders from the server; tapping one shows its details, the date as "MMM dd, yyyy", paid in green. */
    @Test
    public void myOrdersAndOrderDetails() {
        ListView list = orders((MyOrdersActivity) fromDrawer(loggedInMain(), "My orders"));
        // getView(0, null, list) builds a fresh row with no recycled view, and position 0 with id
        // 0 makes the listener open the first order.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        MyOrdersInformationActivity details = (MyOrdersInformationActivity) AppHost.followStarted();
        View root = details.getWindow().getDecorView();
        assertEquals("Order 5001", text(root, R.id.textview_orderid).getText().toString());
        assertEquals("Placed on Mar 02, 2024", text(root, R.id.textview_order_date).getText().toString());
        assertEquals("Pizza Night for Two - Voucher for one", text(root, R.id.textview_item_desc).getText().toString());
        assertEquals("Paid", text(root, R.id.textview_orderstatus).getText().toString());
        assertEquals(GREEN, text(root, R.id.textview_orderstatus).getCurrentTextColor());
        // The details section must be visible once the tapped order's information is in place.
        assertEquals(View.VISIBLE, root.findViewById(R.id.linearlayout_orderdetails).getVisibility());
    }

    /** Rows and details: a status other than paid is red, and every row's date is "Placed on MMM dd, yyyy". */
    @Test
    public void otherStatusIsRedAndRowDatesAreFormatted() {
        ListView list = orders((MyOrdersActivity) fromDrawer(loggedInMain(), "My orders"));
        // Position 1 is expected to be a paid order and position 2 a pending one, as the
        // assertions below check.
        View paid = list.getAdapter().getView(1, null, list);
        View pending = list.getAdapter().getView(2, null, list);
        assertEquals("Placed on Jan 10, 2020", text(paid, R.id.textview_order_date).getText().toString());
        assertEquals(GREEN, text(paid, R.id.textview_orderstatus).getCurrentTextColor());
        assertEquals("Placed on Jun 20, 2024", text(pending, R.id.textview_order_date).getText().toString());
        assertEquals("Pending", text(pending, R.id.textview_orderstatus).getText().toString());
        assertEquals(RED, text(pending, R.id.textview_orderstatus).getCurrentTextColor());
        // The pending row built above is passed as the clicked view, with position 2 and id 2, so
        // the details opened are that order's.
        list.performItemClick(pending, 2, 2);
        View details = AppHost.followStarted().getWindow().getDecorView();
        assertEquals(RED, text(details, R.id.textview_orderstatus).getCurrentTextColor());
    }
}
