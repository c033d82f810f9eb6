package com.selnenia.gosawa;

import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.selnenia.gosawa.adapters.DealsRecyclerAdapter;
import com.selnenia.gosawa.server.objects.Deal;
import com.selnenia.gosawa.fragments.DealsFragment;
import com.selnenia.gosawa.host.AppHost;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A phone-sized screen (Robolectric's default one is too short for a whole deal row to show). */
@Config(qualifiers = "w360dp-h640dp")
public class DealsTest extends AppTestBase {

    /** A tab per category of the city; each lists its deals; scrolling to the end appends the next page. */
    @Test
    public void categoryTabsListTheirDealsAndPageOnScroll() {
        MainActivity main = loggedInMain();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.sliding_tab_layout)).getChildAt(0);
        assertEquals("Food & Drink\nBeauty & Spa\nThings To Do\n", AppHost.texts(tabs));

        XRecyclerView food = list(main, "10");
        assertTrue(AppHost.waitFor(() -> food.getAdapter() != null && food.getChildCount() > 0));
        assertEquals(10, food.getAdapter().getItemCount());
        assertEquals("Pizza Night for Two - save 50%\nKitchen 1\nBeirut\n$20.00\n$10.00\n", AppHost.texts(food.getChildAt(0)));
        ImageView image = food.getChildAt(0).findViewById(R.id.deals_image);
        // the server's pictures are 64x48, the placeholder 64x40
        assertTrue(AppHost.waitFor(() -> ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight() == 48));

        food.scrollBy(0, 100000);
        assertTrue(AppHost.waitFor(() -> food.getAdapter().getItemCount() == 12));
        food.scrollBy(0, 100000);
        assertTrue(AppHost.texts(food.getLayoutManager().findViewByPosition(11)).contains("Kitchen 12"));

        tabs.getChildAt(1).performClick();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        assertTrue(tabs.getChildAt(1).isSelected());
        XRecyclerView spa = list(main, "11");
        assertTrue(AppHost.waitFor(() -> spa.getChildCount() > 0));
        assertEquals("60 minute massage\nCalm Spa\nBeirut\n27 Bought\n$90.00\n$45.00\n", AppHost.texts(spa.getChildAt(0)));
    }

    /** A recycled row bound to a deal without picture or locations keeps neither of the deal it showed before. */
    @Test
    public void recycledRowKeepsNothingOfThePreviousDeal() {
        MainActivity main = loggedInMain();
        XRecyclerView food = list(main, "10");
        assertTrue(AppHost.waitFor(() -> food.getChildCount() > 0));
        DealsRecyclerAdapter.ViewHolder row = (DealsRecyclerAdapter.ViewHolder) food.getChildViewHolder(food.getChildAt(0));
        assertTrue(AppHost.waitFor(() -> ((BitmapDrawable) row.image.getDrawable()).getBitmap().getHeight() == 48));
        assertEquals("Beirut", row.addressTextView.getText().toString());

        ArrayList<Deal> plain = new ArrayList<>(List.of(new Deal("900", "Plain deal", "5", null, true)));
        new DealsRecyclerAdapter(main, plain).onBindViewHolder(row, 0);
        assertEquals("", row.addressTextView.getText().toString());
        assertEquals(40, ((BitmapDrawable) row.image.getDrawable()).getBitmap().getHeight());
    }

    /** Paging rules: the last page (status 0) stops paging; a pull at the top reloads page 1, which replaces the list. */
    @Test
    public void lastPageStopsPagingAndPullReloadsPageOne() {
        MainActivity main = loggedInMain();
        XRecyclerView food = list(main, "10");
        assertTrue(AppHost.waitFor(() -> food.getAdapter() != null && food.getAdapter().getItemCount() == 10));
        food.scrollBy(0, 100000);
        assertTrue(AppHost.waitFor(() -> food.getAdapter().getItemCount() == 12));
        int requests = server.requests("/connect/deals");

        food.scrollBy(0, -1000);
        food.scrollBy(0, 100000); // at the end of the last page: no further request
        food.scrollBy(0, -100000);
        pull(food);
        assertTrue(AppHost.waitFor(() -> food.getAdapter().getItemCount() == 10));
        // the serial task queue runs any page request the scroll made before the reload
        assertEquals(requests + 1, server.requests("/connect/deals"));
        assertEquals("Pizza Night for Two - save 50%\nKitchen 1\nBeirut\n$20.00\n$10.00\n", AppHost.texts(food.getChildAt(0)));
    }

    /** The deals list of the tab for this category. */
    private static XRecyclerView list(MainActivity main, String categoryId) {
        return fragment(main, categoryId).getView().findViewById(R.id.todays_deals_list);
    }

    private static Fragment fragment(MainActivity main, String categoryId) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DealsFragment && categoryId.equals(fragment.getArguments().getString("categoryId"))) {
                return fragment;
            }
        }
        throw new AssertionError("No tab for category " + categoryId);
    }

    /** A finger pulls the list down by 200 px from its top. */
    private static void pull(XRecyclerView list) {
        long now = SystemClock.uptimeMillis();
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 110}, {MotionEvent.ACTION_UP, 210}}) {
            MotionEvent event = MotionEvent.obtain(now, now, step[0], 50, step[1], 0);
            list.dispatchTouchEvent(event);
            event.recycle();
        }
    }
}
