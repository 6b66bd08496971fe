/*
 * Receives payment results from the WeChat open SDK. The intent that starts or re-enters the
 * activity is handed to IWXAPI.handleIntent, which calls back onResp. For pay responses, the
 * static DDShopApplication.WX_Flag chooses the toast and the follow-up screen. The activity
 * finishes after every response.
 */
package com.cytalin.xbb.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.cytalin.xbb.Constant;
import com.cytalin.xbb.DDShopApplication;
import com.cytalin.xbb.mvp.view.activity.OrderActivity;
import com.cytalin.xbb.mvp.view.activity.agent.MyInviteCodeActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调页：按 DDShopApplication.WX_Flag 做发起支付的页面在支付宝结果里做的事
 * (0 下单, 1 继续支付或充值, 1000 购买合伙人)
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Constant.WxPayConfig.APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that getIntent matches the one being handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Only ERR_OK counts as success; cancellation and every error code take the failure
            // path.
            boolean success = resp.errCode == BaseResp.ErrCode.ERR_OK;
            switch (DDShopApplication.WX_Flag) {
                case 0:
                    Toast.makeText(this, success ? "支付成功" : "支付失败", Toast.LENGTH_SHORT).show();
                    // Closes activities through DDShopApplication, passing one less than the value
                    // the no-argument deleteActivity returns. It then opens the order list whether
                    // or not the payment succeeded.
                    DDShopApplication.deleteActivity(null, DDShopApplication.deleteActivity() - 1);
                    startActivity(new Intent(this, OrderActivity.class));
                    break;
                case 1:
                    Toast.makeText(this, success ? "支付成功" : "支付失败", Toast.LENGTH_SHORT).show();
                    break;
                case 1000:
                    // The invite-code screen opens only after a successful payment.
                    if (success) {
                        Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(this, MyInviteCodeActivity.class));
                    } else {
                        Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
        // Also reached for non-payment responses and for flags other than 0, 1 and 1000, which
        // show nothing before closing.
        finish();
    }
}
