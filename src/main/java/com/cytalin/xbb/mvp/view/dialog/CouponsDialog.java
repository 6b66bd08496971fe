/*
 * Shows a coupon popup for the first entry of the list given to setCouponListBeans: its discount
 * or amount, description, use restriction and expiry time. It opens in the layout set by
 * requestHeight. A tap on the background image goes to the OnDialogItemClickListener, and changeBg
 * switches to a second layout with a new image and the rlHolder area shown. changeBg depends on
 * totalHeight, which is only computed in initOnStart, so it has to run after the window has
 * started.
 */
package com.cytalin.xbb.mvp.view.dialog;

import android.app.Dialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.cytalin.xbb.R;
import com.cytalin.xbb.base.BaseDialogV4;
import com.cytalin.xbb.mvp.model.MainModel;

import java.util.ArrayList;
import java.util.List;

public class CouponsDialog extends BaseDialogV4 {
    @BindView(R.id.iv_coupons_bg)
    ImageView ivCouponsBg;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_detail)
    TextView tvDetail;
    @BindView(R.id.tv_condition)
    TextView tvCondition;
    @BindView(R.id.rl_holder)
    RelativeLayout rlHolder;
    @BindView(R.id.fl_close)
    FrameLayout flClose;
    @BindView(R.id.tv_pass_time)
    TextView tvPassTime;
    private int bgHeight;
    OnDialogItemClickListener listener;
    /**
     * Only index 0 is ever read; an empty list leaves the layout's own texts in place.
     */
    private List<MainModel.DataBean.CouponListBean> couponListBeans=new ArrayList<>();
    private int status;
    private float gap=0.192f;

    @Override
    protected void initView(View view) {
       requestHeight();

       if (couponListBeans.size()>0){
           if (couponListBeans.get(0).getType()==2){
               // Type 2 is a rate coupon: discountRate 85 gives 85/100 = "0.85折", with the
               // trailing 折 drawn at 10sp.
               SpannableString text=new SpannableString((float)couponListBeans.get(0).getDiscountRate()/100+"折");
               text.setSpan(new AbsoluteSizeSpan(SizeUtils.sp2px(10)),text.length()-1,text.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
               tvCount.setText(text);
           }else {
               // Other types show an amount in cents as a float: 1250 gives "￥12.5", not "￥12.50",
               // and the leading ￥ is drawn at 10sp.
               SpannableString text=new SpannableString("￥"+(float)couponListBeans.get(0).getPrice()/100);
               text.setSpan(new AbsoluteSizeSpan(SizeUtils.sp2px(10)),0,1,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
               tvCount.setText(text);
           }

           tvDetail.setText(""+couponListBeans.get(0).getDescribe());
           // useRestrict values outside 0 to 2 leave tvCondition with its layout text.
           switch (couponListBeans.get(0).getUseRestrict()){
               case 0:
                   tvCondition.setText("普通使用");
                   break;
               case 1:
                   tvCondition.setText("进口使用");
                   break;
               case 2:
                   tvCondition.setText("全场通用");
                   break;
           }

           // yxTime is read as epoch milliseconds and printed with TimeUtils' default date
           // pattern.
           tvPassTime.setText("过期时间："+ TimeUtils.date2String(TimeUtils.millis2Date(couponListBeans.get(0).getYxTime())));
       }
    }

    /**
     * 刚打开时的布局
     */
    private void requestHeight() {
        status=0;
        // On a 1080 px screen the image is 882 px tall, with 30dp kept below it for the close
        // button pinned to the bottom centre.
        bgHeight= (int) (ScreenUtils.getScreenWidth()* 0.817f);
        FrameLayout.LayoutParams bgParams= (FrameLayout.LayoutParams) ivCouponsBg.getLayoutParams();

        bgParams.height=bgHeight;
        bgParams.bottomMargin=SizeUtils.dp2px(30);
        ivCouponsBg.setLayoutParams(bgParams);

        FrameLayout.LayoutParams closeParams= (FrameLayout.LayoutParams) flClose.getLayoutParams();
        closeParams.gravity= Gravity.BOTTOM |Gravity.CENTER_HORIZONTAL;
        flClose.setLayoutParams(closeParams);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void config(Dialog dialog) {

    }

    @Override
    protected void initOnStart() {
        Window window=getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width= ViewGroup.LayoutParams.MATCH_PARENT;
        // Stored for changeBg; with a 1080 px screen and 30dp = 90 px, 1080 × 0.982 + 90 gives
        // 1150 px.
        totalHeight= (int) (ScreenUtils.getScreenWidth()*0.982f+SizeUtils.dp2px(30));
        wlp.height=totalHeight;
        wlp.dimAmount=0.34f;
        wlp.windowAnimations=R.style.DialogUpAnim;
        window.setAttributes(wlp);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_coupons;
    }

    @Override
    protected int setStyle() {
        return R.style.DialogFragment;
    }

    @OnClick({R.id.iv_coupons_bg, R.id.fl_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The listener is optional; with none set, background taps do nothing.
            case R.id.iv_coupons_bg:
                if (listener!=null){
                    listener.onBgClick();
                }
                break;
            case R.id.fl_close:
                dismiss();
                break;
        }
    }

    private int  totalHeight;
    /**
     * 点击背景图之后的布局
     */
    public void changeBg(){
        ivCouponsBg.setBackgroundResource(R.drawable.get_coupon);
        FrameLayout.LayoutParams params= (FrameLayout.LayoutParams) ivCouponsBg.getLayoutParams();
        // Subtracting the 30dp again makes the new image exactly 0.982 of the screen width,
        // filling the window above the close button's margin.
        params.height=totalHeight-SizeUtils.dp2px(30);
        params.bottomMargin=SizeUtils.dp2px(30);
        ivCouponsBg.setLayoutParams(params);
        rlHolder.setVisibility(View.VISIBLE);
        // Disabling clicks stops further onBgClick calls once the second layout is showing.
        ivCouponsBg.setClickable(false);
        FrameLayout.LayoutParams closeParams= (FrameLayout.LayoutParams) flClose.getLayoutParams();
        closeParams.gravity= Gravity.BOTTOM |Gravity.CENTER_HORIZONTAL;
        flClose.setLayoutParams(closeParams);
    }

    public void setCouponListBeans(List<MainModel.DataBean.CouponListBean> couponListBeans) {
        this.couponListBeans = couponListBeans;
    }


    public void setListener(OnDialogItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnDialogItemClickListener{
        void onBgClick();
    }

}
