/*
 * Shows a list of recommended products, each row with image, price, paid count, name and a stock
 * label, and hands row taps and the add button to a listener together with the product id. setData
 * swaps in the caller's list and addData appends to whichever list is held; both then rebind every
 * row.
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
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cytalin.xbb.R;
import com.cytalin.xbb.mvp.model.MainModel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class RecommendedAdapter extends RecyclerView.Adapter<RecommendedAdapter.ViewHolder> {
    private Context context;
    /**
     * Starts as an empty list; after setData it is the caller's list itself, so addData writes
     * into that list.
     */
    private List<MainModel.DataBean.PageItemDoListBean> data;
    private DecimalFormat decimalFormat;

    public RecommendedAdapter(Context context) {
        data = new ArrayList<>();
        this.context = context;
        decimalFormat = new DecimalFormat("#0.00");
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recommened_layout, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {

        // The price is divided by 100 and formatted to two decimals, e.g. 1999 gives "￥19.99";
        // only the currency sign at index 0 is set to 10sp.
        SpannableString spannableString = new SpannableString("￥" + decimalFormat.format(data.get(i).getPrice() / 100.0f));
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(SizeUtils.sp2px(10));
        spannableString.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        viewHolder.tvPrice.setText(spannableString);
        // A count of zero or below is shown as a fixed zero text rather than as the number.
        if (data.get(i).getNum() <= 0) {
            viewHolder.tvPayNum.setText("0人已付款");
        } else {
            viewHolder.tvPayNum.setText(data.get(i).getNum() + "人已付款");
        }
        viewHolder.tvRecommName.setText("" + data.get(i).getName());
        // Type 1 adds a marker in front of the stock count; both forms show getKcNum.
        if (data.get(i).getType() == 1) {
            viewHolder.tvType.setText("（进口,库存:" + data.get(i).getKcNum() + "）");
        } else {
            viewHolder.tvType.setText("（库存:" + data.get(i).getKcNum() + "）");
        }
        // Listeners are replaced on each bind and read data.get(i) when tapped, so they use the
        // position the row had when it was bound.
        viewHolder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(data.get(i).getId());
            }
        });
        viewHolder.flAdd.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAddItemClick(data.get(i).getId(), data.get(i).getName(), data.get(i).getType(), data.get(i).getKcNum());
            }
        });

        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.goods_loading).error(R.drawable.goods_loading);

        // The image path is appended to a fixed base URL, with one placeholder for loading and for
        // errors.
        Glide.with(context).load("http://www.shop.example/image" + data.get(i).getImages())
                .apply(options)
                .into(viewHolder.ivRecomm);

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Appends a further page to the held list; the list passed in must not be null, since addAll
     * reads it.
     */
    public void addData(List<MainModel.DataBean.PageItemDoListBean> data) {
        this.data.addAll(data);

        notifyDataSetChanged();
    }

    public void setData(List<MainModel.DataBean.PageItemDoListBean> data) {
        // Keeps the reference, not a copy, so a later addData appends into this same list.
        this.data = data;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvPrice;
        FrameLayout flAdd;
        ImageView ivRecomm;
        TextView tvRecommName, tvPayNum, tvType;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvPrice = itemView.findViewById(R.id.tv_recomm_price);
            flAdd = itemView.findViewById(R.id.fl_add);
            ivRecomm = itemView.findViewById(R.id.iv_recomm);
            tvRecommName = itemView.findViewById(R.id.tv_recomm_name);
            tvPayNum = itemView.findViewById(R.id.tv_pay_num);
            tvType = itemView.findViewById(R.id.tv_recomm_type);

        }
    }

    private OnAdapterItemClickListener listener;

    public void setListener(OnAdapterItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnAdapterItemClickListener {
        /**
         * kcNum is the stock count that the row also shows in its type label.
         */
        void onAddItemClick(String id, String name, int type, int kcNum);

        void onItemClick(String id);
    }

}
