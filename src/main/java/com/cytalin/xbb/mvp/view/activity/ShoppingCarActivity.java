/*
 * Shows the buyer's cart for the current seller, lets the user change quantities, delete rows and
 * check out selected rows, and keeps a running total of the selected rows. User actions call the
 * presenter, and its callbacks (the methods ending in Sus, plus showError) update the screen.
 * dataBeans holds the list from the last successful load, and the quantity and delete callbacks
 * edit it in place before updating the adapter. posInAdapter carries the row index from the action
 * that sent a request to the callback that applies the result, which resets it to -1.
 */
package com.cytalin.xbb.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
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
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blcodes.views.refresh.BounceCallBack;
import com.blcodes.views.refresh.BounceLayout;
import com.blcodes.views.refresh.NormalBounceHandler;
import com.cytalin.xbb.DDShopApplication;
import com.cytalin.xbb.R;
import com.cytalin.xbb.adapter.ShoppingCarAdapter;
import com.cytalin.xbb.base.BaseActivity;
import com.cytalin.xbb.mvp.contract.CarGoodsContract;
import com.cytalin.xbb.mvp.model.Add2CarModel;
import com.cytalin.xbb.mvp.model.CarGoodsModel;
import com.cytalin.xbb.mvp.model.NormalSusModel;
import com.cytalin.xbb.mvp.model.OrderPayModel;
import com.cytalin.xbb.mvp.persenter.CarGoodsPresenter;
import com.cytalin.xbb.mvp.view.dialog.TipDialog;
import com.cytalin.xbb.widget.FrameRefreshHeader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ShoppingCarActivity extends BaseActivity<CarGoodsContract.View, CarGoodsContract.Presenter>
        implements CarGoodsContract.View {

    @BindView(R.id.fl_back)
    FrameLayout flBack;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.vs_car_empty)
    ViewStub vsCarEmpty;
    @BindView(R.id.rv_goods)
    RecyclerView rvGoods;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.bl)
    BounceLayout bl;
    @BindView(R.id.fl_root)
    FrameLayout flRoot;
    private ShoppingCarAdapter adapter;
    private View vCarEmpty;
    /**
     * Copied from DDShopApplication.sellerId in initDatas; while it is empty, selectCar sends no
     * request.
     */
    private String sellerId;
    /**
     * Rows from the last non-empty load; row actions index into it with the adapter position, so
     * it must stay in the same order as the adapter's rows.
     */
    private List<CarGoodsModel.DataBean> dataBeans = new ArrayList<>();
    /**
     * Row index of the pending quantity or delete request, or -1 when no row is pending.
     */
    private int posInAdapter = -1;
    /**
     * Page number passed to selectCar; each pull-to-refresh sets it back to 1.
     */
    private int pageNow = 1;

    @Override
    protected CarGoodsContract.Presenter initPresenter() {
        mPresenter = new CarGoodsPresenter();
        mPresenter.attachView(this);
        return mPresenter;
    }

    @Override
    public void configViews() {
        // Pushes the content below the status bar and tints the bar with the app color.
        BarUtils.addMarginTopEqualStatusBarHeight(getWindow().findViewById(android.R.id.content));
        BarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.app_color), false);
        DDShopApplication.addActivity(this);
        bl.setHeaderView(new FrameRefreshHeader(this), flRoot);
        bl.autoRefresh();
        bl.serDispatchAble(false);
        bl.setFooterView(null, flRoot);
        bl.setBounceHandler(new NormalBounceHandler(), rvGoods);
        // Decides each gesture from its start and end points. If the row under the start point is
        // scrolled sideways, the refresh is ended and false is returned. Otherwise it returns true
        // only when the vertical travel exceeds the horizontal: from (0,0) to (30,10) gives false,
        // to (5,40) gives true, and an equal move such as (20,20) gives false.
        bl.setEventForwardingHelper((startX, startY, endX, endY) -> {
            View underView = rvGoods.findChildViewUnder(startX, startY);
            boolean response;
            if (underView != null && Math.abs(underView.getScrollX()) > 0) {
                bl.setRefreshCompleted();
                response = false;
            } else
                response = !(Math.abs(endX - startX) >= Math.abs(endY - startY));
            return response;
        });
        bl.setBounceCallBack(new BounceCallBack() {
            @Override
            public void startRefresh() {
                // A refresh always reloads from the first page.
                pageNow = 1;
                selectCar();
            }

            @Override
            public void startLoadingMore() {
            }
        });
        adapter = new ShoppingCarAdapter(this);
        rvGoods.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvGoods.setAdapter(adapter);
        // A tap on the list outside any row closes every open row.
        rvGoods.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnClickListener() {
            @Override
            public void onClick(View view) {
                adapter.closeAll();
            }
        }));
        adapter.setItemClickListener(new ShoppingCarAdapter.OnItemClickListener() {
            @Override
            public void onAscendClick(int pos) {
                // Each row action first checks that pos is within dataBeans and that a token is
                // stored; otherwise it does nothing and shows no message.
                String token = SPUtils.getInstance().getString("token");
                if (dataBeans != null && dataBeans.size() > pos && !TextUtils.isEmpty(token)) {
                    // Saved so that ascentCarNumSus knows which row to increase.
                    posInAdapter = pos;
                    showDialog();
                    mPresenter.ascentCarNum(token, dataBeans.get(pos).getItemCarId());
                }
            }

            @Override
            public void onDescendClick(final int pos) {
                final String token = SPUtils.getInstance().getString("token");
                if (dataBeans != null && dataBeans.size() > pos && !TextUtils.isEmpty(token)) {
                    posInAdapter = pos;
                    // At a quantity of 1 a decrease would empty the row, so the user is asked to
                    // confirm a delete instead. Confirming sends deleteGoods for the same row, and
                    // cancelling sends nothing.
                    if (dataBeans.get(pos).getNum() == 1) {
                        TipDialog dialog = new TipDialog();
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "删除" + dataBeans.get(pos).getName() + "?");
                        dialog.setArguments(bundle);
                        dialog.setTipClickListener(new TipDialog.OnTipClickListener() {
                            @Override
                            public void onPositiveClick() {
                                showDialog();
                                // pos is captured by the dialog listener, and dataBeans is read
                                // again only when the user confirms.
                                mPresenter.deleteGoods(token, dataBeans.get(pos).getItemCarId());
                            }

                            @Override
                            public void onNegativeClick() {

                            }
                        });
                        dialog.show(getSupportFragmentManager(), "TipDialog");
                    } else {
                        showDialog();
                        mPresenter.descentCarNum(token, dataBeans.get(pos).getItemCarId());
                    }
                }
            }

            @Override
            public void onItemSelected(List<String> selectedItems) {
                // A selection change affects only the total, so the total is recomputed from the
                // adapter's current selection.
                countTheTotalPrice();
            }

            @Override
            public void onDeleteClick(int pos) {
                final String token = SPUtils.getInstance().getString("token");
                if (dataBeans != null && dataBeans.size() > pos && !TextUtils.isEmpty(token)) {
                    posInAdapter = pos;
                    showDialog();
                    mPresenter.deleteGoods(token, dataBeans.get(pos).getItemCarId());
                }
            }
        });
    }

    /**
     * Without a seller id, a toast is shown, the refresh ends and no request is sent. Pages hold
     * 60 items.
     */
    private void selectCar() {
        if (TextUtils.isEmpty(sellerId)) {
            ToastUtils.showShort("当前没有店铺");
            bl.setRefreshCompleted();
            return;
        }
        mPresenter.selectCar(SPUtils.getInstance().getString("token"), sellerId,
                SPUtils.getInstance().getString("buyer_id"), pageNow, 60);
    }

    @Override
    public void initWindow() {
    }

    @Override
    public void initDatas() {
        if (!TextUtils.isEmpty(DDShopApplication.sellerId)) {
            sellerId = DDShopApplication.sellerId;
        } else {
            sellerId = DDShopApplication.sellerId;
        }
    }

    @OnClick({R.id.fl_back, R.id.tv_count})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_back:
                finish();
                break;
            // Joins the selected cart ids with commas: a selection of "7", "9" and "12" becomes
            // "7,9,12", and a single id gets no comma.
            case R.id.tv_count:
                String token = SPUtils.getInstance().getString("token");
                String buyerId = SPUtils.getInstance().getString("buyer_id");
                String carIds = "";
                List<String> carIdList = adapter.getSelectedItems();
                if (carIdList != null) {
                    for (int i = 0; i < carIdList.size(); i++) {
                        if (i == carIdList.size() - 1)
                            carIds = carIds + carIdList.get(i);
                        else
                            carIds = carIds + carIdList.get(i) + ",";
                    }
                }
                // An empty selection leaves the string empty, so a toast asks for a selection and
                // no request is sent.
                if (TextUtils.isEmpty(carIds)) {
                    ToastUtils.showShort("请选择商品");
                    return;
                }
                // Without a stored token or buyer_id the click does nothing, and no message is
                // shown.
                if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(buyerId)) {
                    showDialog();
                    mPresenter.countGoods(token, carIds, buyerId);
                }
                break;
        }
    }

    @Override
    public void selectCarSus(CarGoodsModel model) {
        // The refresh indicator is stopped before the data checks, so it also stops on an empty
        // result.
        if (bl != null)
            bl.setRefreshCompleted();
        // A null model, null data or an empty list shows the empty view and leaves dataBeans and
        // the adapter unchanged.
        if (model == null || model.getData() == null) {
            showEmpty();
            return;
        }
        if (model.getData().size() == 0) {
            showEmpty();
            return;
        }
        // Hides an empty view left from an earlier empty load; the field stays null until
        // showEmpty has run once.
        if (vCarEmpty != null) {
            vCarEmpty.setVisibility(View.GONE);
        }
        // dataBeans is replaced by the new list, and the total is then recomputed against the
        // adapter's selection.
        dataBeans = model.getData();
        adapter.setData(model.getData());
        countTheTotalPrice();
    }

    private void showEmpty() {
        // A ViewStub can be inflated only once, so the inflated view is cached in vCarEmpty and
        // later calls only make it visible.
        if (vCarEmpty == null) {
            vCarEmpty = vsCarEmpty.inflate();
        }
        vCarEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void ascentCarNumSus(NormalSusModel model) {
        disMissDialog();
        // The server accepted the change, so the local quantity goes up by one and the list is
        // pushed to the adapter again instead of reloading the cart.
        if (dataBeans != null && dataBeans.size() > posInAdapter) {
            dataBeans.get(posInAdapter).setNum(dataBeans.get(posInAdapter).getNum() + 1);
            adapter.setData(dataBeans);
            posInAdapter = -1;
            countTheTotalPrice();
        }
    }

    @Override
    public void descentCarNumSus(NormalSusModel model) {
        disMissDialog();
        if (dataBeans != null && dataBeans.size() > posInAdapter) {
            // Same as ascentCarNumSus but lowers the quantity by one. onDescendClick sends a
            // delete instead of this request when the quantity is 1.
            dataBeans.get(posInAdapter).setNum(dataBeans.get(posInAdapter).getNum() - 1);
            adapter.setData(dataBeans);
            posInAdapter = -1;
            countTheTotalPrice();
        }
    }

    @Override
    public void deleteGoodsSus(NormalSusModel model) {
        disMissDialog();
        // The adapter row is removed first. The local list, the stored goods_num count and the
        // broadcast follow only when the index is within dataBeans.
        adapter.deleteItem(posInAdapter);
        if (dataBeans != null && dataBeans.size() > posInAdapter) {
            dataBeans.remove(posInAdapter);
            posInAdapter = -1;
            // The goods_num value in SPUtils drops by one (3 becomes 2), and a broadcast with
            // action com.cytalin.xbb.Car is sent only within this app's package.
            int goods_num = SPUtils.getInstance().getInt("goods_num", 0);
            SPUtils.getInstance().put("goods_num", goods_num - 1);
            Intent intent = new Intent("com.cytalin.xbb.Car");
            intent.setPackage("com.cytalin.xbb");
            sendBroadcast(intent);
        }
        // Removing the last row shows the empty view and skips the total.
        if (dataBeans != null && dataBeans.size() == 0) {
            showEmpty();
            return;
        }
        if (dataBeans == null)
            showEmpty();
        countTheTotalPrice();
    }

    @Override
    public void countGoodsSus(OrderPayModel model, String carIds) {
        disMissDialog();
        // When model is null, PayActivity still opens but gets no extras. Otherwise it receives
        // the order model, the joined ids and the number of selected rows.
        Intent intent = new Intent(ShoppingCarActivity.this, PayActivity.class);
        if (model != null) {
            intent.putExtra("order_pay_model", model);
            intent.putExtra("cars_ids", carIds);
            intent.putExtra("cars_num", adapter.getSelectedItems().size());
        }
        ShoppingCarActivity.this.startActivity(intent);
    }

    /**
     * Adds price times quantity for each row whose item car id is in the adapter's selection, then
     * divides by 100 and formats with two decimals. A row at price 1250 with quantity 2 adds 2500,
     * shown as ￥25.00. The span makes only the leading currency sign 10sp.
     */
    private void countTheTotalPrice() {
        if (dataBeans == null)
            return;
        int total = 0;
        for (int j = 0; j < dataBeans.size(); j++) {
            if (adapter.getSelectedItems().contains(dataBeans.get(j).getItemCarId()))
                total += dataBeans.get(j).getPrice() * dataBeans.get(j).getNum();
        }
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        SpannableString content = new SpannableString("￥" + decimalFormat.format(total / 100f));
        content.setSpan(new AbsoluteSizeSpan(SizeUtils.sp2px(10)), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);//0-1区间的字体大小
        tvTotal.setText(content);
    }

    @Override
    public void showError(int errorCode, String message) {
        // Any failed request ends the refresh and dismisses the progress dialog; two specific
        // server messages also call toLogin.
        if (bl != null) {
            bl.setRefreshCompleted();
        }
        disMissDialog();
        // Appending "" turns a null message into the text "null".
        ToastUtils.showShort(message + "");
        if (message != null && (message.equals("您的登录已过期,请重新登录") || message.equals("您的账号可能在另一台手机上登录,无法继续操作")))
            toLogin();
    }

    /**
     * Works like selectCarSus but ends the loading-more state instead of the refresh, and it does
     * not hide an empty view that is already showing.
     */
    public void selectCarByPage(CarGoodsModel model) {
        if (bl != null)
            bl.setLoadingMoreCompleted();
        if (model == null || model.getData() == null) {
            showEmpty();
            return;
        }
        if (model.getData().size() == 0) {
            showEmpty();
            return;
        }
        dataBeans = model.getData();
        adapter.setData(model.getData());
        countTheTotalPrice();
    }

    @Override
    public void addGoods2CarSus(Add2CarModel model) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shopping_car;
    }

    @Override
    protected void canceledRequest() {
    }

    @Override
    public void complete() {
    }

    /**
     * Item touch listener that acts only on single taps that land outside every child row.
     */
    public static class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
        GestureDetector mGestureDetector;
        private OnClickListener mListener;

        public RecyclerItemClickListener(Context context, OnClickListener listener) {
            mListener = listener;
            // onSingleTapUp returns true, so the detector reports true for a completed single tap,
            // which is the case the listener acts on.
            mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
            // a tap on the empty area below the items
            if (view != null && mListener != null && mGestureDetector.onTouchEvent(e)
                    && view.findChildViewUnder(e.getX(), e.getY()) == null) {
                // Returning true claims the gesture for this listener, whose onTouchEvent does
                // nothing.
                mListener.onClick(view);
                return true;
            }
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView view, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }

        public interface OnClickListener {
            void onClick(View view);
        }
    }
}
