/*
 * Row layout whose first child fills the width while the remaining children sit beyond its right
 * edge, revealed by scrolling the whole layout horizontally. onInterceptTouchEvent decides when a
 * horizontal drag is taken away from the children. onTouchEvent follows the finger with scrollTo,
 * and on release settles open or closed by fling speed or by the halfway point. smoothOpen and
 * smoothClose hand that settle to an OverScroller, which computeScroll steps frame by frame. The
 * press position, the drag flag and the open-at-press flag are shared by both touch methods.
 */
package com.cytalin.xbb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

/**
 * 侧滑菜单行：第一个子View是内容（占满宽度），其余子View是菜单，依次排在内容右侧。
 * 向左滑动时整个布局scrollX增大露出菜单，getScrollX()!=0即为打开状态；
 * 行被RecyclerView重新绑定（移出窗口）时自动关闭。
 */
public class SwipeMenuLayout extends ViewGroup {
    private final OverScroller scroller;
    private final int touchSlop;
    /**
     * Four times the system minimum fling velocity in pixels per second, so only a quick flick
     * overrides the halfway rule.
     */
    private final int minFlingVelocity;
    /**
     * Created lazily on the first event in onTouchEvent, then recycled and nulled at up or cancel
     * so each gesture gets a fresh tracker.
     */
    private VelocityTracker velocityTracker;
    private float downX;
    private float downY;
    /**
     * X of the previous move. Drag steps are measured from it rather than from downX, so each move
     * adds only its own delta.
     */
    private float lastX;
    private boolean dragging;
    /**
     * 按下时菜单已打开
     */
    private boolean downWhenOpen;
    /**
     * Sum of the visible menu widths plus their horizontal margins, recomputed on every measure;
     * it is the largest scrollX allowed.
     */
    private int menuWidth;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
        setClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int contentHeight = 0;
        menuWidth = 0;
        int count = getChildCount();
        if (count > 0) {
            View content = getChildAt(0);
            // measureChildWithMargins and the cast below both need MarginLayoutParams, which the
            // layout-params overrides at the end of the class guarantee.
            measureChildWithMargins(content, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            contentHeight = content.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // With no width limit, the row takes the content's own width including margins instead
            // of the spec size.
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                width = content.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
        }
        int height = resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        // Every menu gets exactly the row's inner height, so the menus stretch to match the
        // content.
        int menuHeightSpec = MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        for (int i = 1; i < count; i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) menu.getLayoutParams();
            // A fixed lp.width is honored exactly. MATCH_PARENT and WRAP_CONTENT both fall to
            // UNSPECIFIED, which gives the menu its natural width.
            int widthSpec = lp.width >= 0
                    ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            menu.measure(widthSpec, menuHeightSpec);
            menuWidth += menu.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childLeft = left + lp.leftMargin;
            int childTop = top + lp.topMargin;
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            left = childLeft + child.getMeasuredWidth() + lp.rightMargin;
            // After the content, the cursor jumps to the inner right edge, so the menus begin just
            // beyond the visible area. At width 1080 with two 200px menus they sit at 1080-1280
            // and 1280-1480, and scrollX 400 shows both.
            if (i == 0) {
                // 菜单从内容区的右边缘开始
                left = getMeasuredWidth() - getPaddingRight();
            }
        }
        // If the menus shrank or were hidden while the row was open, the scroll is pulled back so
        // no empty space shows past the last menu.
        if (getScrollX() > menuWidth) {
            scrollTo(menuWidth, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // Remembered so that a tap while the row is open closes it instead of clicking.
                downWhenOpen = getScrollX() != 0;
                if (!scroller.isFinished()) {
                    // Stopping a running settle lets the finger catch the row where it currently
                    // is.
                    scroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // Horizontal movement past the slop that also beats the vertical movement becomes
                // a drag. Mostly vertical moves are left to the children and to scrolling parents.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    dragging = true;
                    // lastX restarts here, so the row does not jump by the slop distance on the
                    // first drag step.
                    lastX = ev.getX();
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // Returning true sends the children a cancel and routes the rest of the
                    // gesture to onTouchEvent.
                    return true;
                }
                break;
            // The menus' visible left edge is at getWidth() - getScrollX(). At width 1080 and
            // scrollX 400, an up at any x below 680 lands on the content and only closes the row.
            case MotionEvent.ACTION_UP:
                // 打开状态下点击内容区：只关闭菜单，不把点击交给内容
                if (downWhenOpen && ev.getX() < getWidth() - getScrollX()) {
                    smoothClose();
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                downWhenOpen = getScrollX() != 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                if (!dragging && Math.abs(x - downX) > touchSlop && Math.abs(x - downX) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // 开始拖动后取消本次点击
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    // Passing a cancel copy to the base View clears its pressed state, so a drag
                    // never ends in this view's own click. The copy came from obtain and is
                    // recycled right after.
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (dragging) {
                    // Moving left raises scrollX: scrollX 100, lastX 500 and x 460 give a target
                    // of 140. The clamp to 0..menuWidth keeps the row from opening past its menus
                    // or closing past zero.
                    int target = (int) (getScrollX() + lastX - x);
                    scrollTo(Math.max(0, Math.min(menuWidth, target)), 0);
                    lastX = x;
                    return true;
                }
                lastX = x;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is in pixels per second; a negative value means leftward, toward open.
                velocityTracker.computeCurrentVelocity(1000);
                float vx = velocityTracker.getXVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (dragging) {
                    // A fast flick wins first. Otherwise the nearer state wins: with menuWidth
                    // 400, scrollX 201 opens and 200 closes.
                    if (vx < -minFlingVelocity) {
                        smoothOpen();
                    } else if (vx > minFlingVelocity) {
                        smoothClose();
                    } else if (getScrollX() > menuWidth / 2) {
                        smoothOpen();
                    } else {
                        smoothClose();
                    }
                    dragging = false;
                    return true;
                }
                // An undragged up that began while the row was open closes it and is consumed, so
                // super never performs this view's click.
                if (downWhenOpen && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    smoothClose();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void smoothOpen() {
        // Scrolls the remaining distance to menuWidth over 250ms; the invalidate makes
        // computeScroll run on the next frame.
        scroller.startScroll(getScrollX(), 0, menuWidth - getScrollX(), 0, 250);
        postInvalidateOnAnimation();
    }

    private void smoothClose() {
        scroller.startScroll(getScrollX(), 0, -getScrollX(), 0, 250);
        postInvalidateOnAnimation();
    }

    /**
     * 立即关闭菜单（无动画）
     */
    public void quickClose() {
        // Aborting first stops computeScroll from moving the row again after the jump to zero.
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        scrollTo(0, 0);
    }

    @Override
    public void computeScroll() {
        // True while the animation has frames left. Each frame applies the position and asks for
        // another frame, which ends once the scroller finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // RecyclerView刷新数据时会把行移出再重新绑定，此时关闭菜单
        quickClose();
        super.onDetachedFromWindow();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Inflated children get MarginLayoutParams, so the casts in measure and layout succeed.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Rejecting non-margin params makes addView convert them through
        // generateLayoutParams(LayoutParams).
        return p instanceof MarginLayoutParams;
    }
}
