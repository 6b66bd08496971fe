/*
 * Builds the order payment screen as one list: a seller header row, one row per ordered item from
 * the OrderPayModel, and a footer row with the payment-method choice, price summary, coupon line
 * and note entry. getItemSize, getItemCount and getItemViewType share one position rule, so rows
 * map the same way everywhere and content rows read item i - 1. setData and setCouponCount store
 * state and ask for a full rebind. Footer clicks change payType, report it through
 * OnItemClickListener and rebind too, so selection icons and coupon totals are recomputed on each
 * bind from the fields held here.
 */
package com.cytalin.xbb.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cytalin.xbb.DDShopApplication;
import com.cytalin.xbb.R;
import com.cytalin.xbb.mvp.model.OrderPayModel;

import java.text.DecimalFormat;

public class PayAdapter extends RecyclerView.Adapter<PayAdapter.ViewHolder> {
    private Context context;
    /**
     * Selected payment method, 0, 1 or 2, matching the three footer rows; starts at 0 and is read
     * back by callers through getPayType.
     */
    private int payType = 0;
    /**
     * View type codes returned by getItemViewType; onCreateViewHolder and the ViewHolder
     * constructor branch on them.
     */
    private static final int TITLE = 0;
    private static final int CONTENT = 1;
    private static final int FOOTER = 2;
    /**
     * Null until setData gets a non-null model; each read path checks it, its data and its item
     * list for null before use.
     */
    private  OrderPayModel orderPayModel;
    /**
     * Pattern "#0.00" prints exactly two decimals and at least one integer digit, e.g. 5 gives
     * "5.00" and 0.5 gives "0.50".
     */
    private DecimalFormat decimalFormat;
    /**
     * Coupon value from setCouponCount; 0 or less means no deduction in the footer. With
     * discountType 2 it is read as a rate, otherwise as an amount that is divided by 100.
     */
    private int couponCount;
    private int discountType;

    public PayAdapter(Context context) {
        this.context = context;
        decimalFormat = new DecimalFormat("#0.00");
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view;
        // Every type other than TITLE and CONTENT inflates the footer layout.
        if (i == TITLE) {
            view = LayoutInflater.from(context).inflate(R.layout.item_car_title, viewGroup, false);
        } else if (i == CONTENT) {
            view = LayoutInflater.from(context).inflate(R.layout.item_pay_goods, viewGroup, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_pay_info, viewGroup, false);
        }

        // The type is passed on so the holder only looks up the views that the inflated layout
        // has.
        return new ViewHolder(view, i);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // The type is recomputed from the position with the same rule as getItemViewType rather
        // than read from the holder.
        int viewType = getItemViewType(i);
        switch (viewType) {
            case TITLE:
                // Seller header: image and name come from static fields on the application class,
                // with a default image while loading or on failure.
                RequestOptions options = new RequestOptions();
                options.placeholder(R.drawable.default_header).error(R.drawable.default_header);
                // The stored image path is appended to a fixed base URL.
                Glide.with(context).load("http://www.shop.example/image" + DDShopApplication.sellerImg)
                        .apply(options)
                        .into(viewHolder.ivAddressImg);
                // Concatenating with "" turns a null name into the text "null" instead of passing
                // null to setText.
                viewHolder.tvAddress.setText("" + DDShopApplication.sellerName);
                break;
            case CONTENT:
                // Guard for a content row bound without an item list; the texts are blanked so a
                // reused row shows nothing left over.
                if (orderPayModel == null || orderPayModel.getData() == null || orderPayModel.getData().getIndentItemList() == null) {
                    viewHolder.tvGoodsName.setText("");
                    viewHolder.tvGoodsPrice.setText("");
                    viewHolder.tvGoodsNum.setText("");
                    break;
                }
                RequestOptions options1 = new RequestOptions();
                options1.placeholder(R.drawable.goods_loading).error(R.drawable.goods_loading);
                // Position 0 is the header, so item k of the list sits at adapter position k + 1
                // and is read with i - 1.
                Glide.with(context).load("http://www.shop.example/image" + orderPayModel.getData().getIndentItemList().get(i - 1).getImages())
                        .apply(options1)
                        .into(viewHolder.ivGoodsImg);
                viewHolder.tvGoodsName.setText("" + orderPayModel.getData().getIndentItemList().get(i - 1).getName());

                // The price is divided by 100 and formatted, e.g. 1250 gives "￥12.50"; the span
                // then shrinks only the leading currency sign, index 0 to 1, to 10sp.
                SpannableString spannableString = new SpannableString("￥" + decimalFormat.format(orderPayModel.getData().getIndentItemList().get(i - 1).getPrice() / 100.0f));
                AbsoluteSizeSpan span = new AbsoluteSizeSpan(SizeUtils.sp2px(10));
                spannableString.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                viewHolder.tvGoodsPrice.setText(spannableString);
                viewHolder.tvGoodsNum.setText("x " + orderPayModel.getData().getIndentItemList().get(i - 1).getNum());
                // Type 1 adds a bracketed label after the name; any other type sets a single
                // space.
                if (orderPayModel.getData().getIndentItemList().get(i - 1).getType() == 1) {
                    viewHolder.tvGoodsType.setText("（进口）");
                } else {
                    viewHolder.tvGoodsType.setText(" ");
                }
                break;
            case FOOTER:
                // Click listeners are set again on every bind. Each stores the new method, reports
                // it, then rebinds all rows so the switch below moves the selected icon.
                viewHolder.rlRestPay.setOnClickListener(view -> {
                    payType = 0;
                    if (itemClickListener != null) {
                        itemClickListener.onPayChanged(0);
                    }
                    notifyDataSetChanged();
                });
                viewHolder.rlWeinxinPay.setOnClickListener(view -> {
                    payType = 1;
                    if (itemClickListener != null) {
                        itemClickListener.onPayChanged(1);
                    }
                    notifyDataSetChanged();
                });
                viewHolder.rlAlipay.setOnClickListener(view -> {
                    payType = 2;
                    if (itemClickListener != null) {
                        itemClickListener.onPayChanged(2);
                    }
                    notifyDataSetChanged();
                });
                // Exactly one of the three icons gets the selected drawable; an unknown payType is
                // drawn like 0.
                switch (payType) {
                    case 0:
                        viewHolder.restTip.setBackgroundResource(R.drawable.shop_selected);
                        viewHolder.weixinTip.setBackgroundResource(R.drawable.shop_unselected);
                        viewHolder.aliTip.setBackgroundResource(R.drawable.shop_unselected);
                        break;
                    case 1:
                        viewHolder.restTip.setBackgroundResource(R.drawable.shop_unselected);
                        viewHolder.weixinTip.setBackgroundResource(R.drawable.shop_selected);
                        viewHolder.aliTip.setBackgroundResource(R.drawable.shop_unselected);
                        break;
                    case 2:
                        viewHolder.restTip.setBackgroundResource(R.drawable.shop_unselected);
                        viewHolder.weixinTip.setBackgroundResource(R.drawable.shop_unselected);
                        viewHolder.aliTip.setBackgroundResource(R.drawable.shop_selected);
                        break;
                    default:
                        viewHolder.restTip.setBackgroundResource(R.drawable.shop_selected);
                        viewHolder.weixinTip.setBackgroundResource(R.drawable.shop_unselected);
                        viewHolder.aliTip.setBackgroundResource(R.drawable.shop_unselected);
                        break;
                }

                // Without a model the totals are blanked and the coupon label and struck-through
                // total hidden; the payment selector above still works.
                if (orderPayModel == null || orderPayModel.getData() == null) {
                    viewHolder.tvSubTotal.setText("");
                    viewHolder.tvSendPrice.setText("");
                    viewHolder.tvTotal.setText("");
                    viewHolder.tvCouponCount.setText("");
                    viewHolder.tvCoupons.setVisibility(View.GONE);
                    viewHolder.tvTotalAfter.setVisibility(View.GONE);
                    break;
                }
                SpannableString spannableSubTotal = new SpannableString("￥" + decimalFormat.format(orderPayModel.getData().getSubtotal() / 100.0f));
                SpannableString spannableSendPrice = new SpannableString("￥" + decimalFormat.format(orderPayModel.getData().getPstotal() / 100.0f));
                SpannableString spannableTotal = new SpannableString("￥" + decimalFormat.format(orderPayModel.getData().getTotal() / 100.0f));
                // One span object serves all three strings, each sized at the currency sign only.
                AbsoluteSizeSpan spanPrice = new AbsoluteSizeSpan(SizeUtils.sp2px(10));
                spannableSubTotal.setSpan(spanPrice, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                spannableSendPrice.setSpan(spanPrice, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                spannableTotal.setSpan(spanPrice, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                viewHolder.tvSubTotal.setText(spannableSubTotal);

                // A delivery fee of zero or less shows a fixed text instead of a price.
                if (orderPayModel.getData().getPstotal() <= 0) {
                    viewHolder.tvSendPrice.setText("免费配送");
                } else {
                    viewHolder.tvSendPrice.setText(spannableSendPrice);
                }


                // Once a model exists the coupon label is shown; its text, colour and border below
                // tell whether any coupon can be used.
                viewHolder.tvCoupons.setVisibility(View.VISIBLE);
                // Only with a positive getYxCouponNum are the coupon row click and a chosen
                // couponCount taken into account; otherwise the stored coupon values are ignored.
                if (orderPayModel.getData().getYxCouponNum() > 0) {
                    viewHolder.tvCoupons.setText(orderPayModel.getData().getYxCouponNum() + "张可用");
                    viewHolder.tvCoupons.setTextColor(ContextCompat.getColor(context, R.color.color_ff7200));
                    viewHolder.tvCoupons.setBackgroundResource(R.drawable.stroke_re_r12_yellow);
                    viewHolder.tvRightAction.setVisibility(View.VISIBLE);
                    viewHolder.rlCoupons.setOnClickListener(v -> {
                        if (itemClickListener != null) {
                            itemClickListener.onCouponsClick();
                        }
                    });
                    if (couponCount > 0) {
                        // finalPrice is the amount taken off, already divided down to currency
                        // units.
                        float finalPrice;
                        if (discountType == 2) {
                            Log.i("TANG", "onBindViewHolder: " + couponCount);
                            // Rate discount on total minus delivery fee. Example: couponCount 900,
                            // total 5000, pstotal 500: 900 / 10 is 90 by integer division, 90 /
                            // 100.0f is 0.9, so finalPrice = 0.1 * 4500 / 100 = 4.5.
                            finalPrice = (1.0f - couponCount / 10 / 100.0f) * (orderPayModel.getData().getTotal() - orderPayModel.getData().getPstotal()) / 100.0f;
                        } else {
                            // Fixed deduction, e.g. couponCount 500 gives 5.0.
                            finalPrice = couponCount / 100.0f;
                        }

                        SpannableString spannablecouponCount = new SpannableString("- ￥" + decimalFormat.format(finalPrice));
                        // The span covers index 2, the currency sign after the leading "- ".
                        spannablecouponCount.setSpan(spanPrice, 2, 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        viewHolder.tvCouponCount.setText(spannablecouponCount);

                        // Payable total is total / 100 minus finalPrice; with the example above
                        // 50.00 - 4.50 shows "￥45.50", its currency sign at 8sp.
                        SpannableString spannableDiscount = new SpannableString("￥" + decimalFormat.format((orderPayModel.getData().getTotal() / 100.0f) - finalPrice));
                        AbsoluteSizeSpan spanDiscount = new AbsoluteSizeSpan(SizeUtils.sp2px(8));
                        spannableDiscount.setSpan(spanDiscount, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        viewHolder.tvTotal.setText(spannableDiscount);


                        // The undiscounted total goes to the second view, drawn struck through;
                        // the flag is ORed in so the other paint flags stay.
                        viewHolder.tvTotalAfter.setText(spannableTotal);
                        viewHolder.tvTotalAfter.setPaintFlags(viewHolder.tvTotalAfter.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        viewHolder.tvTotalAfter.setVisibility(View.VISIBLE);
                    } else {
                        // No coupon chosen: plain total and no deduction line.
                        viewHolder.tvTotalAfter.setVisibility(View.GONE);
                        viewHolder.tvCouponCount.setText("");
                        viewHolder.tvTotal.setText(spannableTotal);
                    }
                } else {
                    // No usable coupon: grey label, plain total, and the arrow hidden with
                    // INVISIBLE so it still takes up its space in the row.
                    viewHolder.tvCoupons.setTextColor(ContextCompat.getColor(context, R.color.color_light_gray));
                    viewHolder.tvCoupons.setText("无可用");
                    viewHolder.tvCoupons.setBackgroundResource(R.drawable.stroke_re_r12);
                    viewHolder.tvCouponCount.setText("");
                    viewHolder.tvTotalAfter.setVisibility(View.GONE);
                    viewHolder.tvTotal.setText(spannableTotal);
                    viewHolder.tvRightAction.setVisibility(View.INVISIBLE);
                }

                // The note row only forwards the click; the listener may be null.
                viewHolder.rlNote.setOnClickListener(v -> {
                    if (itemClickListener != null) {
                        itemClickListener.onNoteInfoClick();
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A missing or empty item list gives a lone footer row; otherwise header + n items +
        // footer, e.g. 3 items give 5 rows.
        return getItemSize() == 0 ? 1 : getItemSize() + 2;
    }

    /**
     * A null model is ignored and the previous one kept; otherwise every row is rebound, since
     * both the row count and the footer totals depend on the model.
     */
    public void setData(OrderPayModel orderPayModel) {
        if (orderPayModel == null) {
            return;
        }
        this.orderPayModel = orderPayModel;
        notifyDataSetChanged();
    }

    /**
     * Both values are stored as given and only read when the footer binds with getYxCouponNum
     * above 0; the full rebind redraws the footer.
     */
    public void setCouponCount(int couponCount, int discountType) {
        this.couponCount = couponCount;
        this.discountType = discountType;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // The empty check comes first, so an empty order's only row, position 0, is the footer
        // rather than the header. With 3 items, 0 is TITLE, 1 to 3 are CONTENT and 4 is FOOTER.
        if (getItemSize() == 0) {
            viewType = FOOTER;
        } else if (position == 0) {//头
            viewType = TITLE;
        } else if (position == getItemSize() + 1) {
            viewType = FOOTER;
        } else {
            viewType = CONTENT;
        }
        return viewType;
    }

    public int getPayType() {
        return payType;
    }

    /**
     * Single source of the item count: 0 for a null model, null data or null list.
     */
    private int getItemSize() {
        return (orderPayModel == null || orderPayModel.getData() == null || orderPayModel.getData().getIndentItemList() == null) ? 0 : orderPayModel.getData().getIndentItemList().size();
    }


    /**
     * Has fields for all three layouts, but only the set matching its view type is looked up; the
     * others stay null and must not be used for that row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivGoodsImg;
        TextView tvGoodsName, tvGoodsPrice, tvGoodsNum, tvGoodsType;
        ImageView restTip, weixinTip, aliTip;
        RelativeLayout rlRestPay, rlWeinxinPay, rlAlipay;
        TextView tvSubTotal, tvSendPrice, tvTotal, tvTotalAfter, tvCoupons;
        RelativeLayout rlCoupons;
        TextView tvCouponCount;
        RelativeLayout rlNote;
        ImageView tvRightAction;
        ImageView ivAddressImg;
        TextView tvAddress;

        /**
         * Looks up nothing; the typed constructor calls it and then fills the fields.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }


        public ViewHolder(@NonNull View itemView, int type) {
            this(itemView);
            if (type == CONTENT) {
                ivGoodsImg = itemView.findViewById(R.id.iv_goods_img);
                tvGoodsName = itemView.findViewById(R.id.tv_goods_name);
                tvGoodsPrice = itemView.findViewById(R.id.tv_goods_price);
                tvGoodsNum = itemView.findViewById(R.id.tv_goods_num);
                tvGoodsType = itemView.findViewById(R.id.tv_goods_type);
            } else if (type == FOOTER) {
                restTip = itemView.findViewById(R.id.iv_rest_pay_tip);
                weixinTip = itemView.findViewById(R.id.iv_weinxin_pay_tip);
                aliTip = itemView.findViewById(R.id.iv_alipay_tip);
                rlRestPay = itemView.findViewById(R.id.rl_rest_pay);
                rlWeinxinPay = itemView.findViewById(R.id.rl_weinxin_pay);
                rlAlipay = itemView.findViewById(R.id.rl_alipay);
                tvSubTotal = itemView.findViewById(R.id.tv_sub_total);
                tvSendPrice = itemView.findViewById(R.id.tv_send_price);
                tvTotal = itemView.findViewById(R.id.tv_total);
                tvTotalAfter = itemView.findViewById(R.id.tv_total_after);
                tvCoupons = itemView.findViewById(R.id.tv_coupons);
                rlCoupons = itemView.findViewById(R.id.rl_coupons);
                tvCouponCount = itemView.findViewById(R.id.tv_coupon_count);
                rlNote = itemView.findViewById(R.id.rl_note);
                tvRightAction = itemView.findViewById(R.id.tv_right_action);
            } else {
                ivAddressImg = itemView.findViewById(R.id.iv_address_img);
                tvAddress = itemView.findViewById(R.id.tv_address);
            }
        }

    }

    /**
     * Optional; each callback site checks it for null.
     */
    OnItemClickListener itemClickListener;

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * Receives the same 0, 1 or 2 that was just stored in payType.
         */
        void onPayChanged(int payType);

        void onCouponsClick();

        void onNoteInfoClick();
    }
}
