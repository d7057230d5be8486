/*
 * Pages data into a RecyclerView. Items live in a FastItemAdapterWithCache, optionally preceded by
 * a header adapter and followed by a footer adapter that shows a spinner while a page loads. Once
 * an item adapter is set, setupInfiniteScroll wraps the adapters and installs an endless-scroll
 * listener. Its onLoadMore shows the spinner, marks loadFlag as loading and asks the
 * FetchDataListener for the next page. Results come back through onPageLoaded or onPageFailed,
 * which clear the spinner, update the items and the empty view, and stop further loads once no
 * next page is reported.
 */
package com.obvirix.views;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.obvirix.adapters.FastItemAdapterWithCache;
import com.obvirix.models.LoadFlag;
import com.obvirix.models.Paginated;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.adapters.FooterAdapter;
import com.mikepenz.fastadapter.adapters.HeaderAdapter;
import com.mikepenz.fastadapter_extensions.items.ProgressItem;
import com.mikepenz.fastadapter_extensions.scroll.EndlessRecyclerOnScrollListener;

import java.util.List;

public class InfiniteRecyclerView extends RecyclerView {
    public FastItemAdapterWithCache itemAdapter;
    public HeaderAdapter<IItem> headerAdapter;
    public FooterAdapter<ProgressItem> footerAdapter;
    public EndlessRecyclerOnScrollListener endlessScrollListener;
    FetchDataListener fetchListener;
    public LoadFlag loadFlag = new LoadFlag();


    public InfiniteRecyclerView(Context context) {
        super(context);
    }

    public InfiniteRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InfiniteRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * itemAdapter is assigned before restoreState, which dereferences it.
     */
    public void restoreAdapter(Bundle savedInstance, FastItemAdapterWithCache items) {
        itemAdapter = items;
        loadFlag = new LoadFlag();
        restoreState(savedInstance);
    }

    public void restoreAdapterWithFlag(Bundle savedInstance, boolean shouldInit, FastItemAdapterWithCache items) {
        itemAdapter = items;
        loadFlag = new LoadFlag();
        restoreState(savedInstance);
    }

    /**
     * Returns the bare item adapter, not the header and footer wrapper set by setupInfiniteScroll.
     */
    @Override
    public FastAdapter getAdapter() {
        return itemAdapter;
    }

    public void restoreState(Bundle savedInstance) {
        itemAdapter.withSavedInstanceState(savedInstance);
    }

    public void setupInfiniteScroll(FetchDataListener fetchDataListener, boolean hasHeaderAdapter, IItem headerItem) {

        // setupInfiniteScroll, onLoadMore and the page-result methods check this first. It returns
        // true here, so a subclass can override it to make them do nothing.
        if (!isInfiniteScrollEnabled()) return;

        if (itemAdapter == null) return;
        fetchListener = fetchDataListener;
        setHasFixedSize(true);
        // Stable ids must be switched on before the adapter is attached, since RecyclerView
        // rejects the change once the adapter has observers.
        itemAdapter.setHasStableIds(true);

        footerAdapter = new FooterAdapter<>();

        if (headerItem != null)
            this.headerAdapter = new HeaderAdapter<>();

        if (headerAdapter != null) {
            // The footer wraps the header, which wraps the items, giving the order header, items,
            // spinner.
            setAdapter(footerAdapter.wrap(headerAdapter.wrap(this.itemAdapter)));
            headerAdapter.clear();
            headerAdapter.add(headerItem);
        } else
            setAdapter(footerAdapter.wrap(itemAdapter));

        setLayoutManager(new CustomLinearLayoutManager(getContext()));

        // The library listener calls onLoadMore with its own page counter as the list scrolls
        // toward its end.
        endlessScrollListener = new EndlessRecyclerOnScrollListener(footerAdapter) {
            @Override
            public void onLoadMore(int currentPage) {
                InfiniteRecyclerView.this.onLoadMore(currentPage);
            }
        };
        addOnScrollListener(endlessScrollListener);

    }

    public void removeScrollListener() {
        removeOnScrollListener(endlessScrollListener);
    }

    public void onLoadMore(int currentPage) {
        if (!isInfiniteScrollEnabled()) return;

        // Nothing is fetched without a listener or once canLoadMore is off. The listener's page
        // number is passed minus one, so page 3 is requested as 2.
        if (fetchListener != null && loadFlag.canLoadMore) {
            footerAdapter.clear();
            footerAdapter.add(new ProgressItem().withEnabled(false));
            loadFlag.loading = true;
            fetchListener.fetchAndUpdateInfiniteScrollData(currentPage - 1);
        }
    }

    public void onPageLoaded(Paginated paginationInfo, List items, View emptyView, int pagePosition, boolean shouldCached) {

        if (!isInfiniteScrollEnabled()) return;

        updateItems(items, emptyView, pagePosition);

        // loading is cleared only when the page did not come from the cache.
        if (!shouldCached)
            loadFlag.loading = false;

        // A null or empty next link ends paging. canLoadMore stays false until the LoadFlag is
        // replaced by reset or a restore.
        if (paginationInfo.next == null || paginationInfo.next.isEmpty()) {
            loadFlag.canLoadMore = false;
            footerAdapter.clear();
        }
    }

    /** Ends a page that failed to load: the spinner goes and the items already shown stay. */
    public void onPageFailed(View emptyView) {
        if (!isInfiniteScrollEnabled()) return;

        footerAdapter.clear();
        loadFlag.loading = false;
        updateEmptyState(itemAdapter.getAdapterItems(), emptyView);
    }

    /**
     * Has no effect unless setupInfiniteScroll created a header adapter.
     */
    public void addHeaderItem(IItem item) {
        if (headerAdapter != null) {
            headerAdapter.clear();
            headerAdapter.add(item);
        }
    }

    public void updateItems(List items, View emptyView, int pagePostion) {
        if (!isInfiniteScrollEnabled()) return;

        footerAdapter.clear();
        // Items go to the adapter together with their page position.
        itemAdapter.setItemsWithCache(items, pagePostion);
        updateEmptyState(items, emptyView);
    }

    public void updateEmptyState(List items, View emptyView) {
        if (!isInfiniteScrollEnabled()) return;

        // items must not be null. An empty list hides this view and shows emptyView when one is
        // given.
        if (itemAdapter == null || items.size() == 0) {
            setVisibility(View.GONE);
            if (emptyView != null)
                emptyView.setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.VISIBLE);
            if (emptyView != null)
                emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets only the loading flag; canLoadMore is left as it is.
     */
    public void setLoadFlag(boolean flags) {
        loadFlag.loading = flags;
    }

    public void reset() {
        loadFlag = new LoadFlag();
        if (itemAdapter != null)
            itemAdapter.clearItems();
    }

    /**
     * nextPage is the scroll listener's page number minus one.
     */
    public interface FetchDataListener {
        void fetchAndUpdateInfiniteScrollData(int nextPage);
    }

    public boolean isInfiniteScrollEnabled() {
        return true;
    }
}
