/*
 * Binds AddressAddingActivity's views and click handler with ButterKnife. The constructor looks
 * each id up in the source view, casts it and stores it in the activity's field, and unbind clears
 * those fields again. The fl_back, iv_address_default and tv_save views share the onViewClicked
 * handler through debouncing listeners. They are kept in fields so unbind can remove those
 * listeners. unbind may run once, after which the activity's bound fields are null.
 */
package com.cytalin.xbb.mvp.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytalin.xbb.R;

public class AddressAddingActivity_ViewBinding implements Unbinder {
    private AddressAddingActivity target;

    private View viewFlBack;
    private View viewIvAddressDefault;
    private View viewTvSave;

    @UiThread
    public AddressAddingActivity_ViewBinding(AddressAddingActivity target) {
        // Using the decor view as the source lets lookups reach every view in the activity's
        // window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddressAddingActivity_ViewBinding(final AddressAddingActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing, naming the field and method in its
        // message.
        view = Utils.findRequiredView(source, R.id.fl_back, "field 'flBack' and method 'onViewClicked'");
        target.flBack = Utils.castView(view, R.id.fl_back, "field 'flBack'", FrameLayout.class);
        viewFlBack = view;
        // The debouncing listener keeps rapid repeated taps from reaching onViewClicked more than
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_address_default, "field 'ivAddressDefault' and method 'onViewClicked'");
        target.ivAddressDefault = Utils.castView(view, R.id.iv_address_default, "field 'ivAddressDefault'", ImageView.class);
        viewIvAddressDefault = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onViewClicked'");
        target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
        viewTvSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddressAddingActivity target = this.target;
        // A second unbind throws, since target was cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flBack = null;
        target.ivAddressDefault = null;
        target.tvTitle = null;
        target.tvSave = null;
        target.etName = null;
        target.etPhone = null;
        target.etAddress = null;

        // Listeners are removed as well, so the views no longer call back into the activity.
        viewFlBack.setOnClickListener(null);
        viewFlBack = null;
        viewIvAddressDefault.setOnClickListener(null);
        viewIvAddressDefault = null;
        viewTvSave.setOnClickListener(null);
        viewTvSave = null;
    }
}
