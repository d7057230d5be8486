package com.obvirix.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FastItemAdapterWithCacheTest {

    private static List<LeaderBoardHeader> page(String... titles) {
        List<LeaderBoardHeader> items = new ArrayList<>();
        for (String title : titles) items.add(new LeaderBoardHeader(title, null, null));
        return items;
    }

    @Test
    public void samePageReplacesItsRowsAndNewPageAppends() {
        FastItemAdapterWithCache<LeaderBoardHeader> adapter = new FastItemAdapterWithCache<>();
        List<LeaderBoardHeader> first = page("a", "b");
        adapter.setItemsWithCache(first, 0);
        adapter.setItemsWithCache(page("c", "d", "e"), 1);
        assertEquals(5, adapter.getAdapterItemCount());

        // Page 1 again (e.g. fresh data after the cached copy): its three rows give way to the two new ones.
        List<LeaderBoardHeader> fresh = page("c2", "d2");
        adapter.setItemsWithCache(fresh, 1);
        assertEquals(Arrays.asList(first.get(0), first.get(1), fresh.get(0), fresh.get(1)), adapter.getAdapterItems());

        adapter.clearItems();
        assertEquals(0, adapter.getAdapterItemCount());
        adapter.setItemsWithCache(first, 1);
        assertSame(first.get(0), adapter.getAdapterItems().get(0));
    }
}
