/*
 * Covers deal search from the main screen's header field and from SearchActivity. search() types a
 * query and fires the search editor action. results() walks the fragment manager's fragments and
 * keeps the last DealsFragment whose arguments hold "searchQuery", returning null if there is
 * none. Result screens are compared as the full text their views show, with names and prices one
 * per line.
 */
package com.selnenia.gosawa;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.selnenia.gosawa.fragments.DealsFragment;
import com.selnenia.gosawa.host.AppHost;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SearchTest extends AppTestBase {

    /**
     * Two matches for "pizza", each name followed by its price, and every line ends in a newline,
     * including the last.
     */
    private static final String PIZZA_HITS = "Pizza Night for Two\n$10.00\nSeafood Pizza Special\n$18.00\n";

    /** The header's search lists the server's matches over the hidden tabs; the clear icon brings the tabs back. */
    @Test
    public void headerSearchListsMatchesAndClearBringsTabsBack() {
        MainActivity main = loggedInMain();
        View tabs = main.findViewById(R.id.sliding_tab_layout);
        search(main, "pizza");
        // The tabs hide as soon as the search is submitted, without waiting for results.
        assertEquals(View.GONE, tabs.getVisibility());
        // results is null until the fragment is added, so it is checked before its view is read.
        assertTrue(AppHost.waitFor(() -> results(main) != null && AppHost.texts(results(main).getView()).equals(PIZZA_HITS)));

        main.findViewById(R.id.imageview_clear_search).performClick();
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals("", ((EditText) main.findViewById(R.id.edittext_search)).getText().toString());
        // After clear, no fragment with a search query is left.
        assertNull(results(main));
    }

    /** A second search stacks on the first; one clear removes both. */
    @Test
    public void clearRemovesEverySearch() {
        MainActivity main = loggedInMain();
        search(main, "pizza");
        search(main, "massage");
        // The second search's fragment comes later in the list than the first, so results returns
        // the massage search.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(results(main).getView()).equals("Full Body Massage\n$45.00\n")));
        main.findViewById(R.id.imageview_clear_search).performClick();
        // An empty back stack shows that both searches were removed, not just the top one.
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
        assertNull(results(main));
    }

    /** SearchActivity lists the deals matching its "queryText" extra in its container. */
    @Test
    public void searchScreenListsMatches() {
        Intent intent = new Intent(AppHost.app(), SearchActivity.class).putExtra(SearchActivity.EXTRA_QUERY_TEXT, "pizza");
        SearchActivity screen = AppHost.launch(SearchActivity.class, intent);
        assertTrue(AppHost.waitFor(() -> AppHost.texts(screen.findViewById(R.id.container)).equals(PIZZA_HITS)));
    }

    private static void search(MainActivity main, String query) {
        EditText field = main.findViewById(R.id.edittext_search);
        field.setText(query);
        // Triggers the field's editor action with IME_ACTION_SEARCH, as the keyboard's search key
        // would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.pass(0);
    }

    /** The search results on the main screen (the top one), or null. */
    private static Fragment results(MainActivity main) {
        Fragment top = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // Each later match overwrites the one before, so the fragment returned is the last one
            // in getFragments order.
            if (fragment instanceof DealsFragment && fragment.getArguments().containsKey("searchQuery")) {
                top = fragment;
            }
        }
        return top;
    }
}
