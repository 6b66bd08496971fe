/*
 * Shows search results with the same row layout as the recommended list, but without a stock label
 * and with the price printed from a raw float. Row taps and the add button go to a listener
 * together with the product id, and setData and clear change the held list and rebind every row.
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

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {
    private Context context;
    /**
     * Empty at first; after setData it is the caller's list, which clear then empties in place.
     */
    private List<MainModel.DataBean.PageItemDoListBean> data;

    public SearchAdapter(Context context) {
        data = new ArrayList<>();
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recommened_layout, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {

        // No DecimalFormat here: the float is concatenated as is, so 1250 shows "￥12.5" and 1200
        // "￥12.0"; the currency sign alone gets 10sp.
        SpannableString spannableString = new SpannableString("￥" + (data.get(i).getPrice() / 100.0f));
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(SizeUtils.sp2px(10));
        spannableString.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        viewHolder.tvPrice.setText(spannableString);
        // A count of zero or less hides the label with INVISIBLE, keeping its space; the else
        // branch sets VISIBLE again because holders are reused.
        if (data.get(i).getNum() <= 0) {
            viewHolder.tvPayNum.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.tvPayNum.setText(data.get(i).getNum() + "人已付款");
            viewHolder.tvPayNum.setVisibility(View.VISIBLE);
        }
        viewHolder.tvRecommName.setText("" + data.get(i).getName());
        // Listeners are created again per bind and read the item at the bound position i when
        // tapped.
        viewHolder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(data.get(i).getId());
            }
        });
        viewHolder.flAdd.setOnClickListener(v -> {
            if (listener != null) {
                // Passes the id, name, type and stock count of the row's item.
                listener.onAddItemClick(data.get(i).getId(), data.get(i).getName(), data.get(i).getType(), data.get(i).getKcNum());
            }
        });
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.goods_loading).error(R.drawable.goods_loading);

        Glide.with(context).load("http://www.shop.example/image" + data.get(i).getImages())
                .apply(options)
                .into(viewHolder.ivRecomm);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setData(List<MainModel.DataBean.PageItemDoListBean> data) {
        // Keeps the reference, not a copy; clear later empties this same list.
        this.data = data;
        notifyDataSetChanged();
    }

    public void clear() {
        // Empties the held list itself, which after setData is also the caller's list.
        data.clear();
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvPrice;
        FrameLayout flAdd;
        ImageView ivRecomm;
        TextView tvRecommName, tvPayNum;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvPrice = itemView.findViewById(R.id.tv_recomm_price);
            flAdd = itemView.findViewById(R.id.fl_add);
            ivRecomm = itemView.findViewById(R.id.iv_recomm);
            tvRecommName = itemView.findViewById(R.id.tv_recomm_name);
            tvPayNum = itemView.findViewById(R.id.tv_pay_num);
        }
    }

    private OnAdapterItemClickListener listener;

    public void setListener(OnAdapterItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnAdapterItemClickListener {
        void onAddItemClick(String id, String name, int type, int kcNum);

        void onItemClick(String id);
    }
}
