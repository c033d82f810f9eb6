/*
 * Checks the My rewards list opened from the drawer, and the separate reward information screen.
 * Each test waits for three rows from the server, then builds row views from the adapter and reads
 * their texts and colours. text() casts the found view to TextView and returns its text as a
 * String. The information screen is launched with a Reward taken from the adapter as its "reward"
 * extra.
 */
package com.selnenia.gosawa;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selnenia.gosawa.host.AppHost;
import com.selnenia.gosawa.server.objects.Reward;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RewardsTest extends AppTestBase {

    /**
     * Opaque ARGB ints, because getCurrentTextColor includes the alpha byte.
     */
    private static final int GREEN = 0xFF2E7D32;
    private static final int RED = 0xFFC62828;

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The reward entries from the server with their points; one reward shown by MyRewardsInformationActivity. */
    @Test
    public void myRewardsAndRewardInformation() {
        MyRewardsActivity rewards = (MyRewardsActivity) fromDrawer(loggedInMain(), "My rewards");
        ListView list = rewards.findViewById(R.id.my_rewards_list);
        // All three rows must be present before positions 0 to 2 are read.
        assertTrue(AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Welcome bonus", text(row, R.id.textview_item_desc));
        assertEquals("50 pts", text(row, R.id.textview_points));
        // Reward rows carry the "Placed on" prefix followed by a time of day.
        assertEquals("Placed on Jan 10, 2020 09:15 AM", text(row, R.id.textview_order_date));

        // Nothing in the app opens the information screen (the rows are disabled): it is started directly.
        Reward reward = (Reward) list.getAdapter().getItem(2);
        // The adapter item is passed as it is, and putExtra accepts it only because Reward is
        // Serializable or Parcelable. This reward has negative points.
        Intent intent = new Intent(AppHost.app(), MyRewardsInformationActivity.class).putExtra("reward", reward);
        MyRewardsInformationActivity info = AppHost.launch(MyRewardsInformationActivity.class, intent);
        assertEquals("Points redeemed for store credit", text(info.getWindow().getDecorView(), R.id.my_rewards_information_name));
        // The information screen shows the bare signed number, without " pts", and its date
        // without the "Placed on" prefix.
        assertEquals("-30", text(info.getWindow().getDecorView(), R.id.my_rewards_information_points));
        assertEquals("Apr 18, 2024 10:00 AM", text(info.getWindow().getDecorView(), R.id.my_rewards_information_date));
    }

    /** Points are green, negative points red; each row's date is read and shown as "Placed on MMM dd, yyyy HH:mm a"; rows are not tappable. */
    @Test
    public void rewardPointColoursAndDates() {
        MyRewardsActivity rewards = (MyRewardsActivity) fromDrawer(loggedInMain(), "My rewards");
        ListView list = rewards.findViewById(R.id.my_rewards_list);
        assertTrue(AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3));
        View afternoon = list.getAdapter().getView(1, null, list);
        View redeemed = list.getAdapter().getView(2, null, list);
        // The afternoon entry shows "02:20 PM" in the row.
        assertEquals("Placed on Mar 02, 2024 02:20 PM", text(afternoon, R.id.textview_order_date));
        assertEquals(GREEN, ((TextView) afternoon.findViewById(R.id.textview_points)).getCurrentTextColor());
        assertEquals("-30 pts", text(redeemed, R.id.textview_points));
        // The negative value, -30, turns the points red, while the positive row above stays green.
        assertEquals(RED, ((TextView) redeemed.findViewById(R.id.textview_points)).getCurrentTextColor());
        // The rows are disabled, which is why the information screen is launched directly in the
        // other test.
        assertFalse(list.getAdapter().isEnabled(0));
    }
}
