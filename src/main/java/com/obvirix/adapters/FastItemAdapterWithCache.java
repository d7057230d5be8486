/*
 * Keeps a FastAdapter list built from batches tagged with a load id. A new id appends the batch,
 * while the same id again replaces the batch added last. clearItems empties the list and forgets
 * the remembered id and size.
 */
package com.obvirix.adapters;

import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;

import java.util.List;

public class FastItemAdapterWithCache<Item extends IItem> extends FastItemAdapter {

    private int previousSize = -1;
    private int lastLoadId = -1;
    private boolean cacheEnabled = true;

    public void setItemsWithCache(List items, int loadId) {
        List currentItems = this.getAdapterItems();
        if (items == null) {
            return;
        }
        // With the same load id, the size remembered from the previous call decides how the list is updated
        if (this.lastLoadId == loadId) {
            // diff is where the last batch starts, since removeItemRange takes a start position
            // and a count. Example: 15 items, a last batch of 5, the same id again gives diff 10,
            // so positions 10 to 14 go and the new batch is appended.
            int diff = currentItems.size() - previousSize;
            // Zero means the last batch fills the whole list, so the list is cleared and refilled.
            if (diff == 0) {
                clearItems();
                addItems(items);
            } else {
                this.removeItemRange(diff, previousSize);
                this.add(items);
            }
        } else {
            addItems( items);
        }
        previousSize = items.size();
        this.lastLoadId = loadId;
    }

    public void clearItems() {
        int size = this.getAdapterItemCount();
        if (size > 0) {
            this.removeItemRange(0, size);
        }
        previousSize = -1;
        lastLoadId = -1;
    }

    public void addItems( List items) {
            this.add( items);
    }
}
