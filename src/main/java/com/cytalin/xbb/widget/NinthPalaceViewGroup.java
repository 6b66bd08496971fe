/*
 * Read-only image grid built on SquareGridLayout with a 6dp gap. setData keeps at most the first
 * nine paths and rebuilds one ImageView per path. Glide loads each image from the fixed host
 * prefix plus the path, and the grid hides itself when no path remains. Clicks report the tapped
 * cell's index to the listener given to setListener.
 */
package com.cytalin.xbb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cytalin.xbb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格图片：每行三张方形缩略图，最多九张；点击回调被点图片的下标
 */
public class NinthPalaceViewGroup extends SquareGridLayout {
    private static final int MAX_COUNT = 9;
    /**
     * 与大图预览（ShowImgDialog）使用同一图片地址前缀
     */
    private static final String IMAGE_HOST = "http://www.imagehost.example/image";
    /**
     * Working copy of the shown paths, refilled on every setData call, so it never holds more than
     * MAX_COUNT entries.
     */
    private final List<String> data = new ArrayList<>();
    private OnItemClickListener listener;

    public NinthPalaceViewGroup(Context context) {
        this(context, null);
    }

    public NinthPalaceViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NinthPalaceViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, SizeUtils.dp2px(6));
    }

    /**
     * @param list 图片路径，null或空时清空
     */
    public void setData(List<String> list) {
        data.clear();
        if (list != null) {
            // Both bounds apply: a list of 12 paths yields indexes 0 to 8, and a list of 4 yields
            // all 4.
            for (int i = 0; i < list.size() && i < MAX_COUNT; i++) {
                data.add(list.get(i));
            }
        }
        // Old cells are removed before the rebuild, so repeated calls never stack images.
        removeAllViews();
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.goods_loading)
                .error(R.drawable.goods_loading)
                .centerCrop();
        for (int i = 0; i < data.size(); i++) {
            // A copy made per iteration lets each lambda report its own position.
            final int index = i;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(v -> {
                // The listener is read at click time, so one set after setData still receives
                // clicks.
                if (listener != null) {
                    listener.onItemClick(index);
                }
            });
            addView(imageView);
            Glide.with(getContext()).load(IMAGE_HOST + data.get(i)).apply(options).into(imageView);
        }
        // An empty or null list leaves no children, and GONE takes the grid out of layout.
        setVisibility(data.isEmpty() ? GONE : VISIBLE);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
