/*
 * Coupon screen with two tabs in a ViewPager: a CouponsFragment given the "price_reject" amount
 * from the launching intent, and a CouponsNoneFragment. initDatas reads that amount into
 * priceReject and configViews passes it to the first fragment, so the amount reaches the fragment
 * only if initDatas has run first. The screen has no presenter, and the back frame just finishes
 * it.
 */
package com.cytalin.xbb.mvp.view.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.BarUtils;
import com.cytalin.xbb.R;
import com.cytalin.xbb.adapter.TabCouponsAdapter;
import com.cytalin.xbb.base.BaseActivity;
import com.cytalin.xbb.base.BaseContract;
import com.cytalin.xbb.mvp.view.fragment.CouponsFragment;
import com.cytalin.xbb.mvp.view.fragment.CouponsNoneFragment;

import java.util.ArrayList;
import java.util.List;

public class DiscountCouponActivity extends BaseActivity {

    @BindView(R.id.tl_coupons)
    TabLayout tlCoupons;
    @BindView(R.id.vp_coupons)
    ViewPager vpCoupons;
    /**
     * Starts at 0 and is replaced by the "price_reject" float extra, which also falls back to 0
     * when absent.
     */
    private float priceReject=0;

    @Override
    public void configViews() {
        BarUtils.addMarginTopEqualStatusBarHeight(getWindow().findViewById(android.R.id.content));
        BarUtils.setStatusBarColor(DiscountCouponActivity.this, ContextCompat.getColor(DiscountCouponActivity.this, R.color.app_color), false);
        // 将TabLayout和ViewPager关联起来。
        tlCoupons.setupWithViewPager(vpCoupons);
        // 设置固定模式
        tlCoupons.setTabMode(TabLayout.MODE_FIXED);
        // Tab order follows list order: index 0 is CouponsFragment and index 1 is
        // CouponsNoneFragment.
        CouponsFragment couponsFragment=new CouponsFragment();
        couponsFragment.setPriceReject(priceReject);
        CouponsNoneFragment couponsNoneFragment=new CouponsNoneFragment();
        List<Fragment> fragmentList=new ArrayList<>();
        fragmentList.add(couponsFragment);
        fragmentList.add(couponsNoneFragment);
        TabCouponsAdapter tabCouponsAdapter=new TabCouponsAdapter(getSupportFragmentManager(),fragmentList);
        vpCoupons.setAdapter(tabCouponsAdapter);
    }

    @Override
    public void initDatas() {
        priceReject=getIntent().getFloatExtra("price_reject",0f);
    }

    @Override
    protected BaseContract.BasePresenter initPresenter() {
        // No presenter, since nothing on this screen sends a request.
        return null;
    }

    @Override
    public void initWindow() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_discount_coupon;
    }

    @Override
    protected void canceledRequest() {

    }

    @OnClick(R.id.fl_back)
    public void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.fl_back:
                finish();
                break;
        }
    }
}
