/*
 * Lists the buyer's saved addresses in a RecyclerView inside a BounceLayout that offers
 * pull-to-refresh and page-by-page loading. The empty-state view is inflated from a ViewStub on
 * demand. getAddressList restarts at page 1, and its reply replaces the adapter data in
 * getAddressListSus; startLoadingMore requests the next page, and getAddressByPage appends one.
 * Each reply enables the footer's loading only when a full page arrived. The new-address button
 * opens AddressAddingActivity, and any RESULT_OK reloads the list. When opened with
 * "is_pay_called", tapping an item returns it to the caller as "address_item".
 */
package com.cytalin.xbb.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blcodes.views.refresh.BounceCallBack;
import com.blcodes.views.refresh.BounceLayout;
import com.blcodes.views.refresh.NormalBounceHandler;
import com.cytalin.xbb.Constant;
import com.cytalin.xbb.R;
import com.cytalin.xbb.adapter.AddressDetailAdapter;
import com.cytalin.xbb.base.BaseActivity;
import com.cytalin.xbb.mvp.contract.AddressContract;
import com.cytalin.xbb.mvp.model.AddressListModel;
import com.cytalin.xbb.mvp.model.NormalSusModel;
import com.cytalin.xbb.mvp.persenter.AddressPresenter;
import com.cytalin.xbb.widget.DefaultFooter;
import com.cytalin.xbb.widget.FrameRefreshHeader;

public class AddressSettingActivity extends BaseActivity<AddressContract.View, AddressContract.Presenter> implements AddressContract.View{


    @BindView(R.id.fl_back)
    FrameLayout flBack;
    @BindView(R.id.rv_address)
    RecyclerView rvAddress;
    @BindView(R.id.vs_empty_address)
    ViewStub vsEmptyAddress;
    @BindView(R.id.fl_root)
    FrameLayout flRoot;
    @BindView(R.id.bl)
    BounceLayout bl;
    @BindView(R.id.tv_new_address)
    TextView tvNewAddress;
    private AddressDetailAdapter addressItemAdapter;
    private View vEmptyAddress;
    /**
     * Page last requested: reset to 1 by getAddressList and incremented before each load-more
     * request.
     */
    private int pageNow = 1;
    private boolean isPayCalled;
    /**
     * Id passed in as "address_id"; the matching item can't be deleted.
     */
    private String addressId;
    private DefaultFooter defaultFooter;

    @Override
    protected AddressContract.Presenter initPresenter() {
        mPresenter = new AddressPresenter();
        mPresenter.attachView(this);
        return mPresenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_address_setting;
    }

    @Override
    public void initWindow() {

    }

    @Override
    public void configViews() {
        BarUtils.addMarginTopEqualStatusBarHeight(getWindow().findViewById(android.R.id.content));
        BarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.app_color), false);
        bl.setHeaderView(new FrameRefreshHeader(this), flRoot);
        //先刷新
        bl.autoRefresh();

        // Loading more starts disabled and is turned on only after a reply that fills a whole
        // page.
        defaultFooter = new DefaultFooter(this);
        defaultFooter.setCanLoading(false);
        bl.serDispatchAble(false);
        //添加footer
        bl.setFooterView(defaultFooter, flRoot);
        //设置对recyclerview滑动的处理
        bl.setBounceHandler(new NormalBounceHandler(), rvAddress);
        //这个回调是处理recyclerview长按的时候不和滑动事件冲突
        bl.setEventForwardingHelper((downX, downY, lastX, lastY) -> {
            // If the item under the touch is scrolled sideways, any refresh is ended and false is
            // returned. Otherwise true is returned only for mostly vertical movement. Example:
            // down at (100,300) and last at (130,380) gives 30 < 80, so true.
            View view = rvAddress.findChildViewUnder(downX, downY);
            //表示当前view在x轴的位移距离
            float offsetX = view != null ? view.getScrollX() : 0f;
            if (Math.abs(offsetX) > 0) {
                bl.setRefreshCompleted();
                return false;
            }

            return Math.abs(lastX - downX) < Math.abs(lastY - downY);
            }
        );
        bl.setBounceCallBack(new BounceCallBack() {
            @Override
            public void startRefresh() {
                getAddressList();
            }

            @Override
            public void startLoadingMore() {

                // The page number advances before the request goes out through the
                // AddressPresenter-specific getAddressListByPage.
                pageNow+=1;
                String token = SPUtils.getInstance().getString("token");
                String buyerId = SPUtils.getInstance().getString("buyer_id");
                ((AddressPresenter) mPresenter).getAddressListByPage(token, buyerId, pageNow, Constant.Page.PAGE_COUNT);
            }
        });

        addressItemAdapter = new AddressDetailAdapter(this);
        rvAddress.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvAddress.setAdapter(addressItemAdapter);

        //点击空白处还原视图
        rvAddress.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnClickListener() {
            @Override
            public void onClick(View view) {
                addressItemAdapter.closeAll();
            }
        }));

        addressItemAdapter.setItemClickListener(new AddressDetailAdapter.OnItemClickListener() {
            @Override
            public void onDeleteClick(String addressId) {
                // The address the caller passed in is refused with a toast, before any dialog or
                // request.
                if (addressId.equals(AddressSettingActivity.this.addressId)) {
                    ToastUtils.showShort("不能删除所选地址");
                    return;
                }
                showDialog();
                String token = SPUtils.getInstance().getString("token");
                mPresenter.deleteAddress(token, addressId);
            }

            @Override
            public void onItemClick(AddressListModel.DataBean item) {
                // Outside the pay flow a tap does nothing; inside it, the tapped item goes back to
                // the caller and this screen closes.
                if (isPayCalled) {
                    Intent intent = new Intent();
                    intent.putExtra("address_item", item);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        getAddressList();
    }

    /**
     * Always reloads from page 1 with the stored token and buyer_id, so refreshes and returns from
     * AddressAddingActivity start the list over.
     */
    private void getAddressList() {
        pageNow = 1;
        String token = SPUtils.getInstance().getString("token");
        String buyerId = SPUtils.getInstance().getString("buyer_id");
        mPresenter.getAddressList(token, buyerId, pageNow, Constant.Page.PAGE_COUNT);
    }

    @Override
    public void initDatas() {
        isPayCalled = getIntent().getBooleanExtra("is_pay_called", false);
        addressId = getIntent().getStringExtra("address_id");
    }

    @OnClick({R.id.fl_back, R.id.tv_new_address})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.fl_back:
                finish();
                break;
            case R.id.tv_new_address:
                intent = new Intent(this, AddressAddingActivity.class);
                // The result of this launch lands in onActivityResult.
                startActivityForResult(intent, Constant.IntentRequest.ADDRESS_SET);
                break;
        }
    }

    @Override
    protected void canceledRequest() {

    }

    @Override
    public void getAddressListSus(AddressListModel model) {
        if (bl != null) {
            bl.setRefreshCompleted();
        }
        disMissDialog();
        // A short page ends paging. With a PAGE_COUNT of 10, a reply of 7 items disables the
        // footer and 10 items enable it. A null model or null data shows the empty view and
        // disables loading.
        if (model != null && model.getData() != null) {
            addressItemAdapter.setData(model.getData());

            if (model.getData().size() < Constant.Page.PAGE_COUNT) {
                defaultFooter.setCanLoading(false);
            } else {
                defaultFooter.setCanLoading(true);
            }

            // Emptiness is judged by the adapter's count after setData.
            if (addressItemAdapter.getItemCount() == 0) {
                showEmpty();
            } else {
                if (vEmptyAddress != null) vEmptyAddress.setVisibility(View.GONE);
            }
        } else {
            showEmpty();
            defaultFooter.setCanLoading(false);
        }
    }

    /**
     * Appends a further page instead of replacing the list. The same short-page rule decides
     * whether more can be loaded, and a null reply stops loading.
     */
    public void getAddressByPage(AddressListModel model) {
        if (bl != null) {
            bl.setLoadingMoreCompleted();
        }
        if (model != null && model.getData() != null) {
            if (model.getData().size() < Constant.Page.PAGE_COUNT) {
                defaultFooter.setCanLoading(false);
            } else {
                defaultFooter.setCanLoading(true);
            }
            addressItemAdapter.addData(model.getData());
        } else {
            defaultFooter.setCanLoading(false);
        }
    }

    private void showEmpty() {
        // A ViewStub can be inflated only once, so the inflated view is cached and later calls
        // just show it.
        if (vEmptyAddress == null) {
            vEmptyAddress = vsEmptyAddress.inflate();
            vEmptyAddress.setVisibility(View.VISIBLE);
            ((TextView) vEmptyAddress.findViewById(R.id.tv_tip)).setText("当前没有设置地址");
        } else {
            vEmptyAddress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void addAddressSus(NormalSusModel model) {

    }

    @Override
    public void deleteAddressSus(NormalSusModel model) {
        disMissDialog();
        if (model != null) {
            ToastUtils.showShort("" + model.getMsg());
        }
        // The row is removed locally instead of reloading the list, and the empty view follows the
        // new count.
        addressItemAdapter.deleteItem();
        if (addressItemAdapter.getItemCount() == 0) {
            showEmpty();
        } else {
            if (vEmptyAddress != null) vEmptyAddress.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateAddress(NormalSusModel model) {

    }

    @Override
    public void complete() {

    }

    @Override
    public void showError(int code, String message) {
        // Both refresh and load-more are ended, because the failed request could be either.
        if (bl != null) {
            bl.setRefreshCompleted();
            bl.setLoadingMoreCompleted();
        }
        disMissDialog();
        ToastUtils.showShort("" + message);
        if (message != null && (message.equals("您的登录已过期,请重新登录") || message.equals("您的账号可能在另一台手机上登录,无法继续操作"))) {
            toLogin();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode isn't checked, so any launch that returns RESULT_OK reloads from page 1. The
        // dialog shown here is dismissed by getAddressListSus or showError.
        if (resultCode == RESULT_OK) {
            showDialog();
            getAddressList();
        }
    }

    /**
     * Reports taps on the RecyclerView's empty space. onSingleTapUp returns true, so the
     * GestureDetector reports true for the up event of a single tap. If no child lies under that
     * point, the listener fires and the event is intercepted; taps on items return false and reach
     * the items.
     */
    public static class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

        GestureDetector mGestureDetector;

        private OnClickListener mListener;

        public interface OnClickListener {
            void onClick(View view);
        }

        public RecyclerItemClickListener(Context context, OnClickListener listener) {
            mListener = listener;
            mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
                public void onLongPress(final MotionEvent e) {
                }
            });
        }

        public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
            if (view != null && mListener != null && mGestureDetector.onTouchEvent(e)) {
                View child = view.findChildViewUnder(e.getX(), e.getY());
                if (child == null) {
                    mListener.onClick(view);
                    return true;
                }
            }
            return false;
        }

        public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }

}
