/*
 * Single no-argument callback a scroll listener runs to request more items.
 */
package com.melleria.phone.adapters.listener;

public interface OnLoadMoreListener {
    void onLoadMore();
}
