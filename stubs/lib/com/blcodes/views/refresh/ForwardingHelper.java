// Stand-in for the pull-to-refresh library's ForwardingHelper: direction test for EventForwardingHelper implementations.
package com.blcodes.views.refresh;

public class ForwardingHelper {

    /** True when the move from (downX, downY) to (moveX, moveY) went further along x than along y. */
    public static boolean isXMore(float downX, float downY, float moveX, float moveY) {
        return Math.abs(moveX - downX) > Math.abs(moveY - downY);
    }
}
