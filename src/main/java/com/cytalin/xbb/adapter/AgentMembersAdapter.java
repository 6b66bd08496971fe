/*
 * Shows the agent's members as rows with an avatar, a nickname, an agent-type badge and a grade
 * label. Each bind loads the avatar through Glide from a fixed image base address joined with the
 * member's head-image path. The default header image serves both as the placeholder and as the
 * fallback on error. The whole list is replaced through setDataBeans.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cytalin.xbb.R;
import com.cytalin.xbb.mvp.model.MyMembersModel;
import com.cytalin.xbb.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class AgentMembersAdapter extends RecyclerView.Adapter<AgentMembersAdapter.ViewHolder> {

    private Context context;
    private List<MyMembersModel.DataBean> dataBeans = new ArrayList<>();

    public AgentMembersAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_agent_members, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.default_header).error(R.drawable.default_header);
        Glide.with(context).load("http://www.shop.example/image" + dataBeans.get(position).getHeadImg()).apply(options).into(holder.riv_header);
        holder.tv_name.setText("" + dataBeans.get(position).getNickName());
        // Agent types 1, 2 and 3 pick the silver, gold and platinum badges. Any other value sets
        // resource 0, which removes the background. The default branch matters because holders are
        // recycled: a row reused from a gold member and bound to type 0 would otherwise keep the
        // gold badge.
        switch (dataBeans.get(position).getAgentType()) {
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
        // The grade number is shown followed by a level suffix.
        holder.tv_level.setText(dataBeans.get(position).getGrade() + "级");
    }

    @Override
    public int getItemCount() {
        return dataBeans == null ? 0 : dataBeans.size();
    }

    public void setDataBeans(List<MyMembersModel.DataBean> dataBeans) {
        if (dataBeans == null) {
            return;
        }
        // Keeps the caller's list itself rather than a copy. A null list is ignored and the old
        // rows stay.
        this.dataBeans = dataBeans;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RoundImageView riv_header;
        TextView tv_name;
        TextView tv_level;
        ImageView iv_type;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            riv_header = itemView.findViewById(R.id.riv_header);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_level = itemView.findViewById(R.id.tv_level);
            iv_type = itemView.findViewById(R.id.iv_type);
        }
    }
}
