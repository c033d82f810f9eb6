/*
 * Robolectric tests of the deal screen, ShoppingActivity, reached from the list MainActivity
 * shows. openDeal waits until that list holds the wanted position, scrolls to it, clicks the row
 * and launches the started ShoppingActivity. The other helpers read a view's text, count the
 * children of a given type, find the first shown view of a type, and read the map's marker
 * positions. The countdown is driven by moving the main looper's clock with AppHost.pass, so no
 * test waits in real time for it.
 */
package com.selnenia.gosawa;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.selnenia.gosawa.host.AppHost;
import com.selnenia.gosawa.widgets.AspectRatioImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ShoppingTest extends AppTestBase {

    /** A deal tapped in a category's list shows all its details, and its options, map, call, directions and share work. */
    @Test
    public void categoryDealShowsDetails() {
        ShoppingActivity shop = openDeal(loggedInMain(), 0);
        String screen = AppHost.screen(shop);
        for (String text : new String[]{"Pizza Night for Two", "Kitchen 1", "-Fresh ingredients", "Valid for 90 days after purchase.",
                "Book ahead and enjoy.", "About Kitchen 1", "Voucher for two", "$18.00", "742 Evergreen Terrace"}) {
            // The text is passed as the message so a failure names the missing string.
            assertTrue(text, screen.contains(text));
        }
        String left = text(shop, R.id.shopping_left_to_buy);
        // The deal starts with exactly one day left. It reads "1d 0h 0m 0s left", or "23h 59m Ns
        // left" if a tick ran between start-up and this read.
        assertTrue(left, left.matches("(1d 0h 0m 0|23h 59m \\d+)s left"));
        AppHost.pass(1000);
        // One second on the main looper's clock runs the next countdown tick, so the text must
        // change.
        assertFalse(left.equals(text(shop, R.id.shopping_left_to_buy)));
        // Counts only direct children of desc_images, not images nested deeper.
        assertEquals(2, count((ViewGroup) shop.findViewById(R.id.desc_images), AspectRatioImageView.class));

        ViewGroup options = shop.findViewById(R.id.linearlayout_options);
        // Clicking the second option row moves the check from the first radio button to the
        // second, so only one option is selected at a time.
        options.getChildAt(1).performClick();
        assertFalse(((RadioButton) options.getChildAt(0).findViewById(R.id.radiobutton)).isChecked());
        assertTrue(((RadioButton) options.getChildAt(1).findViewById(R.id.radiobutton)).isChecked());

        assertEquals(new LatLng(39.7817, -89.6501), markers(shop)[0]);
        shop.findViewById(R.id.button_call).performClick();
        // The call button starts an intent whose data is a tel: URI.
        assertEquals("tel:555-0142", AppHost.nextStarted().getDataString());
        shop.findViewById(R.id.button_get_direction).performClick();
        // The directions intent carries the deal's coordinates as a q= query.
        assertTrue(AppHost.nextStarted().getDataString().contains("q=39.7817,-89.6501"));
        // The header's end button is the share action for a deal.
        shop.findViewById(R.id.container_header_end).performClick();
        Intent share = AppHost.nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://www.deals-server.example/deal/101"));
    }

    /** From search: the hit's details are fetched by its id, then its options, locations, call and directions show. */
    @Test
    public void searchDealFetchesItsDetails() {
        MainActivity main = loggedInMain();
        EditText search = main.findViewById(R.id.edittext_search);
        search.setText("sushi");
        // Runs the search as the keyboard's search key would, so the main fragment then lists the
        // hits.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // openDeal takes the first shown RecyclerView, which after the search holds the hits.
        ShoppingActivity shop = openDeal(main, 0);
        // The deal's details are fetched by id in the background, so the test waits until the two
        // option rows are built. The result is not asserted; the checks below fail instead.
        AppHost.waitFor(() -> ((ViewGroup) shop.findViewById(R.id.linearlayout_options)).getChildCount() == 2);
        String screen = AppHost.screen(shop);
        assertTrue(screen, screen.contains("Sushi Platter") && screen.contains("-Seats up to 3") && screen.contains("Call") && screen.contains("Directions"));
        assertTrue(shop.findViewById(R.id.map_layout).isShown());
        // The pager has a page for each of the two locations while the map holds one marker.
        assertEquals(2, ((ViewPager) shop.findViewById(R.id.viewpager_locations)).getAdapter().getCount());
        assertEquals(1, markers(shop).length);
    }

    /** Time left: hours, minutes and seconds counting down to "Time's up!"; over three days left hides the line. */
    @Test
    public void timeLeftCountsDownOrHides() {
        MainActivity main = loggedInMain();
        ShoppingActivity shop = openDeal(main, 1);
        String left = text(shop, R.id.shopping_left_to_buy);
        // The deal starts at 2h 10m 0s, which is 7800 s; if a second passed before this read, it
        // shows 2h 9m Ns.
        assertTrue(left, left.matches("2h (10m 0|9m \\d+)s left"));
        // 7800 * 1000 ms is exactly the starting time left, so the countdown reaches zero.
        AppHost.pass(7800 * 1000L);
        assertEquals("Time's up!", text(shop, R.id.shopping_left_to_buy));
        // isShown is false when the line or any of its parents is hidden.
        assertFalse(openDeal(main, 4).findViewById(R.id.shopping_left_to_buy).isShown());
    }

    /** The countdown stops when the deal's screen is destroyed. */
    @Test
    public void countdownStopsWhenScreenIsDestroyed() {
        // Reuses the first screen's intent so the second ShoppingActivity shows the same deal.
        Intent deal = openDeal(loggedInMain(), 0).getIntent();
        // A controller of its own lets the test drive this screen's lifecycle; setup runs create,
        // start and resume.
        ActivityController<ShoppingActivity> screen = Robolectric.buildActivity(ShoppingActivity.class, deal).setup();
        String left = text(screen.get(), R.id.shopping_left_to_buy);
        screen.pause().stop().destroy();
        AppHost.pass(3000);
        // Three seconds after destroy the text is unchanged, so no tick ran once the screen was
        // gone.
        assertEquals(left, text(screen.get(), R.id.shopping_left_to_buy));
    }

    static ShoppingActivity openDeal(MainActivity main, int position) {
        // One-element array so the waiting lambda can hand the found list back.
        RecyclerView[] list = new RecyclerView[1];
        // The condition is rebuilt on each pump, and the && chain stops before reading the adapter
        // of a list not yet found.
        AppHost.waitFor(() -> (list[0] = shown(main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_content).getView(),
                RecyclerView.class)) != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > position);
        list[0].scrollToPosition(position);
        // Zero time on the clock still runs the pending layout, so the scrolled-to row gets a view
        // holder before it is clicked.
        AppHost.pass(0);
        list[0].findViewHolderForAdapterPosition(position).itemView.performClick();
        // Launches the intent the click started; the cast holds only if that intent names
        // ShoppingActivity.
        ShoppingActivity shop = (ShoppingActivity) AppHost.followStarted();
        // Runs the tasks the new screen posted during start-up, before the caller reads it.
        AppHost.pass(0);
        return shop;
    }

    static String text(Activity activity, int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static LatLng[] markers(ShoppingActivity shop) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) shop.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // Reads map[0] straight after getMapAsync, so it relies on the callback having run by
        // then. Positions come in the map's marker order.
        return map[0].getMarkers().stream().map(m -> m.getPosition()).toArray(LatLng[]::new);
    }

    /**
     * Counts direct children only; an empty group gives 0.
     */
    static int count(ViewGroup group, Class<?> type) {
        int n = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            n += type.isInstance(group.getChildAt(i)) ? 1 : 0;
        }
        return n;
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T shown(View view, Class<T> type) {
        // A null or hidden view ends this branch; because isShown also checks ancestors, nothing
        // inside a hidden parent is returned.
        if (view == null || !view.isShown()) {
            return null;
        }
        if (type.isInstance(view)) {
            return (T) view;
        }
        // Depth-first, in child order: the first match found is returned, and the parent is tested
        // before its children.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = shown(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
