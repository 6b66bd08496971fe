/*
 * Lists cities matching a search, one name per row, and reports the tapped CityModel to the
 * listener set through setListener.
 */
package com.cytalin.xbb.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytalin.xbb.R;
import com.cytalin.xbb.mvp.model.CityModel;

import java.util.ArrayList;
import java.util.List;

public class CitySearchAdapter extends RecyclerView.Adapter<CitySearchAdapter.ViewHolder> {

    private Context context;
    List<CityModel> cityModels = new ArrayList<>();
    OnItemClickListener listener;

    public CitySearchAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_city_search, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.tvContent.setText(cityModels.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap with no listener set does nothing.
                if (listener != null) {
                    listener.onItemClick(cityModels.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Guards against a null list, though setCityModels never stores null.
        return cityModels != null ? cityModels.size() : 0;
    }

    public void setCityModels(List<CityModel> data) {
        if (data == null) {
            return;
        }
        // Keeps the caller's list, not a copy. A null list is ignored and the old rows stay.
        this.cityModels = data;
        notifyDataSetChanged();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvContent;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.tv_content);
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void clear() {
        // Empties the list in place, which after setCityModels is the caller's own list, then
        // redraws so the view shows no rows.
        cityModels.clear();
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(CityModel model);
    }
}
