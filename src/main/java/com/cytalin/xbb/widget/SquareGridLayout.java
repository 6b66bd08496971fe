/*
 * Abstract three-column grid that sizes every child as an equal square from the available width
 * and places the children row by row. Subclasses supply the gap and add the children.
 */
package com.cytalin.xbb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 每行三个方形格子的九宫格布局，图片九宫格与可编辑九宫格共用
 */
public abstract class SquareGridLayout extends ViewGroup {
    private static final int COLUMNS = 3;
    /**
     * Pixel spacing between cells, used both across and down, fixed at construction.
     */
    private final int gap;

    public SquareGridLayout(Context context, AttributeSet attrs, int defStyleAttr, int gap) {
        super(context, attrs, defStyleAttr);
        this.gap = gap;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        // The width minus padding and the two gaps, split three ways: a width of 1080 with no
        // padding and a gap of 18 gives (1080 - 36) / 3 = 348 per cell.
        int cell = (width - getPaddingLeft() - getPaddingRight() - gap * (COLUMNS - 1)) / COLUMNS;
        // Clamped at 0, so a width smaller than padding plus gaps never builds a negative size
        // spec.
        int cellSpec = MeasureSpec.makeMeasureSpec(Math.max(cell, 0), MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        // Ceiling division: 7 children need (7 + 2) / 3 = 3 rows, so in the example the height is
        // 3*348 + 2*18 = 1080.
        int rows = (count + COLUMNS - 1) / COLUMNS;
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * gap;
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Reuses the measured cell size, so layout depends on onMeasure having run for the
            // same children.
            int cell = child.getMeasuredWidth();
            int left = getPaddingLeft() + (i % COLUMNS) * (cell + gap);
            int top = getPaddingTop() + (i / COLUMNS) * (cell + gap);
            child.layout(left, top, left + cell, top + cell);
        }
    }
}
