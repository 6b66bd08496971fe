// Stand-in for the pull-to-refresh library's BaseHeaderView: the base of every BounceLayout refresh header.
package com.blcodes.views.refresh.header;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * BounceLayout adds the header to the ViewGroup given to setHeaderView, keeps it just above its
 * content and shows only the part the pull has uncovered. Subclasses add their views (or inflate a
 * layout) into this FrameLayout and follow the pull through the calls below.
 */
public abstract class BaseHeaderView extends FrameLayout {

    public BaseHeaderView(Context context) {
        super(context);
    }

    public BaseHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The content is pulled down by offset px (0 = at rest); called on every change, while dragging and animating. */
    public abstract void onPull(float offset);

    /** A refresh has started: released past {@link #getRefreshDistance()}, or autoRefresh(). */
    public abstract void onRefreshing();

    /** setRefreshCompleted() ended the refresh; the content slides back. */
    public abstract void onRefreshCompleted();

    /** The finger left the screen while the content was pulled down. */
    public void onPointerUp() {
    }

    /** How far the content must be pulled to refresh, and where it is held while refreshing. */
    public int getRefreshDistance() {
        return getHeight();
    }
}
