/*
 * Lists coupons as cards whose height and column widths are derived from the screen width. Each
 * card shows a value (either a discount rate or an amount off), a description, a usage scope and
 * an expiry time. When the adapter is built to return a choice, each card also shows a selected or
 * unselected mark by comparing its id with the id passed in. A tap forwards the coupon's raw
 * values to OnItemClickListener, if one is set. setCouponsModels replaces and addCoupons appends,
 * and both redraw every row.
 */
package com.cytalin.xbb.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.cytalin.xbb.R;
import com.cytalin.xbb.mvp.model.CouponsModel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CouponsAdapter extends RecyclerView.Adapter<CouponsAdapter.ViewHolder> {

    private Context mContext;
    private List<CouponsModel.DataBean> couponsModels = new ArrayList<>();

    /**
     * Id of the coupon to mark as selected. It is compared only when needReturnData is true.
     */
    private String idOfCoupon;
    private boolean needReturnData;
    /**
     * Always two decimal places and at least one integer digit: 8.5 formats as "8.50" and 0.5 as
     * "0.50".
     */
    private DecimalFormat decimalFormat;

    OnItemClickListener itemClickListener;

    public CouponsAdapter(Context context, boolean isReturnData, String id) {
        this.mContext = context;
        this.needReturnData = isReturnData;
        this.idOfCoupon = id;
        decimalFormat = new DecimalFormat("#0.00");
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_coupons, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {

        //优惠券图片
        FrameLayout.LayoutParams llParams = (FrameLayout.LayoutParams) viewHolder.rlHolder.getLayoutParams();
        // The card height is 0.2752 of the screen width minus 24dp. On a 1080px screen at density
        // 3 this gives (1080 - 72) * 0.2752 = 277px. The cast above requires rl_holder's parent in
        // the layout to be a FrameLayout.
        llParams.height = (int) ((ScreenUtils.getScreenWidth() - SizeUtils.dp2px(24)) * 0.2752f);
        viewHolder.rlHolder.setLayoutParams(llParams);

        //价格
        int width = (int) ((ScreenUtils.getScreenWidth() - SizeUtils.dp2px(24)) * 0.32);
        RelativeLayout.LayoutParams rlLLParams = (RelativeLayout.LayoutParams) viewHolder.tvPrice.getLayoutParams();
        rlLLParams.width = width;
        viewHolder.tvPrice.setLayoutParams(rlLLParams);

        //要求
        RelativeLayout.LayoutParams llParamsRequest = (RelativeLayout.LayoutParams) viewHolder.tvRequest.getLayoutParams();
        llParamsRequest.width = width;
        viewHolder.tvRequest.setLayoutParams(llParamsRequest);

        //是否需要显示icon
        if (needReturnData) {
            viewHolder.ivTip.setVisibility(View.VISIBLE);
            // equals is called on the coupon's id, so getId must not return null. A null
            // idOfCoupon simply marks no coupon as selected.
            if (couponsModels.get(i).getId().equals(idOfCoupon))
                viewHolder.ivTip.setBackgroundResource(R.drawable.selected_coupons);
            else
                viewHolder.ivTip.setBackgroundResource(R.drawable.unselected_coupons);
        } else
            viewHolder.ivTip.setVisibility(View.GONE);

        //设置数据
        if (couponsModels.get(i).getType() == 2) {//折扣券
            // The rate is divided by 100, e.g. 85 shows as "0.85折". The span shrinks the last
            // character, the unit, to 10sp.
            SpannableString spannableString = new SpannableString(decimalFormat.format((couponsModels.get(i).getDiscountRate() / 100f)) + "折");
            spannableString.setSpan(new AbsoluteSizeSpan(SizeUtils.sp2px(10)), spannableString.length() - 1, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            viewHolder.tvPrice.setText(spannableString);
        } else {//满减券
            // The price is divided by 100, e.g. 1500 shows as "￥15.00". The first character, the
            // currency sign, is drawn at 10sp.
            SpannableString spannableString = new SpannableString("￥" + decimalFormat.format(couponsModels.get(i).getPrice() / 100f));
            spannableString.setSpan(new AbsoluteSizeSpan(SizeUtils.sp2px(10)), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            viewHolder.tvPrice.setText(spannableString);
        }
        viewHolder.tvRequest.setText(couponsModels.get(i).getDescribe() + "");
        // A value outside 0 to 2 leaves the text untouched, so a reused holder keeps its previous
        // scope text.
        switch (couponsModels.get(i).getUseTypeRestrict()) {
            case 0:
                viewHolder.tvRequestDetail.setText("普通使用");
                break;
            case 1:
                viewHolder.tvRequestDetail.setText("进口使用");
                break;
            case 2:
                viewHolder.tvRequestDetail.setText("全场通用");
                break;
        }
        // getYxTime is read as epoch milliseconds and formatted with TimeUtils' default pattern.
        viewHolder.tvTime.setText("过期时间：" + TimeUtils.date2String(TimeUtils.millis2Date(couponsModels.get(i).getYxTime())));
        // The listener reads couponsModels.get(i) at tap time, so it reports whatever coupon is at
        // index i then.
        viewHolder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null)
                itemClickListener.onItemClick(couponsModels.get(i).getPrice(), couponsModels.get(i).getDiscountRate(), couponsModels.get(i).getId(), couponsModels.get(i).getUseRestrict(), couponsModels.get(i).getUseTypeRestrict());
        });

    }

    @Override
    public int getItemCount() {
        return couponsModels == null ? 0 : couponsModels.size();
    }

    public void setCouponsModels(List<CouponsModel.DataBean> couponsModels) {
        // A null list is ignored and the current rows stay as they are.
        if (couponsModels == null)
            return;
        this.couponsModels.clear();
        this.couponsModels.addAll(couponsModels);
        notifyDataSetChanged();
    }

    public void addCoupons(List<CouponsModel.DataBean> couponsModels) {
        if (couponsModels == null)
            return;
        this.couponsModels.addAll(couponsModels);
        // Appending still redraws the whole list rather than only the new range.
        notifyDataSetChanged();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_request)
        TextView tvRequest;
        @BindView(R.id.tv_request_detail)
        TextView tvRequestDetail;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.rl_holder)
        RelativeLayout rlHolder;
        @BindView(R.id.iv_tip)
        ImageView ivTip;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 优惠券Item点击事件
     */
    public interface OnItemClickListener {
        /**
         * Receives the model's raw values, not the formatted text: for example, price 1500 rather
         * than "15.00".
         */
        void onItemClick(int price, int discountRate, String couponId, int useRestrict, int useTypeRestrict);
    }
}
