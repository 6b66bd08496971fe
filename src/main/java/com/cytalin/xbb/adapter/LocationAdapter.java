/*
 * Shows districts as tappable rows and highlights the last tapped one. Each tap opens a new
 * PosEditDialog that asks for a street and house number. When the dialog is confirmed, the adapter
 * passes the district name joined with the street, plus the house number, to its CallBack. The
 * dialog is shown through the hosting activity's fragment manager, so the context given to the
 * constructor must be a BaseActivity.
 */
package com.cytalin.xbb.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cytalin.xbb.R;
import com.cytalin.xbb.base.BaseActivity;
import com.cytalin.xbb.mvp.model.DistrictModel;
import com.cytalin.xbb.mvp.view.dialog.PosEditDialog;

import java.util.ArrayList;
import java.util.List;

public class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.ViewHolder> {
    private Context context;
    /**
     * Index of the highlighted row; -1 means none, so no row is highlighted at the start.
     */
    private int selectPos = -1;
    private List<DistrictModel> data = new ArrayList<>();
    private CallBack callBack;

    public LocationAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_location, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (selectPos == position) {
            holder.flHolder.setBackgroundResource(R.drawable.district_bg);
        } else {
            holder.flHolder.setBackgroundResource(R.drawable.stroke_re_r4);
        }
        // Concatenating with "" turns a null name into the text "null" instead of passing null to
        // setText.
        holder.tvDistrict.setText(data.get(position).getName() + "");
        holder.flHolder.setOnClickListener((view) -> {
            // Every row is rebound so the earlier highlight is cleared and the tapped row gets the
            // highlight background.
            selectPos = position;
            notifyDataSetChanged();
            PosEditDialog dialog = new PosEditDialog();
            dialog.setCallBack(new PosEditDialog.CallBack() {
                @Override
                public void onConfirm(String street ,String houseNumber) {
                    // Without a callback the dialog's street and house number are dropped. The tapped district
                    // leads the address.
                    if (callBack == null) {
                        return;
                    }
                    callBack.onConfirm(data.get(position).getName() + street, houseNumber);
                }
            });
            // The cast throws ClassCastException if the adapter was built with a context that is
            // not a BaseActivity.
            dialog.show(((BaseActivity) context).getSupportFragmentManager(), "PosEditDialog");
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvDistrict;
        FrameLayout flHolder;

        public ViewHolder(@NonNull View view) {
            super(view);
            tvDistrict = view.findViewById(R.id.tv_district);
            flHolder = view.findViewById(R.id.fl_holder);
        }
    }

    public void setData(List<DistrictModel> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * The first argument is the district name followed directly by the street, so district "A" and
     * street "B" arrive as "AB". The second argument is the house number.
     */
    public interface CallBack {
        void onConfirm(String name , String address);
    }
}
