/*
 * Shows a list of saved delivery addresses whose rows swipe open to reveal edit and delete
 * actions. Binding fills each row from its data bean. Edit opens the address form for that bean,
 * while delete and row taps go to the registered listener. A delete takes two steps: the tap
 * records the row index and its swipe layout and reports the address id, and a later call to
 * deleteItem removes that row.
 */
package com.cytalin.xbb.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytalin.xbb.Constant;
import com.cytalin.xbb.R;
import com.cytalin.xbb.base.BaseActivity;
import com.cytalin.xbb.mvp.model.AddressListModel;
import com.cytalin.xbb.mvp.view.activity.AddressAddingActivity;
import com.cytalin.xbb.widget.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.List;

public class AddressDetailAdapter extends RecyclerView.Adapter<AddressDetailAdapter.ViewHolder> {

    private Context context;
    private List<AddressListModel.DataBean> data = new ArrayList<>();
    OnItemClickListener itemClickListener;
    private SwipeMenuLayout cacheLayout;
    /**
     * -1 means no pending delete. hasOpen and getOpenItem read this value, and deleteItem and
     * closeAll reset it.
     */
    private int openIndex = -1;

    public AddressDetailAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_address_detail, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // String concatenation renders a null name, phone or address as the text null. The header
        // shows the name as well.
        holder.tvName.setText("" + data.get(position).getName());
        holder.tvHeader.setText("" + data.get(position).getName());
        holder.tvPhone.setText("" + data.get(position).getMobile());
        holder.tvAddress.setText("" + data.get(position).getAddress());
        // Both branches set visibility because holders are recycled, and a row reused from a
        // default address would otherwise keep the flag shown.
        if (data.get(position).isIsDefault()) {
            holder.tvFlag.setVisibility(View.VISIBLE);
        } else {
            holder.tvFlag.setVisibility(View.GONE);
        }

        holder.tvEdit.setOnClickListener(view -> {
            Intent intent = new Intent(context, AddressAddingActivity.class);
            intent.putExtra("title", "修改收货地址");
            // The context must be a BaseActivity or this cast throws ClassCastException. ADDRESS_SET is
            // the request code the activity's onActivityResult receives.
            intent.putExtra("address_obj", data.get(position));
            ((BaseActivity) context).startActivityForResult(intent, Constant.IntentRequest.ADDRESS_SET);
        });
        holder.tvDelete.setOnClickListener(view -> {
            if (itemClickListener != null) {
                // The index and swipe layout are saved before the listener runs, so the listener
                // can call deleteItem at once or later.
                openIndex = position;
                cacheLayout = holder.slRoot;
                itemClickListener.onDeleteClick(data.get(position).getId());
            }
        });
        holder.llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(data.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setData(List<AddressListModel.DataBean> data) {
        // A null list is ignored and leaves the current rows. Otherwise the elements are copied
        // into the adapter's own list, so later changes to the caller's list are not seen.
        if (data == null) {
            return;
        }
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public void addData(List<AddressListModel.DataBean> data) {
        // Appends to the current rows. data must not be null, since ArrayList.addAll throws
        // NullPointerException on null.
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public void deleteItem() {
        if (openIndex == -1) {
            return;
        }
        // Closes the recorded row's swipe menu without animation before the row is removed.
        // Example: with openIndex 2 and five addresses, the third address is removed, four remain
        // and openIndex returns to -1.
        if (cacheLayout != null) {
            cacheLayout.quickClose();
        }
        data.remove(openIndex);
        openIndex = -1;
        notifyDataSetChanged();
    }

    public boolean hasOpen() {
        return openIndex >= 0;
    }

    public int getOpenItem() {
        Log.i("LOGTAG", "getOpenItem: " + openIndex);
        return openIndex;
    }

    public void closeAll() {
        // Redraws every row and drops the pending index without removing anything; cacheLayout
        // keeps its value.
        notifyDataSetChanged();
        openIndex = -1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_header)
        TextView tvHeader;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_phone)
        TextView tvPhone;
        @BindView(R.id.tv_flag)
        TextView tvFlag;
        @BindView(R.id.tv_address)
        TextView tvAddress;
        @BindView(R.id.tv_edit)
        TextView tvEdit;
        @BindView(R.id.tv_delete)
        TextView tvDelete;
        @BindView(R.id.sl_root)
        SwipeMenuLayout slRoot;
        @BindView(R.id.ll_content)
        LinearLayout llContent;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the annotated fields through the matching binding class, so a missing id fails
            // here when the row is created.
            ButterKnife.bind(this, itemView);
        }
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onDeleteClick(String id);

        void onItemClick(AddressListModel.DataBean address);
    }
}
