/*
 * Runs the checkout screen for an order passed in through the intent. It shows the address, the
 * items and the final price, and lets the user change the note, the coupon and the address through
 * sub-screens whose results come back in onActivityResult by request code. On submit, it checks
 * that the order has items and an address, then calls one of three presenter payment methods,
 * picked by the adapter's pay type. Each success callback lowers the stored cart count and
 * broadcasts a cart update. The Alipay flow runs the SDK on a background thread and posts its
 * result to a handler, which opens the order list.
 */
package com.cytalin.xbb.mvp.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cytalin.xbb.DDShopApplication;
import com.cytalin.xbb.R;
import com.cytalin.xbb.adapter.PayAdapter;
import com.cytalin.xbb.alipay.PayResult;
import com.cytalin.xbb.base.BaseActivity;
import com.cytalin.xbb.mvp.contract.PayContract;
import com.cytalin.xbb.mvp.model.AddressListModel;
import com.cytalin.xbb.mvp.model.NormalSusModel;
import com.cytalin.xbb.mvp.model.OrderPayModel;
import com.cytalin.xbb.mvp.model.WxPayModel;
import com.cytalin.xbb.mvp.persenter.PayPresenter;
import com.cytalin.xbb.utils.PayHelper;

import java.text.DecimalFormat;
import java.util.Map;

public class PayActivity extends BaseActivity<PayContract.View, PayContract.Presenter> implements PayContract.View {

    private static final String TAG = "PayActivity";
    @BindView(R.id.tv_pay_address)
    TextView tvPayAddress;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.tv_pay_last_total)
    TextView tvPayLastTotal;
    /**
     * Filled in by initDatas from the "order_pay_model" extra; setInfo, the coupon logic and
     * validation all read it.
     */
    private OrderPayModel orderPayModel;
    private String itemCarIds;
    private PayAdapter adapter;
    /**
     * The value returned by the coupon screen. For discount type 2 it is a rate, otherwise an
     * amount in fen; see onActivityResult.
     */
    private int couponsPrice;
    private String noteInfo;
    private int carsNum;
    /**
     * Stays null until a coupon is chosen and is sent with every payment request. It is also
     * passed back to the coupon screen as the current selection.
     */
    private String couponId;
    /**
     * Either built from the order's consignee in setInfo or replaced by the address screen's
     * result. It must be non-null before any payment can be submitted.
     */
    private AddressListModel.DataBean addressBean;
    private float discount;
    /**
     * Both amounts are in fen, like getTotal(). payTotalWithoutDiscount is always the full total,
     * and priceActual is that total minus any coupon discount; the presenter receives both.
     */
    private long payTotalWithoutDiscount = 0;
    private long priceActual = 0;

    @Override
    public void initWindow() {

    }

    @Override
    protected PayContract.Presenter initPresenter() {
        mPresenter = new PayPresenter();
        mPresenter.attachView(this);
        return mPresenter;
    }

    @Override
    public void configViews() {
        BarUtils.addMarginTopEqualStatusBarHeight(getWindow().findViewById(android.R.id.content));

        BarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.app_color), false);

        // Registers this activity with the application's list. The deleteActivity calls after a
        // payment then work with that list.
        DDShopApplication.addActivity(this);

        adapter = new PayAdapter(this);
        rvContent.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvContent.setAdapter(adapter);

        adapter.setItemClickListener(new PayAdapter.OnItemClickListener() {
            @Override
            public void onPayChanged(int type) {
                //选择支付方式改变的监听事件

            }

            @Override
            public void onNoteInfoClick() {
                //设置留言
                Intent intent = new Intent(PayActivity.this, NoteInfoActivity.class);
                if (!TextUtils.isEmpty(noteInfo))
                    intent.putExtra("note_info", noteInfo);
                // 272 is the request code that onActivityResult reads as the note result. Passing
                // the current note lets the note screen start with it filled in.
                startActivityForResult(intent, 272);

            }

            @Override
            public void onCouponsClick() {
                Intent intent = new Intent(PayActivity.this, DiscountCouponActivity.class);
                // The total is sent in yuan, for example 12345 fen becomes 123.45, together with
                // the goods/service type worked out by getCouponsType.
                intent.putExtra("price_reject", orderPayModel.getData().getTotal() / 100f);
                intent.putExtra("coupons_type", getCouponsType());
                intent.putExtra("data_return", true);
                intent.putExtra("coupon_id", couponId);
                startActivityForResult(intent, 273);

            }
        });

        setInfo();


    }

    //0代表商品   1代表服务   2为混合类型   -1为无商品
    private int getCouponsType() {
        // Scans every item: type 0 sets goods and type 1 sets service, and other types set
        // neither. So an order made only of other types also returns -1, the same as an empty
        // order.
        boolean goods = false;
        boolean service = false;
        if (orderPayModel == null || orderPayModel.getData() == null || orderPayModel.getData().getIndentItemList().size() <= 0)
            return -1;

        for (int i = 0; i < orderPayModel.getData().getIndentItemList().size(); i++) {
            if (orderPayModel.getData().getIndentItemList().get(i).getType() == 0) {
                goods = true;
            } else if (orderPayModel.getData().getIndentItemList().get(i).getType() == 1) {
                service = true;
            }
        }

        if (goods && service) {
            return 2;
        }
        if (goods && !service) {
            return 0;
        }
        if (!goods && service) {
            return 1;
        }
        return -1;
    }

    /**
     * Fills the address line and the adapter from the order, and resets both price fields to the
     * undiscounted total. Any earlier coupon discount shown in the total is therefore replaced.
     */
    private void setInfo() {
        if (orderPayModel != null && orderPayModel.getData() != null) {
            if (orderPayModel.getData().getConsigneeVo() != null) {
                if (TextUtils.isEmpty(orderPayModel.getData().getConsigneeVo().getAddress()))
                    tvPayAddress.setText("请填写收货地址");
                else
                    tvPayAddress.setText("" + orderPayModel.getData().getConsigneeVo().getAddress());
                // Builds an address only if none is held yet and the consignee has a non-empty
                // address. An address already chosen on the address screen is kept, and an empty
                // consignee address leaves validation to ask for one.
                if (addressBean == null && !TextUtils.isEmpty(orderPayModel.getData().getConsigneeVo().getAddress())) {
                    addressBean = new AddressListModel.DataBean();
                    addressBean.setAddress(orderPayModel.getData().getConsigneeVo().getAddress());
                    addressBean.setId(orderPayModel.getData().getConsigneeVo().getId());
                    addressBean.setMobile(orderPayModel.getData().getConsigneeVo().getMobile());
                    addressBean.setIsDefault(true);
                    addressBean.setName(orderPayModel.getData().getConsigneeVo().getName());
                    addressBean.setBuyerId(SPUtils.getInstance().getString("buyer_id"));
                }

            } else {
                tvPayAddress.setText("请选择地址");
            }

            adapter.setData(orderPayModel);
        }
        // The total is in fen and is divided by 100 for display. Example: 12345 gives "￥123.45".
        SpannableString spannableString = new SpannableString("￥" + orderPayModel.getData().getTotal() / 100f);

        // Shrinks only the first character, the currency sign, to 10sp; the amount keeps the
        // view's own size.
        spannableString.setSpan(new AbsoluteSizeSpan(SizeUtils.sp2px(10)), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        payTotalWithoutDiscount = orderPayModel.getData().getTotal();
        priceActual = orderPayModel.getData().getTotal();
        tvPayLastTotal.setText(spannableString);
    }

    @Override
    public void initDatas() {
        // The cars_ids string and the car count are sent with the order and subtract from the
        // stored cart count after payment; a missing count defaults to 0.
        orderPayModel = (OrderPayModel) getIntent().getSerializableExtra("order_pay_model");
        itemCarIds = getIntent().getStringExtra("cars_ids");
        carsNum = getIntent().getIntExtra("cars_num", 0);
    }

    @Override
    protected void canceledRequest() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    public void payByCoinSus(NormalSusModel model) {
        disMissDialog();
        if (model != null) {
            ToastUtils.showShort("" + model.getMsg());

            Intent orderIntent = new Intent(PayActivity.this, OrderActivity.class);


            // Subtracts the paid items from the locally stored cart count. Example: 7 stored and 3
            // paid leaves 4. The broadcast is limited to this app's package, so only its own
            // receivers get the cart update.
            int goods_num = SPUtils.getInstance().getInt("goods_num", 0);
            SPUtils.getInstance().put("goods_num", goods_num - carsNum);
            Intent intent = new Intent("com.cytalin.xbb.Car");
            intent.setPackage("com.cytalin.xbb");
            sendBroadcast(intent);

            // The inner call, given this activity and -1, returns a number; that number minus one
            // becomes the second argument of the outer call, which passes null.
            DDShopApplication.deleteActivity(null, DDShopApplication.deleteActivity(this, -1) - 1);

            startActivity(orderIntent);
        }
    }

    @Override
    public void payByWxSus(WxPayModel model) {
        disMissDialog();

        // PayHelper launches the WeChat payment with the order data returned by the server. The
        // cart count is then lowered right away, without waiting for the payment result.
        PayHelper helper = new PayHelper();
        helper.startWeChatPay(this, model);

        int goods_num = SPUtils.getInstance().getInt("goods_num", 0);
        SPUtils.getInstance().put("goods_num", goods_num - carsNum);
        Intent intent = new Intent("com.cytalin.xbb.Car");
        intent.setPackage("com.cytalin.xbb");
        sendBroadcast(intent);
    }

    @Override
    public void payByAliSus(String model) {
        int goods_num = SPUtils.getInstance().getInt("goods_num", 0);
        SPUtils.getInstance().put("goods_num", goods_num - carsNum);
        Intent intent = new Intent("com.cytalin.xbb.Car");
        intent.setPackage("com.cytalin.xbb");
        sendBroadcast(intent);
        // The server's order string is handed to aliPay, which closes the dialog and runs the SDK
        // off the main thread.
        aliPay(model);
    }

    @Override
    public void showError(int errorCode, String msg) {
        disMissDialog();
        ToastUtils.showShort("" + msg);
        if (msg!=null){
            // These two exact server messages (login expired, and account logged in on another
            // phone) send the user back to login; any other error only shows the toast.
            if (msg.equals("您的登录已过期,请重新登录")||msg.equals("您的账号可能在另一台手机上登录,无法继续操作")){
                toLogin();
            }
        }
    }

    @Override
    public void complete() {

    }

    @OnClick({R.id.fl_back, R.id.rl_pay_address, R.id.tv_count})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_back:
                finish();
                break;
            case R.id.rl_pay_address:
                //填写地址
                Intent intent = new Intent(PayActivity.this, AddressSettingActivity.class);
                intent.putExtra("is_pay_called", true);
                if (addressBean != null) {
                    intent.putExtra("address_id", addressBean.getId());
                }
                // 274 is matched in onActivityResult. The current address id is passed so the
                // address screen can mark the one in use.
                startActivityForResult(intent, 274);
                break;
            case R.id.tv_count:
                //提交订单

                if (unReasonableData())
                    return;

                // 0, 1 and 2 are the three pay types the adapter reports; any other value sends
                // nothing. Each call passes the same order fields plus both fen amounts.
                switch (adapter.getPayType()) {
                    case 0:

                        showDialog();
                        // addressBean is dereferenced here without a check, which is only valid
                        // because unReasonableData has already rejected a null address.
                        mPresenter.payByCoin(SPUtils.getInstance().getString("token"), itemCarIds, DDShopApplication.sellerId,
                                SPUtils.getInstance().getString("buyer_id"), couponId, addressBean.getAddress(),
                                addressBean.getMobile(), addressBean.getName(), noteInfo, payTotalWithoutDiscount, priceActual);
                        break;
                    case 1:
                        //微信
                        DDShopApplication.WX_Flag = 0;//微信支付返回状态标记

                        mPresenter.payByWx(SPUtils.getInstance().getString("token"), itemCarIds, DDShopApplication.sellerId,
                                SPUtils.getInstance().getString("buyer_id"), couponId, addressBean.getAddress(),
                                addressBean.getMobile(), addressBean.getName(), noteInfo, payTotalWithoutDiscount, priceActual);
                        break;
                    case 2:
                        //支付宝
                        showDialog();
                        mPresenter.alipay(SPUtils.getInstance().getString("token"), itemCarIds, DDShopApplication.sellerId,
                                SPUtils.getInstance().getString("buyer_id"), couponId, addressBean.getAddress(),
                                addressBean.getMobile(), addressBean.getName(),noteInfo, payTotalWithoutDiscount, priceActual);
                        break;
                }
                break;
        }
    }

    /**
     * True when the model, its data, its item list or its items are missing. The first failing
     * check short-circuits the rest, so a null list never has size() called on it.
     */
    private boolean isGoodsEmpty() {
        if (orderPayModel == null || orderPayModel.getData() == null || orderPayModel.getData().getIndentItemList() == null ||
                orderPayModel.getData().getIndentItemList().size() <= 0)

            return true;
        else
            return false;
    }

    /**
     * The empty-order check runs first, so an order with no items reports the cart problem even
     * when no address is set either.
     */
    private boolean unReasonableData() {
        if (isGoodsEmpty()) {
            ToastUtils.showShort("购物车异常");
            return true;
        }

        if (addressBean == null) {
            ToastUtils.showShort("请选择收货地址");
            return true;
        }

        return false;
    }


    //支付宝支付结果消息
    private static final int SDK_PAY_FLAG = 272;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(PayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    // Success and failure both lead to the order list after the same activity
                    // cleanup; only the toast text differs.
                    Intent intent2 = new Intent(PayActivity.this, OrderActivity.class);

                    DDShopApplication.deleteActivity(null, DDShopApplication.deleteActivity(PayActivity.this, -1) - 1);


                    startActivity(intent2);

                    break;
                }

                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, so backing out of a sub-screen keeps the
        // previous note, coupon and address.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 272:
                        if (data != null) {
                            noteInfo = data.getStringExtra("note_new_info");

                        }
                        break;
                    case 273:
                        if (data != null) {
                            // A missing coupons_price or discount_type defaults to 0. With type 0
                            // this gives a zero discount, and the total stays the same.
                            couponsPrice = data.getIntExtra("coupons_price", 0);
                            int type = data.getIntExtra("discount_type", 0);
                            couponId = data.getStringExtra("coupon_id");
                            adapter.setCouponCount(couponsPrice, type);
                            DecimalFormat df = new DecimalFormat("#0.00");
                            if (type == 2) {


                                // Type 2 treats couponsPrice as a rate and applies it to total
                                // minus pstotal. Example: 850 gives 1 - 0.85 = 0.15; with total
                                // 12345 and pstotal 1000 the discount is 0.15 × 113.45 = 17.0175
                                // yuan.
                                discount = ((1 - (((float) couponsPrice / 10f) / 100f)) * (float) (orderPayModel.getData().getTotal() - orderPayModel.getData().getPstotal()) / 100f);

                            } else {
                                // Any other type treats couponsPrice as fen. Example: 500 gives a
                                // discount of 5.00 yuan.
                                discount = ((float) couponsPrice) / 100f;

                            }
                            // Both prices are rebuilt from the full total each time, so picking
                            // another coupon replaces the old discount instead of adding to it.
                            payTotalWithoutDiscount = orderPayModel.getData().getTotal();
                            // In fen like totalPrice: 12345 - 13.5 × 100 = 10995.
                            priceActual = Math.round(orderPayModel.getData().getTotal() - discount * 100f);
                            // The label uses the same discount as priceActual, rounded to two
                            // places. Example: 123.45 - 17.0175 = 106.4325, shown as "￥106.43".
                            SpannableString spannableString = new SpannableString("￥" + df.format((float) orderPayModel.getData().getTotal() / 100f - discount));

                            spannableString.setSpan(new AbsoluteSizeSpan(SizeUtils.sp2px(10)), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            tvPayLastTotal.setText(spannableString);

                        }
                        break;
                    case 274:
                        if (data != null) {
                            // A result with no address item sets addressBean to null, so the next
                            // submit is stopped by unReasonableData until an address is chosen
                            // again.
                            addressBean = (AddressListModel.DataBean) data.getSerializableExtra("address_item");

                            if (addressBean != null)
                                tvPayAddress.setText("" + addressBean.getAddress());
                            else
                                tvPayAddress.setText("请选择收货地址");
                        }
                        break;
                }
                break;
            default:
                break;
        }
    }

    private void aliPay(final String body) {
        // Closes the progress dialog first, because payV2 opens its own payment screen.
        disMissDialog();
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PayActivity.this);
                // payV2 blocks until the payment screen returns, which is why it runs on
                // payThread; the second argument asks the SDK to show a loading indicator.
                Map<String, String> result = alipay.payV2(body, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Sending through mHandler moves the result back to the main thread, where the
                // toasts and startActivity run.
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
