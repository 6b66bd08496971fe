/*
 * Adds grouped headers to a RecyclerView. Items that the GroupListener reports as first in their
 * group get headHeight of space above them, and onDrawOver paints a light band with the group
 * label there. A band's bottom never goes above headHeight, so a header stays visible at the top
 * until its item scrolls off. When the top visible child does not start a group, its group label
 * is pinned at the top. Adapter position 1 is handled separately: it gets a 48dp offset and a
 * fixed location and recent-visits caption. The listener must be set before the list lays out,
 * because both callbacks call it directly.
 */
package com.cytalin.xbb.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：分组悬浮标题
 */
public class OverFlowDecoration extends RecyclerView.ItemDecoration {
    private Paint mPaint = new Paint();
    private int headHeight;
    GroupListener listener;

    public OverFlowDecoration() {
        mPaint.setAntiAlias(true);
        // 文字颜色
        mPaint.setColor(Color.GRAY);
        // 字体大小
        mPaint.setTextSize(SizeUtils.sp2px(14));
        // 悬浮栏高度
        headHeight = SizeUtils.dp2px(40);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int pos = parent.getChildAdapterPosition(view);
        // Position 1 gets 48dp of top space, unless the listener also marks it as first in a
        // group, in which case headHeight replaces it.
        if (pos == 1) {
            outRect.top = SizeUtils.dp2px(48);
        }
        if (listener.isFirstInGroup((pos))) {
            //根据是否是本组的第一项,判断是否需要留出“悬浮栏”的空间
            outRect.top = headHeight;
        }

    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        state.getItemCount();
        int childCount = parent.getChildCount();
        // The band spans the parent's width inside its horizontal padding.
        int cleft = parent.getLeft() + parent.getPaddingLeft();
        int cright = parent.getRight() - parent.getPaddingRight();

        // 分类
        List<String> sortLetter = new ArrayList<>();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(view);
            String sort = listener.getFirst(pos);
            if (!sortLetter.contains(sort)) {
                sortLetter.add(sort);
            }
        }
        // Allows at most one pinned header per frame.
        boolean stickyDrawn = false;
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(view);
            // The band's bottom is the child's top, but never less than headHeight. Example: with
            // headHeight 120 and child top 50, the band covers 0 to 120 and stays at the top.
            if (listener.isFirstInGroup(position)) {
                //根据tag绘制“悬浮栏”的背景和文字
                float top = Math.max(headHeight, view.getTop());
                mPaint.setColor(Color.parseColor("#f6f6f6"));
                c.drawRect(cleft, top - headHeight, cright, top, mPaint);
                mPaint.setColor(Color.parseColor("#4a4a4a"));
                // 文本
                Paint.FontMetrics fm = mPaint.getFontMetrics();
                // Centers the text in the band. Example: headHeight 120, fm.top -40 and fm.bottom
                // 10 give a text height of 50, so the baseline is top - 35 - 10 = top - 45.
                float baseline = top - (headHeight - (fm.bottom - fm.top)) / 2.0F - fm.bottom;
                c.drawText(listener.getFirst(position), cleft + SizeUtils.dp2px(16), baseline, mPaint);
            } else if (position > 1) {
                // 吸顶
                if (i == 0 && !stickyDrawn) {
                    // Only the first visible child, when it is not a group start and is past
                    // position 1, gets a band pinned at 0 to headHeight with its group's label.
                    float top = headHeight;
                    mPaint.setColor(Color.parseColor("#f6f6f6"));
                    c.drawRect(cleft, top - headHeight, cright, top, mPaint);
                    mPaint.setColor(Color.parseColor("#4a4a4a"));
                    // 文本
                    Paint.FontMetrics fm = mPaint.getFontMetrics();
                    float baseline = top - (headHeight - (fm.bottom - fm.top)) / 2.0F - fm.bottom;
                    c.drawText(listener.getFirst(position), cleft + SizeUtils.dp2px(16), baseline, mPaint);
                    stickyDrawn = true;
                }
            } else if (position == 1) {
                //位置1绘制固定的“定位/最近访问”标题
                float top = Math.max(headHeight, view.getTop());
                mPaint.setColor(Color.parseColor("#f6f6f6"));
                c.drawRect(cleft, top - headHeight, cright, top, mPaint);
                // The position-1 caption uses a lighter gray than the group labels.
                mPaint.setColor(Color.parseColor("#808080"));
                Paint.FontMetrics fm = mPaint.getFontMetrics();
                float baseline = top - (headHeight - (fm.bottom - fm.top)) / 2.0F - fm.bottom;
                c.drawText("定位/最近访问", cleft + SizeUtils.dp2px(16), baseline, mPaint);
            }
        }
    }

    public void setListener(GroupListener listener) {
        // Must be set before the RecyclerView runs getItemOffsets or onDrawOver.
        this.listener = listener;
    }

    public interface GroupListener {
        String getFirst(int position);

        boolean isFirstInGroup(int position);

        boolean isLastInGroup(int position);
    }

}
