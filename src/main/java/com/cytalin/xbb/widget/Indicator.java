/*
 * Draws a page indicator as a horizontal row of num items in the app color. The item at index is a
 * rounded bar indicatorWidth wide, and the others are circles with diameter indicatorHeight.
 * onMeasure sizes the view to fit exactly that row and collapses it to zero for one item or fewer.
 * onDraw computes each shape's left edge from index, shifting the dots after the bar by the bar's
 * width. setNum resets the selection to 0, and setIndex redraws the row.
 */
package com.cytalin.xbb.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.cytalin.xbb.R;

public class Indicator extends View {

    private int num;
    private int index;
    private int padding;
    private int indicatorWidth;
    private int indicatorHeight;
    private Paint mPaint;

    public Indicator(Context context) {
        this(context, null);
    }

    public Indicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Indicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Indicator);
        // All three dimensions default to 0, so nothing is visible unless they are set in XML.
        padding = ta.getDimensionPixelSize(R.styleable.Indicator_indicator_padding, 0);
        indicatorHeight = ta.getDimensionPixelSize(R.styleable.Indicator_indicator_height, 0);
        indicatorWidth = ta.getDimensionPixelSize(R.styleable.Indicator_indicator_width, 0);
        ta.recycle();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(ContextCompat.getColor(context, R.color.app_color));

        index = 0;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w, h;
        if (num <= 1) {
            w = h = 0;
        } else {
            // Example: num 4, height 10, padding 6, width 30 gives 3*10 + 3*6 + 30 = 78 wide by 10
            // high. The parent's measure specs are not consulted.
            w = (num - 1) * indicatorHeight + (num - 1) * padding + indicatorWidth;
            h = indicatorHeight;
        }
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        RectF rect = new RectF();
        for (int i = 0; i < num; i++) {
            if (i == index) {
                if (index == 0) {
                    rect.left = 0;
                } else {
                    // Each earlier item is a dot indicatorHeight wide followed by padding, so the
                    // bar starts at i*(padding+height).
                    rect.left = padding * i + indicatorHeight * i;
                }
                rect.top = 0;
                rect.right = rect.left + indicatorWidth;
                rect.bottom = rect.top + indicatorHeight;
                // A corner radius of half the height rounds the bar's ends.
                canvas.drawRoundRect(rect,indicatorHeight/2,indicatorHeight/2,mPaint);
            }else {
               if (i < index) {
                    rect.left = padding * i + indicatorHeight * i;
                } else {
                    // 选中项之后的圆点,前面包含一个宽的选中项
                    rect.left = i * padding + (i - 1) * indicatorHeight + indicatorWidth;
                }
                // Continuing the example with index 1: dot 3 starts at 3*6 + 2*10 + 30 = 68 and
                // ends at 78, the measured width.
                rect.right = rect.left + indicatorHeight;
                rect.top = 0;
                rect.bottom = indicatorHeight;
                canvas.drawOval(rect,mPaint);
            }
        }
    }

    public void setNum(int num) {
        this.num = num;

        // The selection goes back to the first item whenever the count changes.
        index = 0;
        this.requestLayout();
    }

    public void setIndex(int index) {
        this.index = index;

        this.requestLayout();
        // invalidate schedules onDraw with the new position.
        this.invalidate();
    }
}
