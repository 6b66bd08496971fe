/*
 * Shows the user's coin balance and a grid of recharge options, and starts a recharge through one
 * of two payment channels. configViews sizes the header from the screen width and wires a
 * pull-down BounceLayout whose header height follows the drag and springs back through one reused
 * animator. It then registers a broadcast receiver and requests the options. getRechargeInfoSus
 * builds the option grid and asks for the wallet balance, which getWalletDataSus stores in SPUtils
 * under "ddb" and displays. When the pay button is pressed, the code reads the selected option id
 * (rechargeId) and the channel (statusPay). An Alipay payment runs on a background thread and
 * reports back through mHandler, and a successful payment, a pull-to-refresh or a receiver message
 * each reload the options and the balance.
 */
package com.cytalin.xbb.mvp.view.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blcodes.views.refresh.BounceCallBack;
import com.blcodes.views.refresh.BounceLayout;
import com.blcodes.views.refresh.ForwardingHelper;
import com.blcodes.views.refresh.NormalBounceHandler;
import com.cytalin.xbb.DDShopApplication;
import com.cytalin.xbb.R;
import com.cytalin.xbb.alipay.PayResult;
import com.cytalin.xbb.base.BaseActivity;
import com.cytalin.xbb.mvp.contract.WalletContract;
import com.cytalin.xbb.mvp.model.RechargeModel;
import com.cytalin.xbb.mvp.model.WalletModel;
import com.cytalin.xbb.mvp.model.WxPayModel;
import com.cytalin.xbb.mvp.persenter.WalletPresenter;
import com.cytalin.xbb.receiver.CarReceiver;
import com.cytalin.xbb.utils.PayHelper;
import com.cytalin.xbb.widget.HiddenHeader;
import com.luck.picture.lib.tools.ScreenUtils;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 余额充值界面
 */
public class BalanceActivity extends BaseActivity<WalletContract.View, WalletContract.Presenter> implements WalletContract.View, View.OnClickListener {

    private static final String TAG = "BalanceActivity";


    @BindView(R.id.fl_title)
    RelativeLayout flTitle;
    @BindView(R.id.rl_header)
    RelativeLayout rlHeader;
    @BindView(R.id.sv_content)
    ScrollView svContent;
    @BindView(R.id.bl)
    BounceLayout bl;
    @BindView(R.id.fl_root)
    FrameLayout flRoot;
    @BindView(R.id.fl_balance_holder)
    FrameLayout flBalanceHolder;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.pb_acting)
    ProgressBar pbActing;
    @BindView(R.id.ll_recharge_holder)
    LinearLayout llRechargeHolder;
    @BindView(R.id.ll_data_holder)
    LinearLayout llDataHolder;
    @BindView(R.id.rl_weinxin_pay)
    RelativeLayout rlWeinxinPay;
    @BindView(R.id.rl_alipay)
    RelativeLayout rlAlipay;
    @BindView(R.id.rl_balance)
    LinearLayout rlBalance;
    @BindView(R.id.iv_tip_weixin)
    ImageView ivTipWeixin;
    @BindView(R.id.iv_tip_alipay)
    ImageView ivTipAlipay;

    /**
     * Header handed to the BounceLayout. It reports the drag offset, which resizes rlHeader, and
     * the pointer-up, which starts the spring-back.
     */
    HiddenHeader hiddenHeader;
    /**
     * Resting header height in pixels, 45% of the screen width, set in requestHeight; every header
     * resize and the spring-back are measured from it.
     */
    private int bgHeight;

    @Override
    protected WalletContract.Presenter initPresenter() {
        mPresenter = new WalletPresenter();
        mPresenter.attachView(this);
        return mPresenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_balance;
    }

    @Override
    public void initWindow() {

    }

    /**
     * Every option cell built by the latest getRechargeInfoSus, in data order, so onClick can
     * reset all of them to unselected before highlighting one.
     */
    List<FrameLayout> recharges = new ArrayList<>();

    @Override
    public void configViews() {

        BarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.translucent));

        // Must run before the header callbacks can fire, because requestHeaderHeight and
        // startBounceAnimation both depend on bgHeight.
        requestHeight();

        bl.setDisallowBounce(true);
        bl.setDampingCoefficient(4.8f);
        hiddenHeader = new HiddenHeader(this);
        hiddenHeader.setListener(new HiddenHeader.OffsetListener() {
            @Override
            public void offsetCallBack(float offset) {
                requestHeaderHeight(offset);
            }

            @Override
            public void pointerUp() {
                startBounceAnimation();
            }
        });

        // The hidden header lives inside flRoot, and the bounce is applied to the scrolling
        // content svContent.
        bl.setHeaderView(hiddenHeader, flRoot);
        bl.setBounceHandler(new NormalBounceHandler(), svContent);

        // 设置滑动事件分发逻辑。当X轴的滑动距离大于Y轴滑动距离不会下拉
        bl.setEventForwardingHelper((downX, downY, moveX, moveY) -> !ForwardingHelper.isXMore(downX, downY, moveX, moveY));

        // Pulling down to refresh asks for the recharge options and the balance again.
        bl.setBounceCallBack(new BounceCallBack() {
            @Override
            public void startRefresh() {
                getRechargeInfo();
            }

            @Override
            public void startLoadingMore() {

            }
        });

        // Registered here and unregistered in onDestroy; the receiver is given uiHandler, so its
        // messages reach UIHandler.
        registerCarReceiver();

        getRechargeInfo();
    }

    private void getRechargeInfo() {
        // The progress bar is hidden again by getRechargeInfoSus on a reply or by showError on
        // failure.
        pbActing.setVisibility(View.VISIBLE);
        mPresenter.getRechargeInfo(SPUtils.getInstance().getString("token"));
    }

    /**
     * 请求头部高度
     */
    private void requestHeaderHeight(float offset) {
        LinearLayout.LayoutParams headerParams = (LinearLayout.LayoutParams) rlHeader.getLayoutParams();
        // The reported drag offset is added to the resting height. With bgHeight 486 and an offset
        // of 120 the header becomes 606 pixels tall, and an offset of 0 restores it.
        float v = bgHeight + offset;
        headerParams.height = (int) v;
        rlHeader.setLayoutParams(headerParams);
    }

    /**
     * 动态计算高度、
     */
    private void requestHeight() {
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) flTitle.getLayoutParams();
        // The status bar is made translucent, so content draws under it; the title and the balance
        // holder are pushed down by the status bar height.
        titleParams.topMargin = BarUtils.getStatusBarHeight();
        flTitle.setLayoutParams(titleParams);

        LinearLayout.LayoutParams headerParams = (LinearLayout.LayoutParams) rlHeader.getLayoutParams();
        // On a 1080-pixel-wide screen bgHeight is (int)(1080 × 0.45) = 486.
        bgHeight = (int) (ScreenUtils.getScreenWidth(this) * 0.45f);
        headerParams.height = bgHeight;
        rlHeader.setLayoutParams(headerParams);

        RelativeLayout.LayoutParams holderParams = (RelativeLayout.LayoutParams) flBalanceHolder.getLayoutParams();
        holderParams.topMargin = BarUtils.getStatusBarHeight();
        flBalanceHolder.setLayoutParams(holderParams);

    }

    @Override
    public void initDatas() {
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        // The stored "ddb" value is in hundredths, so 12345 is shown as "123.45".
        tvBalance.setText(decimalFormat.format(SPUtils.getInstance().getLong("ddb") / 100.0));

    }

    @Override
    protected void canceledRequest() {

    }

    @Override
    public void showError(int errorCode, String message) {
        disMissDialog();
        // Clears both the dialog and the progress bar, since either the pay flow or the option
        // request may have failed.
        pbActing.setVisibility(View.GONE);
        ToastUtils.showShort("" + message);
        // Only these two exact server messages send the user to login; any other error just shows
        // the toast.
        if (message != null && (message.equals("您的登录已过期,请重新登录") || message.equals("您的账号可能在另一台手机上登录,无法继续操作"))) {
            toLogin();
        }
    }

    @Override
    public void complete() {

    }

    @Override
    public void getWalletDataSus(WalletModel walletModel) {
        if (walletModel != null && walletModel.getData() != null) {
            // Stored so initDatas shows the latest balance the next time the screen opens, before
            // any network reply.
            SPUtils.getInstance().put("ddb", walletModel.getData().getDdb());
            tvBalance.setText(new DecimalFormat("#0.00").format(walletModel.getData().getDdb() / 100.0));
        }
    }

    @Override
    public void getRechargeInfoSus(RechargeModel rechargeModel) {
        pbActing.setVisibility(View.GONE);
        // The shown balance is asked for with every load of the options, not only read from SP.
        mPresenter.getWalletData(SPUtils.getInstance().getString("token"), SPUtils.getInstance().getString("buyer_id"));
        // A null model or an empty list leaves the previous grid, recharges and rechargeId
        // untouched.
        if (rechargeModel != null) {
            if (rechargeModel.getData() != null && rechargeModel.getData().size() > 0) {
                recharges.clear();
                if (llDataHolder.getVisibility() != View.VISIBLE) {
                    llDataHolder.setVisibility(View.VISIBLE);
                }
                // The first option is preselected: its id becomes rechargeId here and its cell
                // gets the selected background below.
                rechargeId = rechargeModel.getData().get(0).getId();
                llRechargeHolder.removeAllViews();
                for (int i = 0; i < rechargeModel.getData().size(); i++) {
                    // Options are laid out two per row. An even index starts a new horizontal row
                    // with weightSum 2, and an odd index joins row i / 2. With five options, rows
                    // 0 to 2 are made, index 3 joins row 1, and index 4 sits alone in row 2 at
                    // half its width.
                    if (i % 2 == 0) {
                        LinearLayout linearLayout = new LinearLayout(this);
                        LinearLayout.LayoutParams llParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        llParam.topMargin = SizeUtils.dp2px(12f);
                        linearLayout.setWeightSum(2);
                        llRechargeHolder.addView(linearLayout, llParam);
                        FrameLayout frameLayout = new FrameLayout(this);
                        frameLayout.setBackgroundResource(R.drawable.balance_unselected);
                        // Width 0 with weight 1 makes each cell take half the row regardless of
                        // its content.
                        LinearLayout.LayoutParams flParam = new LinearLayout.LayoutParams(0, getRechargeHeight());
                        flParam.weight = 1;
                        linearLayout.addView(frameLayout, flParam);
                        setDataForRecharge(frameLayout, rechargeModel.getData().get(i));
                        if (i == 0) {
                            frameLayout.setBackgroundResource(R.drawable.balance_selected);
                        }

                        frameLayout.setOnClickListener(this);
                        // The tag carries the option id, which onClick reads back as a String.
                        frameLayout.setTag(rechargeModel.getData().get(i).getId());
                        recharges.add(frameLayout);
                    } else {
                        FrameLayout frameLayout = new FrameLayout(this);
                        frameLayout.setBackgroundResource(R.drawable.balance_unselected);
                        LinearLayout.LayoutParams flParam = new LinearLayout.LayoutParams(0, getRechargeHeight());
                        // The left margin puts a gap between the two cells of a row.
                        flParam.leftMargin = SizeUtils.dp2px(12f);
                        flParam.weight = 1;
                        ViewGroup viewGroup = (ViewGroup) llRechargeHolder.getChildAt(i / 2);
                        viewGroup.addView(frameLayout, flParam);
                        setDataForRecharge(frameLayout, rechargeModel.getData().get(i));
                        frameLayout.setTag(rechargeModel.getData().get(i).getId());
                        frameLayout.setOnClickListener(this);
                        recharges.add(frameLayout);

                    }


                }
            }

        }
    }

    @Override
    public void payByWxSus(WxPayModel model) {
        DDShopApplication.WX_Flag = 1;
        disMissDialog();
        new PayHelper().startWeChatPay(this, model);
    }

    @Override
    public void payByAliSus(String body) {
        aliPay(body);
    }

    /**
     * Id of the selected option. It stays empty until options load, is then set to the first
     * option, and changes on each cell tap.
     */
    private String rechargeId = "";
    private int recharge = 50;

    @OnClick({R.id.fl_back, R.id.rl_alipay, R.id.rl_weinxin_pay, R.id.tv_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_back:
                finish();
                break;
            case R.id.rl_weinxin_pay:
                // Choosing a channel swaps the two tick icons only when the choice changes;
                // statusPay is then read by the pay button.
                if (statusPay != 0) {
                    statusPay = 0;
                    ivTipWeixin.setBackgroundResource(R.drawable.shop_selected);
                    ivTipAlipay.setBackgroundResource(R.drawable.shop_unselected);
                }

                break;
            case R.id.rl_alipay:
                if (statusPay != 1) {
                    statusPay = 1;
                    ivTipAlipay.setBackgroundResource(R.drawable.shop_selected);
                    ivTipWeixin.setBackgroundResource(R.drawable.shop_unselected);
                }
                break;
            case R.id.tv_pay:

                // statusPay 0 pays through WeChat and any other value through Alipay. Both calls
                // send the token, the seller id, the buyer id and the selected rechargeId. Only
                // the Alipay branch shows the dialog here, and aliPay or showError dismisses it.
                if (statusPay == 0) {
                    mPresenter.rechargeByWx(SPUtils.getInstance().getString("token"),  DDShopApplication.sellerId,SPUtils.getInstance().getString("buyer_id"), rechargeId);

                } else {
                    showDialog();
                    mPresenter.alipayForCoin(SPUtils.getInstance().getString("token"), DDShopApplication.sellerId, SPUtils.getInstance().getString("buyer_id"), rechargeId);

                }
                break;

        }

    }

    /**
     * Extra header height at the moment the spring-back starts; the animation shrinks it to zero
     * and the end callback resets it.
     */
    private float maxOffset;

    public void startBounceAnimation() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rlHeader.getLayoutParams();
        // The offset is measured from the current header height. If the header is already at
        // bgHeight, nothing is animated and setRefreshCompleted is not called on this path.
        maxOffset = lp.height - bgHeight;
        if (maxOffset == 0)
            return;

        if (bounceAnimator == null) {
            bounceAnimator = ValueAnimator.ofFloat(0, 1);
            bounceAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) bounceAnimator.getAnimatedValue();
                    // The header height follows bgHeight + maxOffset × (1 − value). Halfway
                    // through the 300 ms the interpolator gives about 0.969, so a 200-pixel offset
                    // is already down to about 6 pixels.
                    requestHeaderHeight(maxOffset * (1 - value));
                }
            });

            bounceAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    maxOffset = 0;
                    // Refresh completion is reported to the BounceLayout only once the header has
                    // reached its resting height.
                    bl.setRefreshCompleted();

                }
            });

            bounceAnimator.setDuration(300);
            bounceAnimator.setInterpolator(new ViscousFluidInterpolator());
            bounceAnimator.start();
        } else {
            // The single animator is reused. A running animation is cancelled before restarting
            // from the newly measured offset, which the cancel's end callback would zero.
            if (bounceAnimator.isRunning()) {
                float offset = maxOffset;
                bounceAnimator.cancel();
                maxOffset = offset;
            }
            bounceAnimator.start();
        }
    }

    private ValueAnimator bounceAnimator;

    private int statusPay = 0;//0微信   1支付宝

    @Override
    public void onClick(View v) {
        // onClick is attached only to option cells, so v's tag is an option id. Every cell is
        // reset before the tapped one is highlighted, which keeps exactly one cell selected.
        for (int i = 0; i < recharges.size(); i++) {
            recharges.get(i).setBackgroundResource(R.drawable.balance_unselected);
        }
        v.setBackgroundResource(R.drawable.balance_selected);
        rechargeId = (String) v.getTag();
    }

    /**
     * Eases with an exponential curve that moves fast at first and settles slowly. viscousFluid
     * scales the input by 8 and uses x − (1 − e^−x) below 1, then an exponential approach to 1
     * above it. The two pieces join at 0.36787945, the first piece's value at x = 1.
     */
    static class ViscousFluidInterpolator implements Interpolator {
        /**
         * Controls the viscous fluid effect (how much of it).
         */
        private static final float VISCOUS_FLUID_SCALE = 8.0f;

        private static final float VISCOUS_FLUID_NORMALIZE;
        private static final float VISCOUS_FLUID_OFFSET;

        static {

            // scales viscousFluid(1.0) to 1.0
            VISCOUS_FLUID_NORMALIZE = 1.0f / viscousFluid(1.0f);
            // account for very small floating-point error
            VISCOUS_FLUID_OFFSET = 1.0f - VISCOUS_FLUID_NORMALIZE * viscousFluid(1.0f);
        }

        private static float viscousFluid(float x) {
            x *= VISCOUS_FLUID_SCALE;
            if (x < 1.0f) {
                x -= (1.0f - (float) Math.exp(-x));
            } else {
                float start = 0.36787945f;
                x = 1.0f - (float) Math.exp(1.0f - x);
                x = start + x * (1.0f - start);
            }
            return x;
        }

        /**
         * Normalizing maps input 1 to 1: viscousFluid(1) ≈ 0.99942, so NORMALIZE ≈ 1.00058. An
         * input of 0.5 gives x = 4, then 0.3679 + (1 − e^−3) × 0.6321 ≈ 0.9685, and after
         * normalizing about 0.969.
         */
        @Override
        public float getInterpolation(float input) {
            final float interpolated = VISCOUS_FLUID_NORMALIZE * viscousFluid(input);
            // The tiny offset is added only to positive results, so an input of 0 still maps
            // exactly to 0.
            if (interpolated > 0) {
                return interpolated + VISCOUS_FLUID_OFFSET;
            }
            return interpolated;
        }
    }

    /**
     * Fills an option cell with a centred vertical pair: the price divided by 100 with the
     * currency suffix, and beneath it the bonus coin count, also divided by 100. A price of 5000
     * is shown as 50 followed by the suffix.
     */
    private void setDataForRecharge(FrameLayout frameLayout, RechargeModel.DataBean dataBean) {
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams flParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        flParam.gravity = Gravity.CENTER;
        frameLayout.addView(linearLayout, flParam);

        TextView priceView = new TextView(this);
        LinearLayout.LayoutParams priceParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        priceParams.gravity = Gravity.CENTER_HORIZONTAL;
        priceView.setTextColor(ContextCompat.getColor(this, R.color.color_4a4a));
        priceView.setTextSize(20);
        priceView.setText(dataBean.getPrice() / 100 + "元");
        linearLayout.addView(priceView, priceParams);

        TextView presentedView = new TextView(this);
        LinearLayout.LayoutParams presentedParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        presentedParams.gravity = Gravity.CENTER_HORIZONTAL;
        presentedParams.topMargin = SizeUtils.dp2px(10f);
        presentedView.setTextColor(ContextCompat.getColor(this, R.color.color_4a4a));
        presentedView.setTextSize(14);
        presentedView.setText("赠" + (dataBean.getPresentedPrice() / 100) + "个熊熊币");
        linearLayout.addView(presentedView, presentedParams);
    }

    /**
     * 获得充值布局的高度
     */
    private int getRechargeHeight() {
        // Half of the screen width minus 36 dp, scaled by 0.598. On a 1080-pixel screen at density
        // 3, 36 dp is 108, so v = 486 and the height is (int)(486 × 0.598) = 290.
        int v = (int) ((ScreenUtils.getScreenWidth(this) - SizeUtils.dp2px(36f)) / 2f);
        return (int) (v * 0.598f);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in configViews.
        unregisterReceiver(carReceiver);
    }

    //支付宝支付用的
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            // Only SDK_PAY_FLAG messages are handled; they carry the result map posted from
            // aliPay's thread, and other what values are ignored.
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(BalanceActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // After a successful payment, the recharge options and the balance are requested again.
                        getRechargeInfo();
                    } else {
                        Toast.makeText(BalanceActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }
        }

        ;
    };

    /**
     * Message code shared between the sender in aliPay and the switch in mHandler.
     */
    private static final int SDK_PAY_FLAG = 0x0111;


    /**
     * Dismisses the dialog shown on the pay click, then runs the blocking payV2 call off the main
     * thread with the order string received in payByAliSus.
     */
    private void aliPay(final String body) {
        disMissDialog();
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(BalanceActivity.this);
                Map<String, String> result = alipay.payV2(body, true);
                Log.i("msp", result.toString());

                // The result map goes to mHandler, so the toast and the reload run on the thread
                // that mHandler belongs to, not on the payment thread.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在后台线程中调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private CarReceiver carReceiver;

    private void registerCarReceiver() {
        // Only broadcasts with this exact action reach carReceiver.
        IntentFilter intentFilter = new IntentFilter("com.cytalin.xbb.Car");
        carReceiver = new CarReceiver(uiHandler);
        registerReceiver(carReceiver, intentFilter);
    }

    /**
     * Handed to CarReceiver; a message with what 0x110 reloads the options and the balance.
     */
    private Handler uiHandler = new UIHandler(this);

    /**
     * Holds the activity weakly and drops messages once it has been collected; what values other
     * than 0x110 are ignored.
     */
    protected class UIHandler extends Handler {
        WeakReference<Activity> activityWeakReference;

        public UIHandler(Activity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityWeakReference.get() == null) {
                return;
            }
            switch (msg.what) {
                case 0x110:
                    // 收到广播后刷新充值信息
                    getRechargeInfo();
                    break;
            }
        }
    }
}
