/*
 * Connects StoreSearchActivity's annotated fields and click handlers to the views under a given
 * root, and reverses that in unbind. Each field is looked up by id and cast to its declared type.
 * The back and search-action views both send clicks to onViewClicked through debouncing listeners,
 * which drop rapid repeat clicks. The two clickable views are kept here so unbind can detach their
 * listeners after nulling the activity's fields.
 */
package com.cytalin.xbb.mvp.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytalin.xbb.R;
import com.cytalin.xbb.widget.SearchView;

public class StoreSearchActivity_ViewBinding implements Unbinder {
    private StoreSearchActivity target;

    private View flSearchActionView;
    private View flBackView;

    @UiThread
    public StoreSearchActivity_ViewBinding(StoreSearchActivity storeSearchActivity) {
        // Uses the window's decor view as the root, so every bound id must exist somewhere in the
        // activity's layout.
        this(storeSearchActivity, storeSearchActivity.getWindow().getDecorView());
    }

    @UiThread
    public StoreSearchActivity_ViewBinding(final StoreSearchActivity target, View source) {
        this.target = target;
        // Throws when the id is missing or the view has another type; the quoted text names the
        // field in that error.
        target.svContent = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'svContent'", SearchView.class);
        target.rvSearch = Utils.findRequiredViewAsType(source, R.id.rv_search, "field 'rvSearch'", RecyclerView.class);
        View flSearchAction = Utils.findRequiredView(source, R.id.fl_search_action, "field 'flSearchAction' and method 'onViewClicked'");
        target.flSearchAction = Utils.castView(flSearchAction, R.id.fl_search_action, "field 'flSearchAction'", FrameLayout.class);
        flSearchActionView = flSearchAction;
        flSearchAction.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.tvLast = Utils.findRequiredViewAsType(source, R.id.tv_last, "field 'tvLast'", TextView.class);
        target.rvLast = Utils.findRequiredViewAsType(source, R.id.rv_last, "field 'rvLast'", RecyclerView.class);

        // The back button is bound only for its click handler, so no field receives it.
        View flBack = Utils.findRequiredView(source,R.id.fl_back,"method 'onViewClicked'");
        flBackView = flBack;
        flBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        StoreSearchActivity target = this.target;
        // A second unbind call throws because the first one clears target.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.svContent = null;
        target.rvSearch = null;
        target.flSearchAction = null;
        target.tvLast = null;
        target.rvLast = null;

        // Listeners are removed so the views no longer reference the activity through the
        // anonymous listeners.
        flSearchActionView.setOnClickListener(null);
        flSearchActionView = null;

        flBackView.setOnClickListener(null);
        flBackView = null;
    }
}
