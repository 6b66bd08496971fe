/*
 * Binds CommentPostActivity's views: it stores the comment RecyclerView in rvComment and gives the
 * back frame and the submit text a debounced listener that passes the clicked view to
 * onViewClicked, which switches on its id. unbind nulls the field, detaches both listeners and
 * throws if called a second time.
 */
package com.cytalin.xbb.mvp.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytalin.xbb.R;

public class CommentPostActivity_ViewBinding implements Unbinder {
    private CommentPostActivity target;

    /**
     * Holds the fl_back view, and the next field holds tv_commit, so unbind can remove their
     * listeners.
     */
    private View view2131230834;

    private View view2131231168;

    @UiThread
    public CommentPostActivity_ViewBinding(CommentPostActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommentPostActivity_ViewBinding(final CommentPostActivity target, View source) {
        this.target = target;

        View view;
        target.rvComment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'rvComment'", RecyclerView.class);
        // Neither clickable view is stored on the activity; only its click handling is bound.
        view = Utils.findRequiredView(source, R.id.fl_back, "method 'onViewClicked'");
        view2131230834 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_commit, "method 'onViewClicked'");
        view2131231168 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CommentPostActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvComment = null;

        view2131230834.setOnClickListener(null);
        view2131230834 = null;
        view2131231168.setOnClickListener(null);
        view2131231168 = null;
    }
}
