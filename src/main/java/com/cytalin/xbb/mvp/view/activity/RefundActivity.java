/*
 * Shows a refund form for one order. initDatas reads the order id, the total and the delivery fee
 * from the intent; the amounts are in hundredths and configViews divides them by 100 for display.
 * Submitting requires a reason picked in RefundDialog, adds an optional note, and sends the
 * request through RefundPresenter. On success the screen returns RESULT_OK with refresh set to
 * true; on error it only hides the progress dialog and shows the message.
 */
package com.cytalin.xbb.mvp.view.activity;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cytalin.xbb.DDShopApplication;
import com.cytalin.xbb.R;
import com.cytalin.xbb.base.BaseActivity;
import com.cytalin.xbb.mvp.contract.RefundContract;
import com.cytalin.xbb.mvp.model.NormalSusModel;
import com.cytalin.xbb.mvp.persenter.RefundPresenter;
import com.cytalin.xbb.mvp.view.dialog.RefundDialog;
import com.cytalin.xbb.widget.RoundImageView;

import java.text.DecimalFormat;

public class RefundActivity extends BaseActivity<RefundContract.View, RefundContract.Presenter> implements RefundContract.View {

    //订单Id
    private String indentId;
    /**
     * Hundredths of the displayed currency unit; 0 when the extra is missing.
     */
    private int totalPrice;
    private int psPrice;
    private DecimalFormat decimalFormat;

    @BindView(R.id.iv_shoper)
    RoundImageView ivShoper;
    @BindView(R.id.tv_shoper)
    TextView tvShoper;
    @BindView(R.id.tv_refund_money)
    TextView tvRefundMoney;
    @BindView(R.id.tv_refund_tip)
    TextView tvRefundTip;
    @BindView(R.id.tv_selecting)
    TextView tvSelecting;
    @BindView(R.id.et_refund_note)
    EditText etvRefundNote;

    //退款原因
    private String refundReason;

    @Override
    protected RefundContract.Presenter initPresenter() {
        this.mPresenter = new RefundPresenter();
        mPresenter.attachView(this);
        return mPresenter;
    }

    @Override
    protected void canceledRequest() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_refund;
    }

    @Override
    public void initWindow() {

    }

    @Override
    public void initDatas() {
        indentId = getIntent().getStringExtra("indent_id");
        totalPrice = getIntent().getIntExtra("total_price", 0);
        psPrice = getIntent().getIntExtra("ps_Price", psPrice);
    }

    @Override
    public void configViews() {
        BarUtils.addMarginTopEqualStatusBarHeight(getWindow().findViewById(android.R.id.content));
        BarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.app_color), false);

        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.default_header).error(R.drawable.default_header);
        Glide.with(this).load("http://www.shop.example/image" + DDShopApplication.sellerImg).apply(options).into(ivShoper);
        // "#0.00" keeps at least one integer digit and two decimals: 1250 shows as "12.50" and 5
        // shows as "0.05".
        decimalFormat = new DecimalFormat("#0.00");
        tvShoper.setText(""+DDShopApplication.sellerName);
        tvRefundMoney.setText("￥" + decimalFormat.format((totalPrice / 100f)));
        // The tip gives the total as the refund limit and shows the delivery fee included in it.
        tvRefundTip.setText("最多￥" + decimalFormat.format((totalPrice / 100f)) +"，包含配送费￥" + decimalFormat.format((psPrice / 100f)));
    }

    @OnClick({R.id.fl_back, R.id.rl_refund_reason, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_back:
                finish();
                break;
            case R.id.rl_refund_reason:
                RefundDialog dialog = new RefundDialog();
                // The chosen reason is kept for submit and also shown in the reason row.
                dialog.setTipClickListener(new RefundDialog.OnTipClickListener() {
                    @Override
                    public void onItemClick(String selectedReason) {
                        refundReason = selectedReason;
                        tvSelecting.setText(""+selectedReason);
                    }
                });
                dialog.show(getSupportFragmentManager(), RefundDialog.class.getSimpleName());
                break;
            //点击退款
            case R.id.tv_submit:
                // Returning here skips the progress dialog and the request until a reason has been
                // chosen.
                if (TextUtils.isEmpty(refundReason))
                {
                    ToastUtils.showShort("请选择退款原因");
                    return;
                }
                showDialog();
                //退款原因
                String reason = "";
                // Example: reason "A" with note "late" sends "A：late", joined by a full-width
                // colon; an empty note sends the reason alone.
                if (TextUtils.isEmpty(etvRefundNote.getText().toString()))
                {
                    reason = refundReason;
                }
                else
                {
                    reason = refundReason + "：" + etvRefundNote.getText().toString();
                }
                mPresenter.refund(SPUtils.getInstance().getString("token"), indentId, reason);
                break;
        }
    }

    @Override
    public void complete() {

    }

    @Override
    public void refundSus(NormalSusModel model) {
        disMissDialog();
        // A null model skips the toast, but the screen still returns its result.
        if (model != null)
        {
            ToastUtils.showShort(""+model.getMsg());
        }
        Intent intent = new Intent();
        // The refresh flag travels with RESULT_OK so the calling screen can tell that a refund was
        // submitted.
        intent.putExtra("refresh", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showError(int errorCode, String msg) {
        // Unlike the success path, an error leaves the screen open so the user can retry.
        disMissDialog();
        ToastUtils.showShort(""+msg);
    }


}
