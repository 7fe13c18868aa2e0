/*
 * Preview box that strokes a 2-pixel rectangle around its bounds in the theme's foreground color,
 * or black if the theme has none; the fill comes from the view background that ColorPickerView
 * sets.
 */
package com.alretix.wifi.analyzertwo;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

class ColorPreview extends View
{

    private Paint paint;
    private int color;

    public ColorPreview(Context context)
    {
        super(context);
        paint = new Paint();
        TypedArray attributes = context.getTheme().obtainStyledAttributes(new int[] {
            android.R.attr.colorForeground
        });
        color = attributes.getColor(0, Color.BLACK);
        attributes.recycle();
        paint.setStrokeWidth(2.0F);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
    }

    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        canvas.drawRect(0.0F, 0.0F, getWidth(), getHeight(), paint);
    }
}
