// Stand-in for the pull-to-refresh library's NormalBounceHandler: the BounceHandler for any vertically scrolling view.
package com.blcodes.views.refresh;

import android.view.View;

/**
 * Asks the view itself (RecyclerView, ScrollView, ...) through {@link View#canScrollVertically(int)}.
 */
public class NormalBounceHandler implements BounceHandler {

    @Override
    public boolean canChildScrollUp(View child) {
        return child.canScrollVertically(-1);
    }

    @Override
    public boolean canChildScrollDown(View child) {
        return child.canScrollVertically(1);
    }
}
