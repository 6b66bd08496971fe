/*
 * Fetches the buyer's invite link, shows it as a QR code and shares it to WeChat as a web-page
 * message. configViews opens the loading dialog and requests the link by buyer_id.
 * getInviteCodeSus draws the QR bitmap into iv_code and stores the link in url. The share button
 * reads url, so sharing goes ahead only after a successful fetch; until then a toast appears
 * instead.
 */
package com.cytalin.xbb.mvp.view.activity.agent;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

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

public class PromoteActivity extends BaseActivity<GetInviteCodeContract.View,GetInviteCodeContract.Presenter> implements GetInviteCodeContract.View {

    @BindView(R.id.iv_code)
    ImageView iv_code;
    /**
     * Link from the last successful fetch; it is null until getInviteCodeSus sets it.
     */
    private String url;

    @Override
    public int getLayoutId() {
        return R.layout.activity_promote;
    }

    @Override
    protected GetInviteCodeContract.Presenter initPresenter() {
        return new GetInviteCodePresenter();
    }

    @Override
    public void initDatas() {
    }

    @Override
    public void initWindow() {
    }

    @Override
    public void configViews() {
        BarUtils.addMarginTopEqualStatusBarHeight(getWindow().findViewById(android.R.id.content));
        BarUtils.setStatusBarColor(this, ContextCompat.getColor(this,R.color.app_color), false);
        showDialog();
        mPresenter.getInviteCode(SPUtils.getInstance().getString("buyer_id"));
    }

    @Override
    public void complete() {

    }

    @Override
    protected void canceledRequest() {

    }

    @OnClick({R.id.fl_back, R.id.tv_rules, R.id.tv_confirm})
   public void onViewClicked(View view){

        switch (view.getId()){

            case R.id.fl_back:
                finish();
                break;

            case R.id.tv_rules:
                // The tag identifies the dialog in the fragment manager; each tap shows a new
                // AgentRulesDialog instance.
                new AgentRulesDialog().show(getSupportFragmentManager(),"AgentRulesDialog");
                break;

            case R.id.tv_confirm:
                // TextUtils.isEmpty covers both null and "", so a failed or pending fetch ends
                // here with a toast.
                if (TextUtils.isEmpty(url))
                    ToastUtils.showShort("请重新获取数据");
                else
                {
                    // The API object is created and registered on every tap. If WeChat is not
                    // installed, a toast is shown and no request is sent.
                    final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
                    msgApi.registerApp("YOUR_WECHAT_APP_ID");
                    if (!msgApi.isWXAppInstalled()) {
                        ToastUtils.showShort("你没有安装微信");
                        return;
                    }
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = url;
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = "示例应用";
                    msg.description = "更多惊喜来自示例应用";
                    // decodeResource can return null, and then the message is sent without a
                    // thumbnail. Otherwise the decoded image is scaled to 120x120, the source
                    // bitmap is recycled, and the scaled copy is attached.
                    Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.default_header);
                    if (thumb != null) {
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 120, 120, true);
                        thumb.recycle();
                        msg.setThumbImage(thumbBmp);
                    }

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.message = msg;
                    // WXSceneSession sends the message to a single chat. The transaction string
                    // tags the request so that a response can be matched to it.
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    req.transaction = "WEIXIN_SHARE";
                    msgApi.sendReq(req);

                }

                break;
        }
    }

    @Override
    public void getInviteCodeSus(GetInviteCodeModel getInviteCodeModel) {
        disMissDialog();
        if (getInviteCodeModel!=null){

            // Asks QRCodeUtil to encode the link at size 480; Glide then loads the in-memory
            // bitmap into iv_code.
            Bitmap bitmap = QRCodeUtil.createQRCodeBitmap(getInviteCodeModel.getData().getUrl(), 480);
            Glide.with(this).load(bitmap).into(iv_code);
            // url is set only when the model is non-null, so a null response leaves any earlier
            // link in place.
            url = getInviteCodeModel.getData().getUrl();
        }
    }

    @Override
    public void showError(int code, String msg) {
        disMissDialog();
        // The "" prefix shows "null" when msg is null.
        ToastUtils.showShort(""+msg);
    }
}
