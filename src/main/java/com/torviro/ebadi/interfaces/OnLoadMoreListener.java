/*
 * Declares a single no-argument callback, onLoadMore, that returns nothing.
 */
package com.torviro.ebadi.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
