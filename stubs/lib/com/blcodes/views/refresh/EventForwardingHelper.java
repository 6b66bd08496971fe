// Stand-in for the pull-to-refresh library's EventForwardingHelper: decides per gesture whether BounceLayout may take a drag.
package com.blcodes.views.refresh;

/**
 * Asked once per gesture, when the finger has moved past the touch slop.
 */
public interface EventForwardingHelper {

    /**
     * @return true: the drag is not forwarded only to the child, BounceLayout may pull the content
     * (when the child cannot scroll that way); false: the whole gesture is left to the child.
     */
    boolean notForwarding(float downX, float downY, float moveX, float moveY);
}
