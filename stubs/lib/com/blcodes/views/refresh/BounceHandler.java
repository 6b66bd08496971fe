// Stand-in for the pull-to-refresh library's BounceHandler: tells BounceLayout whether its scrolling child can still scroll.
package com.blcodes.views.refresh;

import android.view.View;

/**
 * BounceLayout only pulls its content when the child set with
 * {@link BounceLayout#setBounceHandler(BounceHandler, View)} cannot scroll further that way.
 */
public interface BounceHandler {

    /** True while the child can still scroll back towards its top (a pull down belongs to it). */
    boolean canChildScrollUp(View child);

    /** True while the child can still scroll on towards its end (a pull up belongs to it). */
    boolean canChildScrollDown(View child);
}
