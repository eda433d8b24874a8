/*
 * Reads positions from the grid's GridLayoutManager on each scroll, calls onLoadMore at most once
 * per page, and relies on the caller to call setLoaded after the page has been added.
 */
package com.melleria.phone.adapters.listener;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page once a downward scroll shows the last row. No further page is asked for
 * until setLoaded is called.
 */
public class RecyclerViewLoadMoreScroll extends RecyclerView.OnScrollListener {
    private boolean isLoading;
    private OnLoadMoreListener mOnLoadMoreListener;
    private GridLayoutManager mLayoutManager;

    public RecyclerViewLoadMoreScroll(GridLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        mOnLoadMoreListener = onLoadMoreListener;
    }

    public void setLoaded() {
        isLoading = false;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Scrolls with dy <= 0 (upward, or sideways only) are ignored. So are scrolls while a page
        // is pending, which stops repeated requests during one fling.
        if (dy <= 0 || isLoading) {
            return;
        }
        // With 20 items and last visible position 19, the test is 19 + 1 >= 20, so the next page
        // is requested. isLoading is set even when no listener is registered, so no further
        // request follows until setLoaded is called.
        if (mLayoutManager.findLastVisibleItemPosition() + 1 >= mLayoutManager.getItemCount()) {
            isLoading = true;
            if (mOnLoadMoreListener != null) {
                mOnLoadMoreListener.onLoadMore();
            }
        }
    }
}
