/*
 * Lists agent tiers supplied through setJoinAgents and adds one footer row with two payment
 * options and a confirm button. Tapping a tier row stores its id in agentType and redraws every
 * row, so only the matching row shows its mark. Tapping a payment option swaps the two footer
 * indicators and stores payType. The confirm button only notifies the registered listener, which
 * can read the choices back through getPayType and getAgentType. Row kind depends on position
 * alone: the index equal to the list size is the footer, and every lower index is a tier.
 */
package com.cytalin.xbb.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytalin.xbb.R;
import com.cytalin.xbb.mvp.model.JoinAgentModel;

import java.util.ArrayList;
import java.util.List;

public class JoinAgentAdapter extends RecyclerView.Adapter<JoinAgentAdapter.ViewHolder> {
    private Context context;
    private List<JoinAgentModel.DataBean> joinAgents = new ArrayList<>();
    /**
     * Optional; while it is null a confirm tap does nothing.
     */
    OnConfirmClickListener listener;

    /**
     * agentType 没有选择 的话会显示none
     * payType 没有选择的话 会是-1 1 是微信  2 是 支付宝
     */
    private int payType = -1;
    /**
     * Holds the id of the last tapped tier row; each bind compares it with the row's id to decide
     * whether that row shows its mark.
     */
    private String agentType = "none";

    public JoinAgentAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // viewType comes from getItemViewType: 0 inflates a tier row, and any other value inflates
        // the footer layout.
        if (viewType == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.item_join_content, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_join_footer, parent, false);
        }
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {

        // The footer is the extra row at index joinAgents.size(), so with three tiers it is
        // position 3. Its holder has only the footer views looked up, so the tier branch must
        // never run for it.
        if (position == joinAgents.size()) {
            viewHolder.tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onConfirm();
                    }
                }
            });
            // Choosing one payment option sets its indicator and clears the other, so at most one
            // shows as chosen; payType keeps the latest tap.
            viewHolder.rl_weinxin_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewHolder.iv_weinxin_pay_tip.setBackgroundResource(R.drawable.shop_selected);
                    viewHolder.iv_alipay_tip.setBackgroundResource(R.drawable.shop_unselected);
                    payType = 1;
                }
            });
            viewHolder.rl_alipay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewHolder.iv_alipay_tip.setBackgroundResource(R.drawable.shop_selected);
                    viewHolder.iv_weinxin_pay_tip.setBackgroundResource(R.drawable.shop_unselected);
                    payType = 2;
                }
            });
        } else {
            // Types 1, 2 and 3 each set an icon, a label and a background; any other type only
            // clears the icon.
            if (joinAgents.get(position).getType() == 1) {
                viewHolder.iv_ic_silver.setBackgroundResource(R.drawable.ic_silver);
                viewHolder.tv_name_silver.setText("白银熊");
                viewHolder.rl_silver_holder.setBackgroundResource(R.drawable.agent_retangle_silver_bg);
            } else if (joinAgents.get(position).getType() == 2) {
                viewHolder.iv_ic_silver.setBackgroundResource(R.drawable.ic_gold);
                viewHolder.tv_name_silver.setText("黄金熊");
                viewHolder.rl_silver_holder.setBackgroundResource(R.drawable.agent_retangle_gold_bg);
            } else if (joinAgents.get(position).getType() == 3) {
                viewHolder.iv_ic_silver.setBackgroundResource(R.drawable.ic_platinum);
                viewHolder.tv_name_silver.setText("铂金熊");
                viewHolder.rl_silver_holder.setBackgroundResource(R.drawable.agent_retangle_platinum_bg);
            } else {
                viewHolder.iv_ic_silver.setBackgroundResource(0);
            }

            // The stored price is divided by 100 before the unit text is appended.
            viewHolder.tv_price_silver.setText(joinAgents.get(position).getPrice() / 100 + "元");
            viewHolder.tv_detail_silver.setText(joinAgents.get(position).getAgentDesc());

            // The listener captures this bind's position. The full notifyDataSetChanged rebinds
            // every row, so the mark leaves the previously chosen row.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    agentType = joinAgents.get(position).getId();
                    notifyDataSetChanged();
                }
            });
            if (agentType.equals(joinAgents.get(position).getId())) {
                viewHolder.iv_silver.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iv_silver.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        Log.i("TANG", "getItemCount: " + (joinAgents != null ? joinAgents.size() + 1 : 0));
        // The count is one more than the list to make room for the footer, so an empty list still
        // shows the footer alone.
        return joinAgents != null ? joinAgents.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // This must match the footer test in onBindViewHolder, which checks the same index.
        if (position == joinAgents.size()) {
            return 1;
        } else {
            return 0;
        }
    }

    public void setJoinAgents(List<JoinAgentModel.DataBean> joinAgents) {
        // A null list is ignored, which keeps the previous rows and keeps joinAgents usable for
        // the size checks.
        if(joinAgents==null){
            return;
        }
        this.joinAgents = joinAgents;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_silver;
        ImageView iv_ic_silver;
        TextView tv_name_silver;
        TextView tv_price_silver;
        TextView tv_detail_silver;
        RelativeLayout rl_silver_holder;
        RelativeLayout rl_weinxin_pay;
        ImageView iv_weinxin_pay_tip;
        RelativeLayout rl_alipay;
        ImageView iv_alipay_tip;
        TextView tv_confirm;

        public ViewHolder(@NonNull View view) {
            super(view);
        }

        /**
         * Looks up only the views of the layout that matches viewType; the fields of the other
         * group stay null.
         */
        public ViewHolder(View view, int viewType) {
            this(view);
            if (viewType == 0) {
                iv_silver = view.findViewById(R.id.iv_silver);
                iv_ic_silver = view.findViewById(R.id.iv_ic_silver);
                tv_name_silver = view.findViewById(R.id.tv_name_silver);
                tv_price_silver = view.findViewById(R.id.tv_price_silver);
                tv_detail_silver = view.findViewById(R.id.tv_detail_silver);
                rl_silver_holder = view.findViewById(R.id.rl_silver_holder);

            } else {
                rl_weinxin_pay = view.findViewById(R.id.rl_weinxin_pay);
                iv_weinxin_pay_tip = view.findViewById(R.id.iv_weinxin_pay_tip);
                rl_alipay = view.findViewById(R.id.rl_alipay);
                iv_alipay_tip = view.findViewById(R.id.iv_alipay_tip);
                tv_confirm = view.findViewById(R.id.tv_confirm);

            }
        }
    }

    public void setListener(OnConfirmClickListener listener) {
        this.listener = listener;
    }

    /**
     * Stays -1 until a payment option is tapped.
     */
    public int getPayType() {
        return payType;
    }

    /**
     * Stays "none" until a tier row is tapped.
     */
    public String getAgentType() {
        return agentType;
    }

    public interface OnConfirmClickListener {
        void onConfirm();
    }
}
