/*
 * Connects FeedbackActivity's views to its fields and its click handler. The constructor finds
 * fl_back, tv_submit and et_bug_info in the source view and stores them on the target. Clicks on
 * the first two are routed to onViewClicked. unbind must run once, after binding, to clear those
 * fields and detach the listeners.
 */
package com.cytalin.xbb.mvp.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytalin.xbb.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
    private FeedbackActivity target;

    /**
     * Both views are kept so that unbind can remove their click listeners after the target's
     * fields have been cleared.
     */
    private View view2131230834;
    private View view2131231282;

    @UiThread
    public FeedbackActivity_ViewBinding(FeedbackActivity target) {
        // When no source is given, the lookups run against the activity window's decor view, so
        // the content layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.fl_back, "field 'flBack' and method 'onViewClicked'");
        target.flBack = Utils.castView(view, R.id.fl_back, "field 'flBack'", FrameLayout.class);
        view2131230834 = view;
        // The debouncing listener drops clicks that arrive in quick succession, so a fast double
        // tap reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
        target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
        view2131231282 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.etBugInfo = Utils.findRequiredViewAsType(source, R.id.et_bug_info, "field 'etBugInfo'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FeedbackActivity target = this.target;
        // A second call to unbind throws here instead of going on to the view fields, which are
        // already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flBack = null;
        target.tvSubmit = null;
        target.etBugInfo = null;

        view2131230834.setOnClickListener(null);
        view2131230834 = null;
        view2131231282.setOnClickListener(null);
        view2131231282 = null;

    }
}
