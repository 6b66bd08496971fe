/*
 * Fetches the current buyer's invite code, then shows the code and a QR image of its share url,
 * which can be sent to a WeChat chat. initDatas reads the main_tag extra into isMainTag, and
 * configViews uses it to show or hide the back-to-main button. The button therefore matches the
 * extra only if initDatas has run first. url is set only by a successful fetch, and the share
 * branch refuses to send until it is set.
 */
package com.cytalin.xbb.mvp.view.activity.agent;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.cytalin.xbb.R;
import com.cytalin.xbb.base.BaseActivity;
import com.cytalin.xbb.mvp.contract.agent.GetInviteCodeContract;
import com.cytalin.xbb.mvp.model.GetInviteCodeModel;
import com.cytalin.xbb.mvp.persenter.agent.GetInviteCodePresenter;
import com.cytalin.xbb.mvp.view.dialog.AgentRulesDialog;
import com.cytalin.xbb.utils.QRCodeUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 我的邀请码
 */
public class MyInviteCodeActivity extends BaseActivity<GetInviteCodeContract.View, GetInviteCodeContract.Presenter> implements GetInviteCodeContract.View {

    @BindView(R.id.iv_code)
    ImageView iv_code;
    @BindView(R.id.tv_code)
    TextView tv_code;
    @BindView(R.id.tv_back_to_main)
    TextView tv_back_to_main;

    @Override
    protected GetInviteCodeContract.Presenter initPresenter() {
        return new GetInviteCodePresenter();
    }

    /**
     * Defaults to false, so the back-to-main button is shown when the extra is absent, as when
     * JoinAgentActivity opens this screen after payment.
     */
    private boolean isMainTag = false;

    @Override
    public void configViews() {
        BarUtils.addMarginTopEqualStatusBarHeight(getWindow().findViewById(android.R.id.content));
        BarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.app_color), false);
        if (isMainTag) {
            tv_back_to_main.setVisibility(View.GONE);
        } else {
            tv_back_to_main.setVisibility(View.VISIBLE);
        }
        showDialog();
        // The request sends only buyer_id, without the token.
        mPresenter.getInviteCode(SPUtils.getInstance().getString("buyer_id"));
    }

    @Override
    public void initDatas() {
        isMainTag = getIntent().getBooleanExtra("main_tag", false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_invite_code;
    }

    @OnClick({R.id.fl_back, R.id.tv_confirm, R.id.tv_back_to_main, R.id.tv_rules})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_back:
                finish();
                break;
            case R.id.tv_back_to_main:
                // Opens AgentMainActivity without finishing this screen.
                startActivity(new Intent(this, AgentMainActivity.class));
                break;
            case R.id.tv_confirm:
                // url stays null until getInviteCodeSus succeeds and is not set on error, so a
                // failed fetch blocks sharing.
                if (TextUtils.isEmpty(url)) {
                    ToastUtils.showShort("请重新获取数据");
                    return;
                }
                // The API object is created and registered on every tap, and the installed-app
                // check runs before any message is built.
                IWXAPI wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
                wxapi.registerApp("YOUR_WX_APP_ID");
                if (!wxapi.isWXAppInstalled()) {
                    ToastUtils.showShort("你没有安装微信");
                    return;
                }
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = url;// 分享的链接地址
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = "好物铺";// 分享的标题
                msg.description = "更多惊喜来自好物铺";// 分享的描述
                Bitmap thumb = null;
                // decodeResource may return null; in that case the message is sent without a
                // thumbnail.
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.default_header);// 我们的图标
                if (bmp != null) {
                    // The bitmap is scaled to 120x120, and the source is recycled right away
                    // because only the scaled copy is kept.
                    thumb = Bitmap.createScaledBitmap(bmp, 120, 120, true);
                    bmp.recycle();
                    msg.setThumbImage(thumb);
                }
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.message = msg;
                // WXSceneSession sends the link to a chat conversation rather than to the
                // timeline.
                req.scene = SendMessageToWX.Req.WXSceneSession;
                // The transaction string is echoed in WeChat's response, which lets the response
                // be matched to this share.
                req.transaction = "WEIXIN_SHARE";
                wxapi.sendReq(req);
                break;
            case R.id.tv_rules:
                new AgentRulesDialog().show(getSupportFragmentManager(), "AgentRulesDialog");
                break;
        }
    }

    private String url;

    @Override
    public void getInviteCodeSus(GetInviteCodeModel data) {
        disMissDialog();
        // A null response or null data leaves the code, image and url unchanged.
        if (data != null && data.getData() != null) {
            // Concatenation shows "null" as text if the code is null.
            tv_code.setText("" + data.getData().getCode());
            // Builds a 480-pixel QR bitmap from the url and loads it with Glide. url is stored
            // afterwards, and only then does sharing become possible.
            Bitmap bitmap = QRCodeUtil.createQRCodeBitmap(data.getData().getUrl(), 480);
            Glide.with(this).load(bitmap).into(iv_code);
            url = data.getData().getUrl();
        }
    }

    @Override
    public void showError(int errorType, String msg) {
        disMissDialog();
        ToastUtils.showShort("" + msg);
    }

    @Override
    public void initWindow() {

    }

    @Override
    protected void canceledRequest() {

    }

    @Override
    public void complete() {

    }
}
