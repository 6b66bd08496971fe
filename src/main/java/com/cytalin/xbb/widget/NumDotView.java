/*
 * Shows a count badge: a TextView measured as a square whose side comes from the text metrics of
 * number, with a red filled circle drawn behind the text. onMeasure recomputes that side through
 * calculateDiameter on every pass and ignores the parent's specs. onDraw paints the circle first
 * and then lets the TextView draw its text over it. setNumber updates both number and the shown
 * text. A zero draws no circle and shows a single space.
 */
package com.cytalin.xbb.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.Log;

import com.blankj.utilcode.util.SizeUtils;
import com.cytalin.xbb.R;

public class NumDotView extends AppCompatTextView {

    private static final String TAG="NumDotView";
    /**
     * 画圆用的画笔
     */
    private Paint mPaint;
    /**
     * 小圆点里面的数字
     */
    private int number;
    /**
     * 文字颜色
     */
    private int textColor;
    /**
     * 文字大小
     */
    private int textSize;
    /**
     * 文字宽度
     */
    private float textWidth;
    /**
     * 圆的直径
     */
    private int diameter;
    /**
     * 文字高度
     */
    private int textHeight;
    /**
     * 圆和文字的间距
     */
    private int padding;

    public NumDotView(Context context) {
        this(context, null);
    }

    public NumDotView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumDotView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr){
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NumDot);
        textColor = ta.getInteger(R.styleable.NumDot_num_dot_color, Color.RED);
        // text_size is read as a plain integer and converted from sp in calculateDiameter.
        textSize = ta.getInteger(R.styleable.NumDot_num_dot_text_size, 8);
        padding = (int) ta.getDimension(R.styleable.NumDot_num_dot_padding, 2);
        // This number, 9 by default, drives the sizing until setNumber is called. It does not set
        // the displayed text.
        number = ta.getInteger(R.styleable.NumDot_num_dot_number, 9);
        ta.recycle();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.RED);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        calculateDiameter();
        Log.i(TAG, "onMeasure: radius" + diameter);
        // Width and height are both the diameter, so the oval drawn later is a circle.
        setMeasuredDimension(diameter, diameter);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        Log.i(TAG, "onDraw: ");
        // The circle is painted before super.onDraw so the text lands on top of it.
        drawOval(canvas);
        super.onDraw(canvas);
    }

    /**
     * When the text height (descent minus top) is at least the
     * text width, the size is height + dp2px(padding). Otherwise it is width + padding/2, with
     * padding as pixels. Example: height 12, width 7, padding 2 gives 12 + dp2px(2).
     */
    private void calculateDiameter(){
        // The paint gets the badge text size so that measureText and the font metrics reflect the
        // drawn digits.
        mPaint.setTextSize(SizeUtils.sp2px(textSize));
        textWidth = mPaint.measureText(String.valueOf(number), 0, String.valueOf(number).length());

        Rect rect = new Rect();
        mPaint.getTextBounds(String.valueOf(number), 0, String.valueOf(number).length(), rect);

        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // descent minus top spans from the font's highest extent down to its descent line.
        textHeight = (int) (fm.descent - fm.top);

        if (textHeight >= textWidth) {
            diameter = textHeight + SizeUtils.dp2px(padding);
        } else {
            diameter = (int) (textWidth + padding / 2.0F);
        }
    }


    private void drawOval(Canvas canvas){
        // With a zero count no circle is drawn, leaving only the blank text.
        if (number == 0) return;
        mPaint.setColor(Color.RED);

        RectF rect = new RectF();
        rect.left = 0;
        rect.right = rect.left + diameter;
        rect.top = 0;
        rect.bottom = diameter;
        canvas.drawOval(rect, mPaint);
    }

    public void setNumber(int i) {
        number = i;
        // For zero only the text changes and the view redraws. No relayout is requested, so the
        // previous diameter is kept.
        if(number==0){
            setText(" ");
            invalidate();
            return;
        }
        setText(number + "");
        // A relayout recomputes the diameter, because more digits can widen the badge past the
        // text height.
        requestLayout();

        invalidate();
    }
}
