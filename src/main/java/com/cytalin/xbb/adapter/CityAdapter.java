/*
 * Drives the city picker list, which has two fixed rows before the cities: row 0 shows the current
 * city and an optional grid of districts, row 1 shows recent addresses, and each later row shows
 * one city. getItemViewType, onCreateViewHolder and the holder constructor use the same three view
 * types, so each holder looks up only the views its row needs. The district grid is a
 * LocationAdapter created once in the constructor. District confirmations, city picks, history
 * picks and requests to show districts all go to the one CallBack.
 */
package com.cytalin.xbb.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.cytalin.xbb.R;
import com.cytalin.xbb.mvp.model.AddressCodeModel;
import com.cytalin.xbb.mvp.model.CityModel;
import com.cytalin.xbb.mvp.model.DistrictModel;
import com.cytalin.xbb.widget.HotRecommendViewGroup;

import java.util.ArrayList;
import java.util.List;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.ViewHolder> {

    private Context mContext;
    private List<CityModel> cityModels = new ArrayList<>();
    private List<AddressCodeModel.GeocodesBean> hisAddress = new ArrayList<>();
    /**
     * Label shown in row 0 until setCurrentCityName or changeCity replaces it. A null name shows
     * an empty label.
     */
    private String currentCityName = "成都全城";
    private CallBack callBack;
    private static final int ITEM_LOCATION = 0x000;
    private static final int ITEM_CONTENT = 0x001;
    private static final int ITEM_HISTORY = 0x002;
    /**
     * Whether row 0 shows the district grid. Only updateDistrictData sets it, and the row 0 toggle
     * and changeCity clear it.
     */
    private boolean showDistrict = false;
    LocationAdapter adapter;

    public CityAdapter(Context context) {
        this.mContext = context;
        adapter = new LocationAdapter(mContext);
        adapter.setCallBack(new LocationAdapter.CallBack() {
            @Override
            public void onConfirm(String name, String address) {
                if (callBack == null) {
                    return;
                }
                callBack.onConfirm(name, address, currentCityName);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == ITEM_LOCATION) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_city_header, parent, false);
        } else if (viewType == ITEM_HISTORY) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_city_history, parent, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_city, parent, false);
        }
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        if (position == 0) {
            // A three-column vertical grid. It is installed only when the nested list has no
            // layout manager or a non-grid one, so a reused header keeps its existing grid.
            GridLayoutManager manager = new GridLayoutManager(mContext, 3, LinearLayoutManager.VERTICAL, false);

            holder.tvCurrentCity.setText("当前位置：" + (currentCityName == null ? "" : currentCityName));
            if (holder.rvAddress.getLayoutManager() == null) {
                holder.rvAddress.setLayoutManager(manager);
            } else if (!(holder.rvAddress.getLayoutManager() instanceof GridLayoutManager)) {
                holder.rvAddress.setLayoutManager(manager);
            }
            holder.rvAddress.setAdapter(adapter);
            if (showDistrict) {
                holder.rvAddress.setVisibility(View.VISIBLE);
            } else {
                holder.rvAddress.setVisibility(View.GONE);
            }

            holder.llShowArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When districts are shown, the tap hides them here. When they are hidden, it
                    // only asks the callback, and the grid appears once districts arrive through
                    // updateDistrictData.
                    if (showDistrict) {
                        showDistrict = false;
                        notifyDataSetChanged();
                    } else {
                        if (callBack != null) {
                            callBack.showDistrict();
                        }
                    }
                }
            });
        } else if (position == 1) {
            // Only history entries with a non-empty formatted address become labels. With none,
            // the view gets an empty list and -1 as its second argument.
            List<String> datas = new ArrayList<>();
            if (hisAddress != null) {
                for (int i = 0; i < hisAddress.size(); i++) {
                    if (!TextUtils.isEmpty(hisAddress.get(i).getFormatted_address())) {
                        datas.add(hisAddress.get(i).getFormatted_address());
                    }
                }
            }
            holder.hrvHistory.setData(datas, datas.size() - 1, R.drawable.local_address);
            holder.hrvHistory.setListener(new HotRecommendViewGroup.OnItemClick() {
                @Override
                public void onItemClick(int position) {
                    if (hisAddress != null) {
                        // The chosen entry's string form is saved under the his_address key of the
                        // default SPUtils store before the callback is told.
                        if (hisAddress.size() > position) {
                            SPUtils.getInstance().put("his_address", hisAddress.get(position).toString());
                        }
                    }
                    if (callBack != null) {
                        callBack.onAddressChanged(hisAddress.get(position));
                    }
                }
            });
        } else {
            // Rows from 2 on map to cities at position minus 2. For example, with three cities
            // there are five rows, and row 4 shows and reports city index 2.
            holder.tvCityName.setText(cityModels.get(position - 2).getName());
            holder.itemView.setOnClickListener(view -> {
                if (callBack == null) {
                    return;
                }
                callBack.onCityChanged(position - 2);
            });
        }
    }

    @Override
    public int getItemCount() {
        // Counts the two fixed rows even when there are no cities.
        return cityModels.size() + 2;
    }

    public void updateData(List<CityModel> data) {
        // Keeps the caller's list itself, not a copy.
        this.cityModels = data;
        notifyDataSetChanged();
    }

    public void updateDistrictData(List<DistrictModel> data) {
        adapter.setData(data);
        showDistrict = true;
        notifyDataSetChanged();
    }

    public void setHisAddress(List<AddressCodeModel.GeocodesBean> hisAddress) {
        // Stores the list without a refresh. It shows the next time row 1 is bound, so the caller
        // must notify the adapter.
        this.hisAddress = hisAddress;
    }

    public void setCurrentCityName(String currentCityName) {
        this.currentCityName = currentCityName;
    }

    public void changeCity(String cityName) {
        // Sets the city, hides the district grid and redraws only row 0; the city rows are not
        // redrawn.
        this.currentCityName = cityName;
        showDistrict = false;
        notifyItemChanged(0);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvCityName;
        RecyclerView rvAddress;
        TextView tvCurrentCity;
        LinearLayout llShowArea;
        HotRecommendViewGroup hrvHistory;

        public ViewHolder(@NonNull View itemView) {
            // Without a type, the holder is set up as the location header.
            this(itemView, 0);
        }

        public ViewHolder(@NonNull View itemView, int type) {
            super(itemView);
            if (type == ITEM_LOCATION) {
                rvAddress = itemView.findViewById(R.id.rv_address);
                llShowArea = itemView.findViewById(R.id.ll_show_area);
                tvCurrentCity = itemView.findViewById(R.id.tv_current_city);
            } else if (type == ITEM_HISTORY) {
                hrvHistory = itemView.findViewById(R.id.hrv_history);
            } else {
                tvCityName = itemView.findViewById(R.id.tv_city_name);
            }
        }
    }

    public interface CallBack {
        void onCityChanged(int cityIndex);

        void onAddressChanged(AddressCodeModel.GeocodesBean poiModel);

        void onConfirm(String name, String address, String city);

        void showDistrict();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return ITEM_LOCATION;
        } else if (position == 1) {
            return ITEM_HISTORY;
        }
        return ITEM_CONTENT;
    }
}
