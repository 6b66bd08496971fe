// Stand-in for the pull-to-refresh library's BounceLayout: the container that pulls its scrolling content to refresh and load more.
package com.blcodes.views.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.blcodes.views.refresh.footer.BaseFooterView;
import com.blcodes.views.refresh.header.BaseHeaderView;

/**
 * Holds the content (e.g. a RecyclerView). When the view given to setBounceHandler cannot scroll
 * further, a vertical drag moves the content instead: down uncovers the header, up the footer.
 * Released past the header's refresh distance it calls {@link BounceCallBack#startRefresh()};
 * past the footer's load distance, or when the RecyclerView scrolls to its last item, it calls
 * {@link BounceCallBack#startLoadingMore()} while the footer can load. The content is held there
 * until setRefreshCompleted() / setLoadingMoreCompleted().
 */
public class BounceLayout extends FrameLayout {

    private static final long SETTLE_DURATION = 250;

    private BaseHeaderView headerView;
    private BaseFooterView footerView;
    private BounceHandler bounceHandler;
    private View bounceTarget;
    private EventForwardingHelper forwardingHelper;
    private BounceCallBack bounceCallBack;
    // hand the rest of a gesture back to the child when a pull returns to 0
    private boolean dispatchAble = true;
    // true: the content is not moved, the header only hears the pull
    private boolean disallowBounce;
    private float dampingCoefficient = 2f;

    private final int touchSlop;
    private float downX, downY, lastY;
    private boolean decided, childOwns, pulling;
    // > 0: content pulled down (header shows); < 0: pushed up (footer shows)
    private float offset;
    private boolean refreshing, loadingMore;
    private ValueAnimator animator;
    // where the running (or last) animation takes the offset
    private float heading;

    private final RecyclerView.OnScrollListener endListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                startLoadingMore(true);
            }
        }
    };

    private final OnLayoutChangeListener relayout = new OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            placeHeaderFooter();
        }
    };

    public BounceLayout(Context context) {
        this(context, null);
    }

    public BounceLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BounceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Puts the header into parent (usually the FrameLayout around this layout); null removes it. */
    public void setHeaderView(BaseHeaderView header, ViewGroup parent) {
        detach(headerView);
        headerView = header;
        attach(header, parent);
    }

    /** Puts the footer into parent; null means no load-more. */
    public void setFooterView(BaseFooterView footer, ViewGroup parent) {
        detach(footerView);
        footerView = footer;
        attach(footer, parent);
    }

    /** target is the scrolling view handler asks about; a RecyclerView also loads more at its end. */
    public void setBounceHandler(BounceHandler handler, View target) {
        if (bounceTarget instanceof RecyclerView) {
            ((RecyclerView) bounceTarget).removeOnScrollListener(endListener);
        }
        bounceHandler = handler;
        bounceTarget = target;
        if (target instanceof RecyclerView) {
            ((RecyclerView) target).addOnScrollListener(endListener);
        }
    }

    public void setEventForwardingHelper(EventForwardingHelper helper) {
        forwardingHelper = helper;
    }

    public void setBounceCallBack(BounceCallBack callBack) {
        bounceCallBack = callBack;
    }

    /** false: once a pull has started the whole gesture stays here, even when pushed back to 0. */
    public void serDispatchAble(boolean dispatchAble) {
        this.dispatchAble = dispatchAble;
    }

    /** true: the content stays put; the header still gets onPull/onPointerUp and refreshes. */
    public void setDisallowBounce(boolean disallowBounce) {
        this.disallowBounce = disallowBounce;
        applyOffset();
    }

    /** Finger distance per px of pull (default 2). */
    public void setDampingCoefficient(float dampingCoefficient) {
        if (dampingCoefficient > 0) {
            this.dampingCoefficient = dampingCoefficient;
        }
    }

    /** Shows the header as refreshing and calls startRefresh (once this layout is laid out). */
    public void autoRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                if (refreshing) {
                    return;
                }
                startRefreshing();
                // startRefresh may already have completed it
                if (refreshing && headerView != null && !pulling) {
                    animateTo(headerView.getRefreshDistance());
                }
            }
        });
    }

    public void setRefreshCompleted() {
        if (refreshing) {
            refreshing = false;
            if (headerView != null) {
                headerView.onRefreshCompleted();
            }
        }
        if (!pulling && (offset > 0 || heading > 0)) {
            animateTo(0);
        }
    }

    public void setLoadingMoreCompleted() {
        if (loadingMore) {
            loadingMore = false;
            if (footerView != null) {
                footerView.onLoadingCompleted();
            }
        }
        if (!pulling && (offset < 0 || heading < 0)) {
            animateTo(0);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                lastY = y;
                decided = false;
                childOwns = false;
                pulling = false;
                if (animator != null) {
                    animator.cancel();
                }
                super.dispatchTouchEvent(ev);
                // keep the gesture even when no child takes the down
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = y - lastY;
                lastY = y;
                if (pulling) {
                    pullBy(dy);
                    if (offset == 0 && dispatchAble) {
                        pulling = false;
                        // the child scrolls the rest of the gesture
                        forward(ev, MotionEvent.ACTION_DOWN);
                    }
                    return true;
                }
                if (childOwns) {
                    break;
                }
                if (!decided) {
                    if (Math.abs(x - downX) < touchSlop && Math.abs(y - downY) < touchSlop) {
                        break;
                    }
                    decided = true;
                    if (forwardingHelper != null && !forwardingHelper.notForwarding(downX, downY, x, y)) {
                        childOwns = true;
                        break;
                    }
                }
                if (canStartPull(dy)) {
                    pulling = true;
                    forward(ev, MotionEvent.ACTION_CANCEL);
                    pullBy(dy);
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    release();
                    return true;
                }
                settle();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        applyOffset();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    private void attach(View view, ViewGroup parent) {
        if (view == null || parent == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view.setVisibility(INVISIBLE);
        parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.addOnLayoutChangeListener(relayout);
        placeHeaderFooter();
    }

    private void detach(View view) {
        if (view == null) {
            return;
        }
        view.removeOnLayoutChangeListener(relayout);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private boolean childCanScroll(int direction) {
        if (bounceHandler == null || bounceTarget == null) {
            return true;
        }
        return direction < 0 ? bounceHandler.canChildScrollUp(bounceTarget)
                : bounceHandler.canChildScrollDown(bounceTarget);
    }

    private boolean canStartPull(float dy) {
        return offset != 0 || (dy > 0 && !childCanScroll(-1)) || (dy < 0 && !childCanScroll(1));
    }

    private void pullBy(float dy) {
        float next = offset + dy / dampingCoefficient;
        if ((offset > 0 && next < 0) || (offset < 0 && next > 0)) {
            next = 0;
        }
        if (offset == 0 && ((next > 0 && childCanScroll(-1)) || (next < 0 && childCanScroll(1)))) {
            next = 0;
        }
        setOffset(next);
    }

    private void release() {
        if (offset > 0 && headerView != null) {
            headerView.onPointerUp();
            if (!refreshing && offset >= headerView.getRefreshDistance()) {
                startRefreshing();
            }
        } else if (offset < 0 && footerView != null && -offset >= footerView.getLoadDistance()) {
            startLoadingMore(false);
        }
        if (disallowBounce) {
            // the header animates itself from onPointerUp
            offset = 0;
            applyOffset();
        } else {
            settle();
        }
    }

    private void startRefreshing() {
        refreshing = true;
        if (headerView != null) {
            headerView.onRefreshing();
        }
        if (bounceCallBack != null) {
            bounceCallBack.startRefresh();
        }
    }

    private void startLoadingMore(boolean show) {
        if (footerView == null || !footerView.isCanLoading() || loadingMore || refreshing) {
            return;
        }
        loadingMore = true;
        footerView.onLoading();
        if (show && !pulling) {
            animateTo(-footerView.getLoadDistance());
        }
        if (bounceCallBack != null) {
            bounceCallBack.startLoadingMore();
        }
    }

    /** Back to rest, or to the held position while refreshing / loading. */
    private void settle() {
        float target = 0;
        if (refreshing && offset > 0 && headerView != null) {
            target = headerView.getRefreshDistance();
        } else if (loadingMore && offset < 0 && footerView != null) {
            target = -footerView.getLoadDistance();
        }
        animateTo(target);
    }

    private void animateTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        heading = target;
        if (offset == target || disallowBounce) {
            return;
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(SETTLE_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setOffset(float next) {
        if (next == offset) {
            return;
        }
        float old = offset;
        offset = next;
        applyOffset();
        if (headerView != null && Math.max(0, old) != Math.max(0, next)) {
            headerView.onPull(Math.max(0, next));
        }
        if (footerView != null && Math.max(0, -old) != Math.max(0, -next)) {
            footerView.onPull(Math.max(0, -next));
        }
    }

    private void applyOffset() {
        float shift = disallowBounce ? 0 : offset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(shift);
        }
        placeHeaderFooter();
    }

    /** Header just above the content, footer just below it, each clipped to what is uncovered. */
    private void placeHeaderFooter() {
        float shift = disallowBounce ? 0 : offset;
        if (headerView != null && headerView.getParent() instanceof ViewGroup) {
            float shown = Math.max(0, shift);
            int h = headerView.getHeight();
            int top = topIn((ViewGroup) headerView.getParent());
            headerView.setTranslationY(top - headerView.getTop() - h + shown);
            headerView.setClipBounds(new Rect(0, (int) Math.max(0, h - shown), headerView.getWidth(), h));
            headerView.setVisibility(shown > 0 ? VISIBLE : INVISIBLE);
        }
        if (footerView != null && footerView.getParent() instanceof ViewGroup) {
            float shown = Math.max(0, -shift);
            int h = footerView.getHeight();
            int bottom = topIn((ViewGroup) footerView.getParent()) + getHeight();
            footerView.setTranslationY(bottom - footerView.getTop() - shown);
            footerView.setClipBounds(new Rect(0, 0, footerView.getWidth(), (int) Math.min(h, shown)));
            footerView.setVisibility(shown > 0 ? VISIBLE : INVISIBLE);
        }
    }

    /** This layout's top in parent's coordinates. */
    private int topIn(ViewGroup parent) {
        int y = 0;
        View v = this;
        while (v != parent) {
            y += v.getTop();
            ViewParent p = v.getParent();
            if (!(p instanceof View)) {
                int[] mine = new int[2];
                int[] theirs = new int[2];
                getLocationInWindow(mine);
                parent.getLocationInWindow(theirs);
                return mine[1] - theirs[1];
            }
            v = (View) p;
            if (v != parent) {
                y -= v.getScrollY();
            }
        }
        return y;
    }

    private void forward(MotionEvent ev, int action) {
        MotionEvent copy = MotionEvent.obtain(ev);
        copy.setAction(action);
        super.dispatchTouchEvent(copy);
        copy.recycle();
    }
}
