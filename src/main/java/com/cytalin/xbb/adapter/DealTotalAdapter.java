/*
 * Shows agent spending records, one per row. Each row has an avatar, a name, a tier badge, a phone
 * number, an end time and the amount spent. setModels swaps in the caller's list and redraws every
 * row. Each holder looks up its views by id once, in its constructor, and onBindViewHolder only
 * fills them.
 */
package com.cytalin.xbb.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cytalin.xbb.R;
import com.cytalin.xbb.mvp.model.AgentEarningsModel;
import com.cytalin.xbb.widget.RoundImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 代理商消费总额适配器
 */
public class DealTotalAdapter extends RecyclerView.Adapter<DealTotalAdapter.ViewHolder> {
    private Context context;
    /**
     * setModels replaces this list rather than copying into it. It starts empty, so the item count
     * is 0 before any data arrives.
     */
    private List<AgentEarningsModel.DataBean.EarningsInfoDosBean> models = new ArrayList<>();

    public DealTotalAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_total_deal, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RequestOptions options = new RequestOptions();
        // The same default image serves as both placeholder and error image, so a missing avatar
        // still shows something.
        options.placeholder(R.drawable.default_header).error(R.drawable.default_header);
        // The head image value is loaded as given, with no base address prepended.
        Glide.with(context).load(models.get(position).getHeadImg()).apply(options).into(holder.riv_header);
        holder.tv_name.setText(models.get(position).getName());
        // Agent types 1 to 3 map to badge images. Any other value sets resource 0, which removes
        // the background, so a reused holder shows no stale badge.
        switch (models.get(position).getAgentType()) {
            case 1:
                holder.iv_type.setBackgroundResource(R.drawable.ic_silver);
                break;
            case 2:
                holder.iv_type.setBackgroundResource(R.drawable.ic_gold);
                break;
            case 3:
                holder.iv_type.setBackgroundResource(R.drawable.ic_platinum);
                break;
            default:
                holder.iv_type.setBackgroundResource(0);
                break;
        }
        holder.tv_phone.setText(models.get(position).getMobile());
        // getEndTime is read as epoch milliseconds and formatted with TimeUtils' default pattern.
        holder.iv_time.setText(TimeUtils.date2String(new Date(models.get(position).getEndTime())));
        // The price is divided by 100 as a float and printed without fixed decimals: 12345 shows
        // as 123.45, but 1000 shows as 10.0.
        holder.tv_price.setText("购买消费" + models.get(position).getPrice() / 100f + "元");
    }

    @Override
    public int getItemCount() {
        return models == null ? 0 : models.size();
    }

    public void setModels(List<AgentEarningsModel.DataBean.EarningsInfoDosBean> models) {
        // A null list is ignored and the current rows stay as they are.
        if (models == null) return;
        this.models = models;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_phone;
        TextView iv_time;
        ImageView iv_type;
        RoundImageView riv_header;
        TextView tv_name;
        TextView tv_price;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            riv_header = itemView.findViewById(R.id.riv_header);
            tv_name = itemView.findViewById(R.id.tv_name);
            iv_type = itemView.findViewById(R.id.iv_type);
            iv_time = itemView.findViewById(R.id.iv_time);
            tv_phone = itemView.findViewById(R.id.tv_phone);
            tv_price = itemView.findViewById(R.id.tv_price);
        }
    }
}
