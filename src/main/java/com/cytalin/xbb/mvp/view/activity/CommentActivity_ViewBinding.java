/*
 * Wires CommentActivity's views to its layout: the constructor looks up each required view by id
 * inside source, casts it to the declared widget type and stores it in the activity's fields, and
 * makes the back frame call onViewClicked on a debounced click. The one-argument constructor
 * searches the window's decor view, so it needs the content view to be set already. unbind
 * reverses the wiring by nulling every field and removing the listener.
 */
package com.cytalin.xbb.mvp.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.blcodes.views.refresh.BounceLayout;
import com.cytalin.xbb.R;

public class CommentActivity_ViewBinding implements Unbinder {
    private CommentActivity target;

    /**
     * Holds the fl_back view so unbind can detach its click listener after the activity's fields
     * are cleared.
     */
    private View view2131230834;

    @UiThread
    public CommentActivity_ViewBinding(CommentActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommentActivity_ViewBinding(final CommentActivity target, View source) {
        this.target = target;

        View view;
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        // fl_back both fills a field and gets a click handler, so the plain view is fetched first
        // and cast to FrameLayout separately.
        view = Utils.findRequiredView(source, R.id.fl_back, "field 'flBack' and method 'onViewClicked'");
        target.flBack = Utils.castView(view, R.id.fl_back, "field 'flBack'", FrameLayout.class);
        view2131230834 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.rvComment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'rvComment'", RecyclerView.class);
        target.bl = Utils.findRequiredViewAsType(source, R.id.bl, "field 'bl'", BounceLayout.class);
        target.flRoot = Utils.findRequiredViewAsType(source, R.id.fl_root, "field 'flRoot'", FrameLayout.class);
        target.vsEmptyComment = Utils.findRequiredViewAsType(source, R.id.vs_empty_comment, "field 'vsEmptyComment'", ViewStub.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommentActivity target = this.target;
        // A second unbind fails here because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.flBack = null;
        target.tvTitle = null;
        target.rvComment = null;
        target.bl = null;
        target.flRoot = null;
        target.vsEmptyComment = null;

        view2131230834.setOnClickListener(null);
        view2131230834 = null;
    }
}
