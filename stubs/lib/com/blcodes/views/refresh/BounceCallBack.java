// Stand-in for the pull-to-refresh library's BounceCallBack: what BounceLayout calls when a refresh or a load-more starts.
package com.blcodes.views.refresh;

/**
 * Called by {@link BounceLayout} on the main thread. The caller answers each call with
 * {@link BounceLayout#setRefreshCompleted()} / {@link BounceLayout#setLoadingMoreCompleted()}.
 */
public interface BounceCallBack {

    /** Pulled down past the header (or autoRefresh()): reload from the start. */
    void startRefresh();

    /** Reached the end of the list while the footer can load: fetch the next page. */
    void startLoadingMore();
}
