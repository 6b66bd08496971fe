/*
 * Lists stores with an image, name, address and a distance label, and passes a tapped row's
 * StoreModel to the listener. setDatas keeps the caller's list object rather than copying it, so
 * clear() empties that same list. The holder's views are filled by ButterKnife through the
 * matching ViewBinding class.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cytalin.xbb.R;
import com.cytalin.xbb.mvp.model.StoreModel;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class StoreAdapter extends RecyclerView.Adapter<StoreAdapter.ViewHolder> {
    private Context context;
    private List<StoreModel> datas = new ArrayList<>();

    public StoreAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_store, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int pos) {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.default_header).error(R.drawable.default_header);
        Glide.with(context)
                .load("http://www.store.example/image" + datas.get(pos).getImage())
                .apply(options)
                .into(holder.ivStore);
        holder.tvStoreAddress.setText(datas.get(pos).getAddress() + "");
        holder.tvStoreName.setText(datas.get(pos).getName());
        // A distance of 0 shows a blank label, and values under 1000 are shown as is in metres.
        // Larger values are shown in kilometres, rounded half-up to two decimals: 1234 gives
        // "1.23km", 1235 gives "1.24km", 2000 gives "2.00km".
        if(datas.get(pos).getDistance() == 0) {
            holder.tvStoreDistance.setText(" ");
        } else if(datas.get(pos).getDistance() < 1000) {
            holder.tvStoreDistance.setText(datas.get(pos).getDistance() + "m");
        }else {
            double distance = datas.get(pos).getDistance() / 1000.0;
            // BigDecimal.valueOf uses the double's decimal string, so 1.235 rounds up as written
            // instead of by its binary value.
            BigDecimal bg = BigDecimal.valueOf(distance).setScale(2, BigDecimal.ROUND_HALF_UP);
            double doubleValue = bg.doubleValue();
            DecimalFormat fnum= new DecimalFormat("#0.00") ;

            holder.tvStoreDistance.setText(fnum.format(doubleValue) + "km");
        }

        // The click handler captures the bind-time position and reads the item from datas when the
        // row is clicked.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.OnItemClick(datas.get(pos));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public void setDatas(List<StoreModel> datas) {
        if (datas == null) {
            return;
        }
        // Keeps the passed list itself, so later changes the caller makes to it show up after the
        // next notify.
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void clear() {
        datas.clear();
        notifyDataSetChanged();
    }

    OnItemClickListener listener;
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void OnItemClick(StoreModel model);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_store)
        ImageView ivStore;
        @BindView(R.id.tv_store_name)
        TextView tvStoreName;
        @BindView(R.id.tv_store_address)
        TextView tvStoreAddress;
        @BindView(R.id.tv_store_distance)
        TextView tvStoreDistance;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
