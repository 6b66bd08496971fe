/*
 * Editable square photo grid built on SquareGridLayout with an 8dp gap. Every state change (data,
 * maximum, editable, plus flag, item removal) calls refresh, which discards all cells and rebuilds
 * them from the current list. Each path gets a FrameLayout with a Glide-loaded photo and, when
 * editable, a corner delete button; an optional plus cell comes last. Taps on photos, delete
 * buttons and the plus cell go to the Delegate along with the tapped position and the live list.
 */
package com.cytalin.xbb.widget.ninegrid;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cytalin.xbb.R;
import com.cytalin.xbb.widget.SquareGridLayout;

import java.util.ArrayList;

/**
 * 可编辑的图片九宫格：显示本地图片路径的缩略图，可编辑时每张图右上角有删除按钮，
 * 末尾的"+"格用于添加图片；点击事件都交给Delegate处理
 */
public class BGASortableNinePhotoLayout extends SquareGridLayout {
    /**
     * Owned copy of the paths; setData replaces it rather than sharing the caller's list.
     */
    private ArrayList<String> data = new ArrayList<>();
    /**
     * Only limits the plus cell. Lowering it below the current count trims no photos and only
     * hides the plus.
     */
    private int maxItemCount = 9;
    private boolean editable = true;
    private boolean plusEnable = true;
    private Delegate delegate;

    public BGASortableNinePhotoLayout(Context context) {
        this(context, null);
    }

    public BGASortableNinePhotoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BGASortableNinePhotoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, SizeUtils.dp2px(8));
        // Runs with an empty list, so a new editable layout starts with just the plus cell.
        refresh();
    }

    public void setMaxItemCount(int maxItemCount) {
        this.maxItemCount = maxItemCount;
        refresh();
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        refresh();
    }

    public void setPlusEnable(boolean plusEnable) {
        this.plusEnable = plusEnable;
        refresh();
    }

    /**
     * @param photos 图片路径，null时清空
     */
    public void setData(ArrayList<String> photos) {
        // Copies the caller's list, so later changes to that list do not alter the grid.
        data = photos == null ? new ArrayList<>() : new ArrayList<>(photos);
        refresh();
    }

    public ArrayList<String> getData() {
        // Returns the internal list itself. Edits made through it show only after the next call
        // that triggers a refresh.
        return data;
    }

    public void removeItem(int position) {
        // Out-of-range positions are ignored, and no refresh happens.
        if (position >= 0 && position < data.size()) {
            data.remove(position);
            refresh();
        }
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    private void refresh() {
        removeAllViews();
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.nine_photo_add)
                .error(R.drawable.nine_photo_add)
                .centerCrop();
        for (int i = 0; i < data.size(); i++) {
            final int position = i;
            FrameLayout item = new FrameLayout(getContext());
            ImageView photo = new ImageView(getContext());
            photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
            item.addView(photo, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Paths are loaded as given, with no host prefix. The add drawable serves as both
            // placeholder and error image.
            Glide.with(getContext()).load(data.get(i)).apply(options).into(photo);
            photo.setOnClickListener(v -> {
                if (delegate != null) {
                    // The path is read from data at click time. Positions stay aligned because
                    // every change made through this class rebuilds all cells.
                    delegate.onClickNinePhotoItem(this, v, position, data.get(position), data);
                }
            });
            if (editable) {
                TextView delete = new TextView(getContext());
                delete.setText("×");
                delete.setTextColor(Color.WHITE);
                delete.setGravity(Gravity.CENTER);
                delete.setBackgroundResource(R.drawable.nine_photo_delete);
                int size = SizeUtils.dp2px(20);
                item.addView(delete, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT));
                // Only notifies the delegate; the photo stays until removeItem is called.
                delete.setOnClickListener(v -> {
                    if (delegate != null) {
                        delegate.onClickDeleteNinePhotoItem(this, v, position, data.get(position), data);
                    }
                });
            }
            addView(item);
        }
        // The plus appears only while there is room: with a maximum of 9, eight photos show it as
        // the ninth cell and nine photos hide it.
        if (editable && plusEnable && data.size() < maxItemCount) {
            TextView plus = new TextView(getContext());
            plus.setText("+");
            plus.setTextSize(28);
            plus.setTextColor(getResources().getColor(R.color.color_8080));
            plus.setGravity(Gravity.CENTER);
            plus.setBackgroundResource(R.drawable.nine_photo_add);
            plus.setOnClickListener(v -> {
                if (delegate != null) {
                    // Reports data.size(), the index a new photo would take.
                    delegate.onClickAddNinePhotoItem(this, v, data.size(), data);
                }
            });
            addView(plus);
        }
        requestLayout();
    }

    public interface Delegate {
        void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models);

        void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models);

        void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models);
    }
}
