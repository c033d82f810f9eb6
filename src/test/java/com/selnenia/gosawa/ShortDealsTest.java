/*
 * One test that calls ServerDataProvider.getShortDeals directly, with no screen, and checks how
 * "deallist" pages a category. With 12 matching deals and a page size of 10, DealsServer.deals
 * starts page 1 at index 0. Since 0 + 10 < 12, status stays 1. Page 2 starts at 10, holds items 10
 * and 11, and since 20 >= 12 it gets status 0.
 */
package com.selnenia.gosawa;

import com.selnenia.gosawa.host.AppHost;
import com.selnenia.gosawa.server.ServerDataProvider;
import com.selnenia.gosawa.server.objects.Deal;
import com.selnenia.gosawa.server.objects.ServerResponse;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ShortDealsTest extends AppTestBase {

    /** "deallist" answers the asked page of a city's category in short form; the last page has status 0. */
    @Test
    public void shortDealsComePageByPage() {
        ServerDataProvider provider = ServerDataProvider.getInstance(AppHost.app());
        ServerResponse<ArrayList<Deal>> first = provider.getShortDeals("1", "10", 1);
        assertEquals(1, first.getStatus());
        assertEquals(10, first.getData().size());
        Deal deal = first.getData().get(0);
        assertNotNull(deal.getCompanyName());
        // The short form copies only SHORT_DEAL_FIELDS, which has no description, so the field is
        // absent and reads null.
        assertNull(deal.getDescription());

        ServerResponse<ArrayList<Deal>> last = provider.getShortDeals("1", "10", 2);
        assertEquals(0, last.getStatus());
        assertEquals(2, last.getData().size());
        Set<String> ids = new HashSet<>();
        for (Deal d : first.getData()) {
            ids.add(d.getId());
        }
        for (Deal d : last.getData()) {
            // Set.add gives false for an id already seen, so no deal appears on both pages.
            assertTrue(ids.add(d.getId()));
        }
    }
}
