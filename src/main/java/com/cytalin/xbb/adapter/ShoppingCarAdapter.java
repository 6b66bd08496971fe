/*
 * Shows a shopping cart as one seller header row followed by one row per goods item, so every
 * content position maps to data index position - 1. The header's image and name are read from
 * static fields on DDShopApplication at bind time. setData replaces the goods list, and on the
 * first non-null call with an empty selection it preselects every item's cart id. Tapping a row's
 * select frame toggles that id in selectedItems, passes the list to the listener and redraws. Add,
 * decrease and delete taps forward the data index to the listener. A delete tap also remembers the
 * row's swipe menu so that deleteItem can close it.
 */
package com.cytalin.xbb.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cytalin.xbb.DDShopApplication;
import com.cytalin.xbb.R;
import com.cytalin.xbb.mvp.model.CarGoodsModel;
import com.cytalin.xbb.widget.RoundImageView;
import com.cytalin.xbb.widget.SwipeMenuLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ShoppingCarAdapter extends RecyclerView.Adapter<ShoppingCarAdapter.ViewHolder> {

    /**
     * View type codes: TITLE is used for position 0 (the header) and CONTENT for every other
     * position.
     */
    private static final int TITLE = 0;
    private static final int CONTENT = 1;

    private Context context;
    private DecimalFormat decimalFormat;
    /**
     * Goods only, without the header; the adapter keeps its own list and copies into it in
     * setData.
     */
    private List<CarGoodsModel.DataBean> data = new ArrayList<>();
    /**
     * Cart ids of checked rows. The list survives setData calls and is handed out by reference to
     * the listener and to getSelectedItems.
     */
    private List<String> selectedItems = new ArrayList<>();
    /**
     * True until the first non-null setData call, which decides whether that call preselects
     * everything.
     */
    private boolean isInited;

    public ShoppingCarAdapter(Context context) {
        this.context = context;
        isInited = true;
        // Formats with at least one integer digit and exactly two decimals, e.g. 5 becomes "5.00".
        decimalFormat = new DecimalFormat("#0.00");
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The viewType is passed on so the holder looks up only the views that exist in the
        // inflated layout.
        View v = null;
        if (viewType == TITLE) {
            v = LayoutInflater.from(context).inflate(R.layout.item_car_title, parent, false);
        } else {
            v = LayoutInflater.from(context).inflate(R.layout.item_car_content, parent, false);
        }
        return new ViewHolder(v, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        if (isContent(position)) {
            RequestOptions options1 = new RequestOptions();
            options1.placeholder(R.drawable.goods_loading).error(R.drawable.goods_loading);
            Glide.with(context)
                    .load("http://www.store.example/image" + data.get(position - 1).getImages())
                    .apply(options1)
                    .into(holder.ivGoodsImg);
            holder.tvGoodsName.setText(data.get(position - 1).getName() + "");
            // Both branches set the text because a recycled holder would otherwise keep the label
            // of its previous item.
            if (data.get(position - 1).getType() == 1) {
                holder.tvGoodsType.setText("（进口）");
            } else {
                holder.tvGoodsType.setText(" ");
            }
            // Price is stored in hundredths and cast to float before dividing, so 1299 becomes
            // 12.99 and is shown as "￥12.99".
            SpannableString spannableString = new SpannableString("￥" + decimalFormat.format((float)data.get(position - 1).getPrice() / 100));
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(SizeUtils.sp2px(10)); //字体大小
            // The span covers index 0 to 1, so only the currency sign is drawn at 10sp and the
            // digits keep the layout's size.
            spannableString.setSpan(sizeSpan, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            holder.tvGoodsPrice.setText(spannableString);
            holder.tvGoodsNum.setText(data.get(position - 1).getNum() + "");
            holder.ivAdd.setOnClickListener(v -> {
                // At a count of 99 or more it shows a toast and stops. The adapter never changes
                // the count itself; the listener receives the data index.
                if(data.get(position-1).getNum() >= 99) {
                    ToastUtils.showShort("最多添加99个商品");
                    return;
                }
                if (itemClickListener != null) {
                    itemClickListener.onAscendClick(position - 1);
                }
            });
            holder.ivDecent.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onDescendClick(position - 1);
                }
            });

            holder.flSelect.setOnClickListener(v -> {
                // Toggles membership by cart id, reports the same live list to the listener, then
                // rebinds every row so the check icons update.
                if (selectedItems.contains(data.get(position - 1).getItemCarId())) {
                    selectedItems.remove(data.get(position - 1).getItemCarId());
                } else {
                    selectedItems.add(data.get(position - 1).getItemCarId());
                }
                if (itemClickListener != null) {
                    itemClickListener.onItemSelected(selectedItems);
                }
                notifyDataSetChanged();
            });

            // Resets to unselected first because the holder may be recycled from a selected row.
            // The loop below switches the icon to selected when the item's id is found.
            holder.ivSelect.setBackgroundResource(R.drawable.shop_unselected);

            for (int i = 0; i < selectedItems.size(); i++) {
                if (data.get(position-1).getItemCarId().equals(selectedItems.get(i))) {
                    holder.ivSelect.setBackgroundResource(R.drawable.shop_selected);
                    break;
                }
            }

            holder.tvDelete.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    // Stores this row's swipe layout for deleteItem, which closes it. It is set
                    // only when a listener exists.
                    swipeLayout = holder.slRoot;
                    itemClickListener.onDeleteClick(position - 1);
                }
            });

            holder.slRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else {
            // Header row: uses the seller fields that are current when the row is bound.
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.default_header).error(R.drawable.default_header);
            Glide.with(context)
                    .load("http://www.store.example/image" + DDShopApplication.sellerImg)
                    .apply(options)
                    .into(holder.ivAddressImg);
            holder.tvAddress.setText(DDShopApplication.sellerName + "");
        }
    }

    @Override
    public int getItemCount() {
        // The header exists only when there is at least one item: 0 items give 0 rows, 3 items
        // give 4.
        return data.size() == 0 ? 0 : data.size() + 1;
    }

    public void setData(List<CarGoodsModel.DataBean> mData) {
        if (mData == null) {
            return;
        }
        // Preselects all ids only on the first call and only if nothing is selected yet. Even an
        // empty first list clears isInited, so later lists are not preselected.
        if (isInited && selectedItems.size() == 0) {
            for (int i = 0; i < mData.size(); i++) {
                selectedItems.add(mData.get(i).getItemCarId());
            }
        }

        if (isInited) {
            isInited = false;
        }

        data.clear();
        data.addAll(mData);
        notifyDataSetChanged();
    }

    /**
     * Expects a data index, as passed to onDeleteClick. It drops that id from the selection,
     * closes the swipe menu remembered by the last delete tap, and removes the item.
     */
    public void deleteItem(int position) {
        String itemCarId = data.get(position).getItemCarId();
        if(selectedItems.contains(itemCarId)) {
            selectedItems.remove(itemCarId);
        }
        if (swipeLayout != null) {
            swipeLayout.quickClose();
        }
        data.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Only rebinds all rows; no swipe menu is closed directly here.
     */
    public void closeAll() {
        notifyDataSetChanged();
    }

    /**
     * Returns the same list object the adapter mutates, not a copy.
     */
    public List<String> getSelectedItems() {
        return selectedItems;
    }

    @Override
    public int getItemViewType(int position) {
        if (!isContent(position)) {
            return TITLE;
        } else {
            return CONTENT;
        }
    }

    /**
     * Only the view group matching the type passed to the second constructor is looked up; the
     * other group's fields stay null.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        RoundImageView ivAddressImg;
        TextView tvAddress;
        FrameLayout flSelect;
        ImageView ivSelect;
        ImageView ivGoodsImg;
        TextView tvGoodsName;
        TextView tvGoodsPrice;
        ImageView ivDecent;
        ImageView ivAdd;
        TextView tvGoodsNum;
        SwipeMenuLayout slRoot;
        TextView tvDelete;
        TextView tvGoodsType;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public ViewHolder(@NonNull View itemView, int type) {
            this(itemView);
            if (type == CONTENT) {
                flSelect = itemView.findViewById(R.id.fl_select);
                ivSelect = itemView.findViewById(R.id.iv_select);
                ivGoodsImg = itemView.findViewById(R.id.iv_goods_img);
                tvGoodsName = itemView.findViewById(R.id.tv_goods_name);
                tvGoodsPrice = itemView.findViewById(R.id.tv_goods_price);
                ivDecent = itemView.findViewById(R.id.iv_decent);
                ivAdd = itemView.findViewById(R.id.iv_add);
                tvGoodsNum = itemView.findViewById(R.id.tv_goods_num);
                slRoot = itemView.findViewById(R.id.sl_root);
                tvDelete = itemView.findViewById(R.id.tv_delete);
                tvGoodsType = itemView.findViewById(R.id.tv_goods_type);
            } else {
                ivAddressImg = itemView.findViewById(R.id.iv_address_img);
                tvAddress = itemView.findViewById(R.id.tv_address);
            }
        }
    }

    /**
     * Receives data indices (adapter position minus one), not adapter positions.
     */
    OnItemClickListener itemClickListener;

    public void setItemClickListener(OnItemClickListener mItemClickListener) {
        this.itemClickListener = mItemClickListener;
    }

    /**
     * Set by a row's delete tap and read by deleteItem to close that row's menu.
     */
    private SwipeMenuLayout swipeLayout;

    public interface OnItemClickListener {
        void onAscendClick(int position);

        void onDescendClick(int position);

        void onItemSelected(List<String> selectedList);

        void onDeleteClick(int position);
    }

    // Position 0 is the seller header; goods start at position 1.
    private boolean isContent(int position) {
        return position != 0;
    }
}
