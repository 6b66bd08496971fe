// Stand-in for the pull-to-refresh library's BaseFooterView: the base of every BounceLayout load-more footer.
package com.blcodes.views.refresh.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * BounceLayout adds the footer to the ViewGroup given to setFooterView, keeps it just below its
 * content and shows only the part the pull has uncovered. Load-more starts only while
 * {@link #isCanLoading()}.
 */
public abstract class BaseFooterView extends FrameLayout {

    private boolean canLoading = true;

    public BaseFooterView(Context context) {
        super(context);
    }

    public BaseFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether reaching the end of the list loads more (false: no further page). */
    public void setCanLoading(boolean canLoading) {
        this.canLoading = canLoading;
    }

    public boolean isCanLoading() {
        return canLoading;
    }

    /** The content is pushed up by offset px (0 = at rest); called on every change. */
    public abstract void onPull(float offset);

    /** A load-more has started. */
    public abstract void onLoading();

    /** setLoadingMoreCompleted() ended the load-more; the content slides back. */
    public abstract void onLoadingCompleted();

    /** How far the content must be pushed up to load, and where it is held while loading. */
    public int getLoadDistance() {
        return getHeight();
    }
}
