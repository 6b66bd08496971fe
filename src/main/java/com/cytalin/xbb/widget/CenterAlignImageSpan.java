/*
 * ImageSpan subclass that changes only drawing: it places the drawable so its middle lines up with
 * the middle of the text rather than its baseline or bottom.
 */
package com.cytalin.xbb.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.text.style.ImageSpan;

/**
 * 与文字垂直居中对齐的ImageSpan
 */
public class CenterAlignImageSpan extends ImageSpan {

    public CenterAlignImageSpan(Context context, @DrawableRes int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        // getBounds().bottom is used as the drawable's height, which assumes its bounds start at
        // top 0.
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // 文字中线（基线+上下沿的中点）减去图片高度的一半
        int transY = y + (fm.descent + fm.ascent) / 2 - drawable.getBounds().bottom / 2;
        // Example: with baseline y 100, ascent -28, descent 8 and a 40 px image, transY = 100 +
        // (-20)/2 - 20 = 70. The image spans 70 to 110, and its middle, 90, matches the text's.
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        // save and restore undo the translate so that later drawing on this canvas uses the
        // original origin.
        canvas.restore();
    }
}
