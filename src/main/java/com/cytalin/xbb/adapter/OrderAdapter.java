/*
 * Shows a list of orders as RecyclerView rows, each with the seller, a status label, one inflated
 * sub-row per purchased item, money amounts and up to two action buttons. onBindViewHolder turns
 * the order state into button labels and integer tags. The click handlers read those tags back to
 * choose which OnItemActionClickListener callback receives the order's id or data. The list passed
 * to the constructor is stored without copying, so setOrders and addOrders change that same list
 * in place and then redraw every row. Prices are divided by 100 before display.
 */
package com.cytalin.xbb.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.cytalin.xbb.Constant;
import com.cytalin.xbb.DDShopApplication;
import com.cytalin.xbb.R;
import com.cytalin.xbb.mvp.model.OrderModel;
import com.cytalin.xbb.mvp.view.activity.GoodsDetailActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.ViewHolder> {

    /**
     * Backing list for all rows. The constructor replaces it with the caller's list, and
     * getItemCount, binding and both click handlers read from it.
     */
    private List<OrderModel.DataBean> orders = new ArrayList<>();
    private Context mContext;
    /**
     * Receives button clicks. While it is null, both action buttons do nothing when tapped.
     */
    OnItemActionClickListener listener;
    /**
     * Always shows at least one integer digit and exactly two decimals; for example, 5 / 100.0F
     * becomes "0.05".
     */
    private DecimalFormat decimalFormat;

    public OrderAdapter(Context mContext, List<OrderModel.DataBean> orders) {
        this.mContext = mContext;
        this.orders = orders;
        decimalFormat = new DecimalFormat("#0.00");
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_order, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Seller image and name come from static application fields rather than the order, so
        // every row shows the same seller.
        Glide.with(mContext).load("http://www.shop.example/image" + DDShopApplication.sellerImg).into(holder.ivPlace);
        holder.tvAddress.setText(DDShopApplication.sellerName + "");
        // Both buttons get their normal colour and background back before the switch because
        // holders are reused. The state 2 branch may have greyed the left button for a different
        // order.
        holder.tvActionRight.setTextColor(ContextCompat.getColor(mContext, R.color.color_4a4a));
        holder.tvActionRight.setBackgroundResource(R.drawable.stroke_re_r12_blue);
        holder.tvActionLeft.setTextColor(ContextCompat.getColor(mContext, R.color.color_4a4a));
        holder.tvActionLeft.setBackgroundResource(R.drawable.stroke_re_r12_blue);

        //订单状态 1:未支付,2:未配送,3:配送中,4:已完成,6:退款中,7:退款失败,8:退款成功
        switch (orders.get(position).getIndentVo().getOrderState()) {
            // State 0 and any state not listed (including 5) show a blank label and hide both
            // buttons.
            case 0:
                holder.tvState.setText(" ");
                holder.tvActionLeft.setVisibility(View.GONE);
                holder.tvActionRight.setVisibility(View.GONE);

                break;
            case 1:
                holder.tvState.setText("未支付");
                holder.tvActionLeft.setVisibility(View.VISIBLE);
                holder.tvActionRight.setVisibility(View.VISIBLE);
                holder.tvActionLeft.setText("继续支付");
                holder.tvActionLeft.setTag(Constant.OrderOperation.PAY_AGAIN);
                holder.tvActionRight.setText("取消订单");
                holder.tvActionRight.setTag(Constant.OrderOperation.ORDER_CANCEL);
                break;
            case 2:
                holder.tvState.setText("未配送");
                holder.tvActionRight.setVisibility(View.VISIBLE);
                holder.tvActionLeft.setVisibility(View.VISIBLE);
                holder.tvActionLeft.setText("提醒发货");
                //上次点击提醒发货的时间，判断是否超过10分钟
                long saveTime = SPUtils.getInstance().getLong(orders.get(position).getIndentVo().getId());
                long nowTimeInMillis = TimeUtils.getNowMills();
                if ((nowTimeInMillis - saveTime) <= 10 * 60 * 1000) {
                    // NONE_OPER is still delivered to onActionClick when tapped, so the listener
                    // has to ignore it.
                    holder.tvActionLeft.setTag(Constant.OrderOperation.NONE_OPER);
                    holder.tvActionLeft.setTextColor(ContextCompat.getColor(mContext, R.color.color_light_gray));
                    holder.tvActionLeft.setBackgroundResource(R.drawable.stroke_re_r12);
                }else{
                    holder.tvActionLeft.setTag(Constant.OrderOperation.SEND_TIP);
                    holder.tvActionLeft.setTextColor(ContextCompat.getColor(mContext, R.color.color_4a4a));
                    holder.tvActionLeft.setBackgroundResource(R.drawable.stroke_re_r12_blue);
                }
                holder.tvActionRight.setText("申请退款");
                holder.tvActionRight.setTag(Constant.OrderOperation.REFUND);
                break;
            case 3:
                holder.tvState.setText("配送中");
                holder.tvActionRight.setVisibility(View.VISIBLE);
                // The left button is hidden here, so its stale tag from an earlier binding can
                // never be read by a click.
                holder.tvActionLeft.setVisibility(View.GONE);
                holder.tvActionRight.setText("确认收货");
                holder.tvActionRight.setTag(Constant.OrderOperation.CONFIRM_GOODS);
                break;
            case 4:
                holder.tvState.setText("已完成");
                holder.tvActionRight.setVisibility(View.VISIBLE);
                //判断第一件商品是否已评价
                boolean isReviewed = orders.get(position).getIndentItems().get(0).isReviewsState();
                if (!isReviewed) {
                    holder.tvActionLeft.setText("立即评价");
                    holder.tvActionLeft.setTag(Constant.OrderOperation.COMMENT_NOW);
                    holder.tvActionLeft.setVisibility(View.VISIBLE);
                } else {
                    holder.tvActionLeft.setVisibility(View.GONE);
                }

                holder.tvActionRight.setText("删除订单");
                holder.tvActionRight.setTag(Constant.OrderOperation.DELETE_ORDER);
                break;
            case 6:
                holder.tvState.setText("退款中");
                holder.tvActionRight.setVisibility(View.VISIBLE);
                holder.tvActionLeft.setVisibility(View.GONE);
                holder.tvActionRight.setText("退款原因");
                holder.tvActionRight.setTag(Constant.OrderOperation.READ_REFUND);
                break;
            case 7:
                holder.tvState.setText("退款失败");
                holder.tvActionRight.setVisibility(View.VISIBLE);
                holder.tvActionLeft.setVisibility(View.VISIBLE);
                holder.tvActionLeft.setText("退款原因");
                holder.tvActionLeft.setTag(Constant.OrderOperation.READ_REFUND);
                holder.tvActionRight.setText("驳回原因");
                holder.tvActionRight.setTag(Constant.OrderOperation.REJECTED_REASON);
                break;
            case 8:
                holder.tvState.setText("退款成功");
                holder.tvActionRight.setVisibility(View.VISIBLE);
                holder.tvActionLeft.setVisibility(View.GONE);
                holder.tvActionRight.setText("退款原因");
                holder.tvActionRight.setTag(Constant.OrderOperation.READ_REFUND);
                break;
            default:
                holder.tvState.setText(" ");
                holder.tvActionLeft.setVisibility(View.GONE);
                holder.tvActionRight.setVisibility(View.GONE);
                break;
        }
        // The reused holder still contains the item sub-rows of the order it showed before, so
        // they are removed before new ones are added.
        holder.llGoods.removeAllViews();
        for (int i = 0; i < orders.get(position).getIndentItems().size(); i++) {
            // Each item row is inflated without attaching and then added explicitly at the end of
            // the loop.
            RelativeLayout containerGoods = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.item_goods_detail, holder.llGoods, false);
            ImageView ivGoodsImg = containerGoods.findViewById(R.id.iv_goods_img);
            TextView tvGoodsName = containerGoods.findViewById(R.id.tv_goods_name);
            TextView tvGoodsPrice = containerGoods.findViewById(R.id.tv_goods_price);
            TextView tvNum = containerGoods.findViewById(R.id.tv_num);

            Glide.with(mContext).load("http://www.shop.example/image" + orders.get(position).getIndentItems().get(i).getItemImage()).into(ivGoodsImg);
            tvGoodsName.setText(orders.get(position).getIndentItems().get(i).getItemName() + "");
            tvNum.setText(orders.get(position).getIndentItems().get(i).getNum() + "");

            // The price is divided by 100; for example, 1999 shows as "￥19.99". The span covering
            // index 0 to 1 draws only the currency sign at 10sp.
            SpannableString ss = new SpannableString("￥" + decimalFormat.format(orders.get(position).getIndentItems().get(i).getItemPrice() / 100.0F));
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(SizeUtils.sp2px(10));
            ss.setSpan(ass, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            tvGoodsPrice.setText(ss);

            tvNum.setText("x" + orders.get(position).getIndentItems().get(i).getNum());

            //点击跳转到商品详情
            String itemId = orders.get(position).getIndentItems().get(i).getItemId();
            containerGoods.setOnClickListener(v -> {
                Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                intent.putExtra("itemId", itemId);
                mContext.startActivity(intent);
            });

            holder.llGoods.addView(containerGoods);
        }
        // The order total uses the same cents-to-text formatting and small currency sign as the
        // item prices.
        SpannableString ss = new SpannableString("￥" + decimalFormat.format(orders.get(position).getTotal() / 100.0F));
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(SizeUtils.sp2px(10));
        ss.setSpan(ass, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        holder.tvTotal.setText(ss);
        // The count label ends with a full-width space and a trailing word. tvTotal is presumably
        // laid out right after it to complete the phrase.
        holder.tvKind.setText("共" + orders.get(position).getItemCount() + "件商品　共");
        SpannableString sss = new SpannableString("配送费　￥" + decimalFormat.format(orders.get(position).getPsPrice() / 100.0F));
        AbsoluteSizeSpan ass1 = new AbsoluteSizeSpan(SizeUtils.sp2px(10));
        // "配送费" plus a full-width space is four characters, so index 4 to 5 shrinks just the
        // currency sign.
        sss.setSpan(ass1, 4, 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        holder.tvSendPrice.setText(sss);
        holder.tvOrderId.setText("订单号:" + orders.get(position).getIndentVo().getId());
        // createdTime is treated as milliseconds since the epoch and formatted with TimeUtils'
        // default pattern.
        holder.tvOrderTime.setText("下单时间:" + TimeUtils.date2String(new Date(orders.get(position).getIndentVo().getCreatedTime())));

        //底部按钮的点击事件
        holder.tvActionLeft.setOnClickListener(view -> {
            if (listener != null){
                if ((int) view.getTag() == Constant.OrderOperation.COMMENT_NOW || (int) view.getTag() == Constant.OrderOperation.PAY_AGAIN) {  //立即评价,继续支付
                    if ((int) view.getTag() == Constant.OrderOperation.PAY_AGAIN) { //继续支付
                        // Item ids are joined with commas and no trailing comma. For example,
                        // items A, B and C give "A,B,C".
                        String itemIds = "";
                        for (int i = 0; i < orders.get(position).getIndentItems().size(); i++) {
                            if (i == orders.get(position).getIndentItems().size() - 1) {
                                itemIds += orders.get(position).getIndentItems().get(i).getItemId();
                            } else {
                                itemIds += orders.get(position).getIndentItems().get(i).getItemId() + ",";
                            }
                        }
                        listener.onPayAgain(orders.get(position).getIndentVo().getId(), itemIds,orders.get(position).getIndentVo().getIndentPayType(),orders.get(position).getIndentVo().getActualPrice());
                    } else {//去评论
                        // Only the review action passes the item list; every other onActionClick
                        // call passes null.
                        listener.onActionClick((int) view.getTag(), orders.get(position).getIndentVo().getId(), orders.get(position).getIndentItems());
                    }
                } else if ((int) view.getTag() == Constant.OrderOperation.READ_REFUND) {
                    //如果为退款原因显示
                    listener.onRefundTipBack(orders.get(position).getIndentVo().getBuyerRefundCause());
                }else {
                    // Other left-button tags reach this branch: SEND_TIP, or NONE_OPER while the
                    // reminder is within its 10-minute window.
                    listener.onActionClick((int) view.getTag(), orders.get(position).getIndentVo().getId(),null);
                }
            }
        });
        holder.tvActionRight.setOnClickListener(view -> {
            if (listener != null){
                if ((int) view.getTag() == Constant.OrderOperation.REFUND) {
                    //申请退款
                    listener.onRefund(orders.get(position).getIndentVo().getId(), orders.get(position).getIndentVo().getActualPrice(), orders.get(position).getIndentVo().getPsPrice());
                    //如果为退款原因显示
                } else if ((int) view.getTag() == Constant.OrderOperation.READ_REFUND) {
                    listener.onRefundTipBack(orders.get(position).getIndentVo().getBuyerRefundCause());
                    //如果为驳回原因显示
                } else if ((int) view.getTag() == Constant.OrderOperation.REJECTED_REASON) {
                    // The rejection reason comes from a different field than the refund reason
                    // shown for READ_REFUND.
                    listener.onRefundTipBack(orders.get(position).getIndentVo().getCancelRefundCause());

                }else {
                    // Remaining right-button tags (ORDER_CANCEL, CONFIRM_GOODS, DELETE_ORDER) go
                    // to the generic callback.
                    listener.onActionClick((int) view.getTag(), orders.get(position).getIndentVo().getId(),null);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        // A null list counts as empty here, even though the other methods assume a list is
        // present.
        return orders == null ? 0 : orders.size();
    }

    /**
     * A null argument is ignored. Otherwise the stored list's contents are replaced and every row
     * is rebound.
     */
    public void setOrders(List<OrderModel.DataBean> orders) {
        if (orders == null) {
            return;
        }
        this.orders.clear();
        this.orders.addAll(orders);
        notifyDataSetChanged();
    }

    /**
     * Appends, for example for a next page, but still notifies a full data change rather than only
     * the inserted range.
     */
    public void addOrders(List<OrderModel.DataBean> orders) {
        if (orders == null) {
            return;
        }
        this.orders.addAll(orders);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_place)
        ImageView ivPlace;
        @BindView(R.id.tv_address)
        TextView tvAddress;
        @BindView(R.id.tv_state)
        TextView tvState;
        @BindView(R.id.ll_goods)
        LinearLayout llGoods;
        @BindView(R.id.tv_total)
        TextView tvTotal;
        @BindView(R.id.tv_kind)
        TextView tvKind;
        @BindView(R.id.tv_send_price)
        TextView tvSendPrice;
        @BindView(R.id.tv_action_right)
        TextView tvActionRight;
        @BindView(R.id.tv_action_left)
        TextView tvActionLeft;
        @BindView(R.id.tv_order_id)
        TextView tvOrderId;
        @BindView(R.id.tv_order_time)
        TextView tvOrderTime;

        /**
         * ButterKnife.bind fills the annotated fields through OrderAdapter$ViewHolder_ViewBinding,
         * so they are usable as soon as the constructor returns.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Callbacks for the two action buttons. Which method is called, and with which arguments,
     * depends on the tag the status switch set on the tapped button.
     */
    public interface OnItemActionClickListener {
        //点击事件的监听器,
        void onActionClick(int actionType, String indentId, List<OrderModel.DataBean.IndentItemsBean> indentItems);

        //退款
        void onRefund(String indentId, int actualPrice, int sendPrice);

        //退款原因弹框
        void onRefundTipBack(String tip);

        //再次支付
        void onPayAgain(String indentId, String goods,int payMode,int actualPrice);

    }

    /**
     * May be set or replaced at any time. The click handlers read the field when tapped, not when
     * bound.
     */
    public void setListener(OnItemActionClickListener listener) {
        this.listener = listener;
    }

}
