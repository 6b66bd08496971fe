/*
 * Shows the user's orders in seven tabs, each backed by an OrderFragment and filled from one
 * shared response. A refresh asks the presenter for page 1 of all states. getOrdersSus splits that
 * page by order state into the orders buckets, hands each bucket to its tab and sets that tab's
 * page and load-more flags. A pull-up asks for the next page of the shown tab's state, and
 * getNextOrderSus merges it into the tab that asked. Order actions from the fragments go to the
 * presenter; the cancel, tip and confirm callbacks end by reloading, and an Alipay result returns
 * to the main thread through mHandler.
 */
package com.cytalin.xbb.mvp.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blcodes.views.refresh.BounceCallBack;
import com.blcodes.views.refresh.BounceLayout;
import com.blcodes.views.refresh.ForwardingHelper;
import com.blcodes.views.refresh.NormalBounceHandler;
import com.cytalin.xbb.Constant;
import com.cytalin.xbb.DDShopApplication;
import com.cytalin.xbb.R;
import com.cytalin.xbb.adapter.OrderAdapter;
import com.cytalin.xbb.adapter.TabOrderAdapter;
import com.cytalin.xbb.alipay.PayResult;
import com.cytalin.xbb.base.BaseActivity;
import com.cytalin.xbb.mvp.contract.OrderContract;
import com.cytalin.xbb.mvp.model.NormalSusModel;
import com.cytalin.xbb.mvp.model.OrderModel;
import com.cytalin.xbb.mvp.model.WxPayModel;
import com.cytalin.xbb.mvp.persenter.OrderPresenter;
import com.cytalin.xbb.mvp.view.dialog.PaySelectDialog;
import com.cytalin.xbb.mvp.view.dialog.TipDialog;
import com.cytalin.xbb.mvp.view.fragment.OrderFragment;
import com.cytalin.xbb.receiver.CarReceiver;
import com.cytalin.xbb.utils.PayHelper;
import com.cytalin.xbb.widget.CustomViewPager;
import com.cytalin.xbb.widget.DefaultFooter;
import com.cytalin.xbb.widget.FrameRefreshHeader;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class OrderActivity extends BaseActivity<OrderContract.View, OrderContract.Presenter> implements OrderContract.View {
    @BindView(R.id.tl_order)
    TabLayout tlOrder;
    @BindView(R.id.vp_order)
    CustomViewPager vpOrder;
    @BindView(R.id.bl)
    BounceLayout bl;
    @BindView(R.id.fl_root)
    FrameLayout flRoot;
    @BindView(R.id.vs_empty_order)
    ViewStub vsEmptyOrder;

    /**
     * Footer whose loading state setCanLoadingMore switches from canLoadMore for the shown tab.
     */
    private DefaultFooter footer;
    /**
     * One fragment per tab; list index equals tab position and is also the index into pages,
     * status and canLoadMore, so all four must have seven entries.
     */
    private List<OrderFragment> fragments;
    /**
     * Tab currently shown, set in onPageSelected; it picks the state for load-more requests and
     * the bucket checkEmpty looks at.
     */
    private int orderIndex;
    /**
     * Registered in configViews and unregistered in onDestroy.
     */
    private CarReceiver carReceiver;
    /**
     * Inflated from vsEmptyOrder the first time it is needed and reused afterwards, because a
     * ViewStub can only be inflated once.
     */
    private View vEmptyOrder;

    /**
     * Order lists keyed by order state, not by tab; key 0 holds every order, as tab 0 shows them.
     * The keys are exactly the values in status, so looking up any status entry finds a list.
     */
    private SparseArray<List<OrderModel.DataBean>> orders = new SparseArray<>();
    /**
     * The arrays pages, status and canLoadMore are parallel and indexed by tab position. For
     * example, tab 5 loads state 6; pages holds the last page each tab has loaded.
     */
    private int[] pages = {1, 1, 1, 1, 1, 1, 1};
    /**
     * Tab position to order state. State 0 is the all-orders request, so tab 0 shows the full list
     * of bucket 0.
     */
    private int[] status = {0, 1, 2, 3, 4, 6, 8};
    /**
     * Whether pull-up loading is allowed per tab; setCanLoadingMore copies the shown tab's entry
     * to the footer.
     */
    private boolean[] canLoadMore = {true, true, true, true, true, true, true};


    /**
     * Attaches this activity as the view so the presenter's callbacks below reach it.
     */
    @Override
    protected OrderContract.Presenter initPresenter() {
        mPresenter = new OrderPresenter();
        mPresenter.attachView(this);
        return mPresenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order;
    }

    @Override
    public void initDatas() {

    }

    @Override
    public void initWindow() {

    }

    @Override
    public void configViews() {
        // Moves the content below the status bar before colouring the bar with the app colour.
        BarUtils.addMarginTopEqualStatusBarHeight(getWindow().findViewById(android.R.id.content));
        BarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.app_color), false);

        fragments = new ArrayList<>();
        // Seven fragments, matching the seven entries of status.
        for (int i = 0; i < 7; i++) {
            fragments.add(new OrderFragment());
        }


        //设置放置refreshLayout刷新控件的容器View
        bl.setHeaderView(new FrameRefreshHeader(this), flRoot);
        footer = new DefaultFooter(this);
        bl.setFooterView(footer, flRoot);

        // The bounce handler starts out on the view pager; onPageSelected and getOrdersSus move it
        // to the shown fragment's RecyclerView.
        bl.setBounceHandler(new NormalBounceHandler(), vpOrder);
        //指定BounceLayout对某些事件的转发行为
        bl.setEventForwardingHelper((downX, downY, moveX, moveY) -> {
            // The helper's answer is the negation of ForwardingHelper.isXMore for the drag from
            // the down point to the move point.
            return !ForwardingHelper.isXMore(downX, downY, moveX, moveY);
        });

        bl.setBounceCallBack(new BounceCallBack() {
            @Override
            public void startRefresh() {
                // Resets every tab's page to 1, then reloads page 1 of all states; getOrdersSus
                // sets the pages again from the result.
                init();
                showDialog();
                getOrdersAll();
            }

            @Override
            public void startLoadingMore() {
                // Asks for the page after the last one the tab holds. The page counts once it has
                // come (getNextOrderSus), so a request that fails or is not sent is asked again.
                String sellerId = DDShopApplication.sellerId;
                if (TextUtils.isEmpty(sellerId)) {
                    ToastUtils.showShort("当前没有店铺");
                    bl.setLoadingMoreCompleted();
                    return;
                }
                ((OrderPresenter) mPresenter).getNextOrders(SPUtils.getInstance().getString("token"), sellerId,
                        SPUtils.getInstance().getString("buyer_id"), pages[orderIndex] + 1, 10, status[orderIndex]);
            }
        });


        /**
         * 关联tablayout与viewpager
         */
        tlOrder.setupWithViewPager(vpOrder);
        tlOrder.setTabMode(TabLayout.MODE_SCROLLABLE);

        vpOrder.setCanScroll(false);
        vpOrder.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Moves the bounce handler to the newly shown tab's list so pull gestures act on
                // that list.
                RecyclerView recyclerView = fragments.get(position).getView().findViewById(R.id.rv_order);
                if (recyclerView != null) {
                    bl.setBounceHandler(new NormalBounceHandler(), recyclerView);
                }
                orderIndex = position;
                // Updates the footer and the empty view for the tab just selected.
                setCanLoadingMore(orderIndex);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Creates a bucket for every value in status, so orders.get(status[i]) finds a list before
        // the first response arrives.
        orders.put(0, new ArrayList<>());
        orders.put(1, new ArrayList<>());
        orders.put(2, new ArrayList<>());
        orders.put(3, new ArrayList<>());
        orders.put(4, new ArrayList<>());
        orders.put(6, new ArrayList<>());
        orders.put(8, new ArrayList<>());

        orderIndex = 0;

        // Every tab gets the same action listener, so an action behaves the same whichever tab it
        // comes from.
        for (int i = 0; i < fragments.size(); i++) {
            fragments.get(i).setListener(new OrderAdapter.OnItemActionClickListener() {
                @Override
                public void onActionClick(int action, final String orderId, List<OrderModel.DataBean.IndentItemsBean> goodsList) {
                    switch (action) {
                        case Constant.OrderOperation.ORDER_CANCEL:
                            showDialog();
                            mPresenter.orderCancel(SPUtils.getInstance().getString("token"), orderId);
                            break;
                        case Constant.OrderOperation.SEND_TIP:
                            showDialog();
                            mPresenter.orderTip(SPUtils.getInstance().getString("token"), orderId, DDShopApplication.sellerId);
                            break;
                        case Constant.OrderOperation.CONFIRM_GOODS:
                            showDialog();
                            mPresenter.orderConfirm(SPUtils.getInstance().getString("token"), orderId);
                            break;
                        case Constant.OrderOperation.COMMENT_NOW:
                            Log.i("TANG", "configViews: "+goodsList.size());
                            Intent commentIntent = new Intent(OrderActivity.this, CommentPostActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("order_id", orderId);
                            // The cast needs the fragment's list to be Serializable; otherwise it
                            // throws ClassCastException.
                            bundle.putSerializable("goods_list", (Serializable) goodsList);
                            commentIntent.putExtras(bundle);
                            // Request code 276 is matched in onActivityResult, where a result
                            // carrying refresh=true reloads the orders.
                            startActivityForResult(commentIntent, 276);
                            break;
                        case Constant.OrderOperation.DELETE_ORDER:
                            showDialog();
                            // Deleting goes through the same orderCancel request as cancelling,
                            // and both reload in orderCancelSus.
                            mPresenter.orderCancel(SPUtils.getInstance().getString("token"), orderId);
                            break;
                    }
                }

                @Override
                public void onRefund(String orderId, int totalPrice, int psPrice) {
                    Intent intent = new Intent(OrderActivity.this, RefundActivity.class);
                    intent.putExtra("indent_id", orderId);
                    intent.putExtra("total_price", totalPrice);
                    intent.putExtra("ps_Price", psPrice);
                    // Request code 288 is handled in onActivityResult the same way as 276.
                    startActivityForResult(intent, 288);
                }


                @Override
                public void onRefundTipBack(String orderId) {
                    // Passes the order id to showTip as the dialog's title.
                    showTip(orderId);
                }

                @Override
                public void onPayAgain(final String orderId, final String itemsId, final int status, final int actualPay) {
                    payAgain(orderId, itemsId, status, actualPay);
                }
            });
        }

        // The adapter is set only after every fragment has its listener.
        vpOrder.setAdapter(new TabOrderAdapter(getSupportFragmentManager(), fragments));

        registerCarReceiver();

        // First load of page 1 of all states.
        showDialog();
        getOrdersAll();
    }

    /**
     * Opens the payment chooser; pType 0 means WeChat, any other value Alipay. The presenter
     * replies through payAgainByWxSus or payAgainByAliSus.
     */
    private void payAgain(final String orderId, final String itemsId, int status, final int actualPay) {
        PaySelectDialog paySelectDialog = new PaySelectDialog();
        paySelectDialog.show(getSupportFragmentManager(), "PaySelectDialog");
        paySelectDialog.setListener(new PaySelectDialog.OnPaySelectedListener() {
            @Override
            public void onPay(int pType) {
                showDialog();
                if (pType == 0) {
                    // Sets the shared DDShopApplication.WX_Flag to 1 before the WeChat request is
                    // sent.
                    DDShopApplication.WX_Flag = 1;
                    mPresenter.payAgainByWx(SPUtils.getInstance().getString("token"), orderId, itemsId,
                            DDShopApplication.sellerId, SPUtils.getInstance().getString("buyer_id"), actualPay);
                } else {
                    mPresenter.payAgainByAli(SPUtils.getInstance().getString("token"), orderId, itemsId,
                            DDShopApplication.sellerId, SPUtils.getInstance().getString("buyer_id"), actualPay);
                }
            }
        });
    }

    /**
     * Built as a field during construction on the main thread, so handleMessage runs there and can
     * show toasts for results posted from aliPay's worker thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 273 is the code aliPay puts on its result message.
                case 273: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(OrderActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // A successful payment reloads page 1 of all states so the paid order
                        // shows in its new state.
                        showDialog();
                        getOrdersAll();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(OrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * Closes the progress dialog, then runs PayTask.payV2 on a new thread because that call blocks
     * until payment ends; the result map comes back as message 273.
     */
    private void aliPay(final String body) {
        disMissDialog();
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(OrderActivity.this);
                Map<String, String> result = alipay.payV2(body, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = 273;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Shows a tip dialog with content as its title; both buttons do nothing, and empty content
     * shows nothing at all.
     */
    private void showTip(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        TipDialog tipDialog = new TipDialog();
        Bundle args = new Bundle();
        args.putString("title", content);
        tipDialog.setArguments(args);
        tipDialog.setTipClickListener(new TipDialog.OnTipClickListener() {
            @Override
            public void onPositiveClick() {


            }

            @Override
            public void onNegativeClick() {
            }
        });
        tipDialog.show(getSupportFragmentManager(), "TipDialog");

    }

    /**
     * Asks for page 1, 10 per page, state 0 (all states). Without a seller id it stops the
     * progress dialog and the refresh spinner so neither stays on screen.
     */
    private void getOrdersAll() {
        String sellerId = DDShopApplication.sellerId;
        if (TextUtils.isEmpty(sellerId)) {
            ToastUtils.showShort("当前没有店铺");
            disMissDialog();
            bl.setRefreshCompleted();
            return;
        }
        mPresenter.getOrders(SPUtils.getInstance().getString("token"), sellerId,
                SPUtils.getInstance().getString("buyer_id"), 1, 10, 0);
    }


    @Override
    public void complete() {

    }


    @Override
    protected void canceledRequest() {

    }

    @OnClick({R.id.fl_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_back:
                finish();
                break;
        }
    }


    /**
     * Codes 276 (comment) and 288 (refund) are handled alike: an OK result with refresh=true
     * resets the pages and reloads.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 276:
                    if (data != null) {
                        boolean refresh = data.getBooleanExtra("refresh", false);
                        if (refresh) {
                            init();
                            showDialog();
                            getOrdersAll();
                        }
                    }
                    break;
                case 288:
                    if (data != null) {
                        boolean refresh = data.getBooleanExtra("refresh", false);
                        if (refresh) {
                            init();
                            showDialog();
                            getOrdersAll();
                        }
                    }

                    break;
            }

        }
    }

    @Override
    public void getOrdersSus(OrderModel orderModel) {
        // Moves the bounce handler onto the shown tab's list now that its fragment has a view.
        RecyclerView recyclerView = fragments.get(orderIndex).getView().findViewById(R.id.rv_order);
        if (recyclerView != null) {
            bl.setBounceHandler(new NormalBounceHandler(), recyclerView);
        }

        if (bl != null) {
            bl.setRefreshCompleted();
        }
        disMissDialog();
        if (orderModel != null && orderModel.getData() != null) {
            if (orderModel.getData().size() == 0) {
                // An empty page shows the empty view here; setCanLoadingMore at the end runs
                // checkEmpty again for the shown tab.
                if (vEmptyOrder == null) {
                    vEmptyOrder = vsEmptyOrder.inflate();
                    vEmptyOrder.setVisibility(View.VISIBLE);
                } else {
                    vEmptyOrder.setVisibility(View.VISIBLE);
                }
            }
            // Rebuilds every bucket from this response alone, so orders from earlier loads do not
            // carry over.
            orders.clear();
            orders.put(0, new ArrayList<>(orderModel.getData()));
            orders.put(1, new ArrayList<>());
            orders.put(2, new ArrayList<>());
            orders.put(3, new ArrayList<>());
            orders.put(4, new ArrayList<>());
            orders.put(6, new ArrayList<>());
            orders.put(8, new ArrayList<>());
            // Each order goes into the bucket for its state. An order with no IndentVo, or with a
            // state that has no bucket (such as 5), stays only in bucket 0 and so shows only on
            // tab 0.
            for (int i = 0; i < orderModel.getData().size(); i++) {
                if (orderModel.getData().get(i).getIndentVo() != null &&
                        orders.get(orderModel.getData().get(i).getIndentVo().getOrderState()) != null) {
                    orders.get(orderModel.getData().get(i).getIndentVo().getOrderState()).add(orderModel.getData().get(i));
                }
            }
            // Tab 0 gets the whole page; tabs 5 and 6 take states 6 and 8, following status.
            fragments.get(0).setOrders(orderModel.getData());
            fragments.get(1).setOrders(orders.get(1));
            fragments.get(2).setOrders(orders.get(2));
            fragments.get(3).setOrders(orders.get(3));
            fragments.get(4).setOrders(orders.get(4));
            fragments.get(5).setOrders(orders.get(6));
            fragments.get(6).setOrders(orders.get(8));
        }

        // A page size of 10 is assumed. A bucket with exactly 10 orders is its state's page 1 and
        // may have more on the server. A smaller one from a full page of all states holds only
        // its state's newest orders: its load more asks for that state's page 1 (after page 0),
        // which replaces the tab's list.
        for (int i = 0; i < status.length; i++) {
            // With a full page of 10 holding 3 orders in state 1, tab 1 gets canLoadMore true and
            // page 0, so its pull-up asks for page 1 of state 1. With a page of 7, no bucket can
            // reach 10 and every flag is false.
            if (orders.get(status[i]).size() == 10) {
                canLoadMore[i] = true;
                pages[i] = 1;
            } else {
                canLoadMore[i] = orders.get(0).size() == 10;
                pages[i] = 0;
            }
        }

        // Sets tab 0's flag from the response alone, so a null response or null data disables tab
        // 0's load-more.
        if (orderModel != null && orderModel.getData() != null && orderModel.getData().size() == 10) {
            canLoadMore[0] = true;
        } else {
            canLoadMore[0] = false;
        }
        setCanLoadingMore(orderIndex);
    }

    /**
     * Resets only the page numbers; buckets and load-more flags keep their values until the next
     * response.
     */
    public void init() {
        for (int i = 0; i < pages.length; i++) {
            pages[i] = 1;
        }
    }


    /**
     * Shows the server message, then reloads so the cancelled or deleted order shows its new
     * state.
     */
    @Override
    public void orderCancelSus(NormalSusModel normalSusModel) {
        disMissDialog();
        if (normalSusModel != null) {
            ToastUtils.showShort(normalSusModel.getMsg() + "");
        }
        showDialog();
        getOrdersAll();
    }


    @Override
    public void orderTipSus(NormalSusModel normalSusModel, String orderId) {
        disMissDialog();
        // Records the current time under the order id; orderConfirmSus removes that entry once the
        // order is confirmed.
        SPUtils.getInstance().put(orderId, TimeUtils.getNowMills());
        if (normalSusModel != null) {
            ToastUtils.showShort(normalSusModel.getMsg() + "");
        }
        showDialog();
        getOrdersAll();
    }

    @Override
    public void orderConfirmSus(NormalSusModel normalSusModel, String orderId) {
        disMissDialog();
        SPUtils.getInstance().remove(orderId);
        if (normalSusModel != null) {
            ToastUtils.showShort(normalSusModel.getMsg() + "");
        }
        showDialog();
        getOrdersAll();
    }


    /**
     * Hands the payment data to PayHelper to start WeChat Pay; no result is handled in this class.
     */
    @Override
    public void payAgainByWxSus(WxPayModel wxPayModel) {
        disMissDialog();
        PayHelper payHelper = new PayHelper();
        payHelper.startWeChatPay(this, wxPayModel);
    }

    /**
     * The body is the order string given to PayTask.payV2 in aliPay.
     */
    @Override
    public void payAgainByAliSus(String body) {
        aliPay(body);
    }


    /**
     * Appends a further page to the tab of the state it was asked for, which may no longer be the
     * tab shown. Page 1, asked for a tab filled from the page of all states, replaces its list.
     */
    public void getNextOrderSus(List<OrderModel.DataBean> data, int page, int orderState) {
        if (bl != null) {
            bl.setLoadingMoreCompleted();
        }
        // status is in ascending order, which binarySearch requires; for example state 6 gives
        // index 5.
        int index = Arrays.binarySearch(status, orderState);
        if (fragments != null && fragments.size() > index) {
            // Stores the page received so the next pull-up on that tab asks for page + 1.
            pages[index] = page;
            if (data.size() == 10) {
                canLoadMore[index] = true;
            } else {
                canLoadMore[index] = false;
            }
            // On page 1 both the bucket and the fragment's list are replaced; later pages are
            // appended to the fragment's list only, and the bucket keeps what it had.
            if (page == 1) {
                orders.put(orderState, data);
                fragments.get(index).setOrders(data);
            } else {
                fragments.get(index).addOrders(data);
            }
            // Refreshes the footer for the tab shown, which may differ from the tab just filled.
            setCanLoadingMore(orderIndex);
        }
    }

    /**
     * Tab 0 counts as empty only when every bucket is empty; any other tab is empty when the
     * bucket for its state is empty.
     */
    private void checkEmpty() {
        if (orderIndex == 0) {
            boolean hasOrder = false;
            for (int i = 0; i < orders.size(); i++) {
                if (orders.valueAt(i).size() > 0) {
                    hasOrder = true;
                    break;
                }
            }
            if (!hasOrder) {
                if (vEmptyOrder == null) {
                    vEmptyOrder = vsEmptyOrder.inflate();
                    vEmptyOrder.setVisibility(View.VISIBLE);
                } else {
                    vEmptyOrder.setVisibility(View.VISIBLE);
                }
            } else {
                if (vEmptyOrder != null && vEmptyOrder.getVisibility() == View.VISIBLE) {
                    vEmptyOrder.setVisibility(View.GONE);
                }
            }
        } else {
            if (orders.get(status[orderIndex]).size() == 0) {
                if (vEmptyOrder == null) {
                    vEmptyOrder = vsEmptyOrder.inflate();
                    vEmptyOrder.setVisibility(View.VISIBLE);
                } else {
                    vEmptyOrder.setVisibility(View.VISIBLE);
                }
            } else {
                if (vEmptyOrder != null && vEmptyOrder.getVisibility() == View.VISIBLE) {
                    vEmptyOrder.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Updates the empty view together with the footer each time the shown tab or its data changes.
     */
    private void setCanLoadingMore(int index) {
        checkEmpty();
        footer.setCanLoading(canLoadMore[index]);
    }

    /**
     * Stops both the refresh and the load-more spinners; the two listed server messages send the
     * user to the login screen.
     */
    @Override
    public void showError(int code, String message) {
        if (bl != null) {
            bl.setRefreshCompleted();
            bl.setLoadingMoreCompleted();
        }
        disMissDialog();
        ToastUtils.showLong(message + "");
        if (message != null && (message.equals("您的登录已过期,请重新登录") || message.equals("您的账号可能在另一台手机上登录,无法继续操作"))) {
            toLogin();
        }
    }

    /**
     * The receiver is given uiHandler, whose message 272 reloads the orders.
     */
    private void registerCarReceiver() {
        IntentFilter filter = new IntentFilter("com.cytalin.xbb.Car");
        carReceiver = new CarReceiver(uiHandler);
        registerReceiver(carReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(carReceiver);
    }

    /**
     * Handles message 272 by reloading page 1 of all states, after checking that the weakly held
     * activity still exists.
     */
    protected class UIHandler extends Handler {
        WeakReference<Activity> activityWeakReference;

        public UIHandler(Activity activity) {
            this.activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityWeakReference.get() == null) {
                return;
            }
            switch (msg.what) {
                case 272:
                    getOrdersAll();
                    break;

            }
        }
    }

    /**
     * Field initializers run during construction, so this handler exists before configViews passes
     * it to the receiver.
     */
    private Handler uiHandler = new UIHandler(this);

}
