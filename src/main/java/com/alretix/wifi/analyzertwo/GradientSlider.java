package com.alretix.wifi.analyzertwo;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

/**
 * Slider with a color1-to-color2 gradient track and a triangular thumb below it. The factor ranges
 * from 0 to 255.
 */
public class GradientSlider extends View
{

    private final DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
    /**
     * Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so these sizes are given in dp and converted to
     * pixels.
     */
    private final float thumbWidth = TypedValue.applyDimension(1, 12F, metrics);
    private final float arrowHeight = TypedValue.applyDimension(1, 10F, metrics);
    private final float cornerRadius = TypedValue.applyDimension(1, 3F, metrics);
    private final float padding = TypedValue.applyDimension(1, 1.0F, metrics);
    private final int minWidth = Math.round(TypedValue.applyDimension(1, 100F, metrics));
    private final int minHeight = Math.round(TypedValue.applyDimension(1, 42F, metrics));
    private RectF trackRect;
    private Paint trackPaint;
    private Paint thumbPaint;
    private int color1;
    private int color2;
    private int textColor;
    private int factor;
    private boolean dragging;
    private FactorChangeListener listener;

    // Maps an x coordinate on the track to a factor between 0 and 255.
    private int factorForX(float f)
    {
        int i = 255;
        // Left of the track gives 0, and at or past the right edge gives 255. Example: on a track
        // from 10 to 110, x = 60 gives round(255 * 0.5) = 128.
        if(f <= trackRect.left)
            i = 0;
        else
        if(f < trackRect.right)
            i = Math.min(255, Math.round(255F * ((f - trackRect.left) / trackRect.width())));
        return i;
    }

    /**
     * Outline color comes from the theme's foreground, or black if unset.
     */
    private void initPaints(Context context)
    {
        trackRect = new RectF();
        trackPaint = new Paint();
        thumbPaint = new Paint();
        factor = 0;
        dragging = false;
        TypedArray typedarray = context.getTheme().obtainStyledAttributes(new int[] {
            android.R.attr.colorForeground
        });
        textColor = typedarray.getColor(0, 0xff000000);
        typedarray.recycle();
        trackPaint.setStrokeWidth(1.0F);
        trackPaint.setAntiAlias(true);
        thumbPaint.setStrokeWidth(1.0F);
        thumbPaint.setAntiAlias(true);
    }

    /**
     * Invalidates only on an actual change, so repeated updates from the listener do not force
     * redraws.
     */
    public void setColors(int color1, int color2)
    {
        if(this.color1 != color1 || this.color2 != color2)
        {
            this.color1 = color1;
            this.color2 = color2;
            invalidate();
        }
    }

    public int getColor1()
    {
        return color1;
    }

    public int getColor2()
    {
        return color2;
    }

    public int getFactor()
    {
        return factor;
    }

    /**
     * The track is inset by half a thumb plus padding on each side, so the thumb tip at 0 or 255
     * stays inside the view. Its bottom leaves room for the arrow. Example: at density 1 and width
     * 200, the track runs from 7 to 193.
     */
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        int i = Math.max(getWidth(), minWidth);
        int j = getHeight();
        trackRect.left = (thumbWidth / 2.0F) + padding;
        trackRect.top = 1.0F;
        trackRect.right = trackRect.left + (float)i - thumbWidth - padding * 2.0F;
        trackRect.bottom = ((float)j - arrowHeight) - 3F * padding;
		int color1 = this.color1;
		int color2 = this.color2;
        LinearGradient lineargradient = new LinearGradient(trackRect.left, 0.0F, trackRect.right, 0.0F, color1, color2, android.graphics.Shader.TileMode.REPEAT);
        trackPaint.setShader(lineargradient);
        trackPaint.setStyle(android.graphics.Paint.Style.FILL);
        canvas.drawRoundRect(trackRect, cornerRadius, cornerRadius, trackPaint);
        trackPaint.setShader(null);
        trackPaint.setStyle(android.graphics.Paint.Style.STROKE);
        // Outlines are yellow while the slider has focus.
        trackPaint.setColor(hasFocus() ? 0xffffff00 : textColor);
        canvas.drawRoundRect(trackRect, cornerRadius, cornerRadius, trackPaint);
        Path path = new Path();
        // Example: factor 128 on a track from 7 to 193 puts the tip at about 7 + 186 * 128 / 255 ≈
        // 100.4.
        float f = trackRect.left + trackRect.width() * ((float)factor / 255F);
        path.moveTo(f, trackRect.bottom + padding);
        path.lineTo(f - thumbWidth / 2.0F, trackRect.bottom + padding + arrowHeight);
        path.lineTo(f + thumbWidth / 2.0F, trackRect.bottom + padding + arrowHeight);
        path.close();
        thumbPaint.setStyle(android.graphics.Paint.Style.FILL);
        thumbPaint.setColor(hasFocus() ? 0xffffff00 : 0xffcccccc);
        canvas.drawPath(path, thumbPaint);
        thumbPaint.setStyle(android.graphics.Paint.Style.STROKE);
        thumbPaint.setColor(textColor);
        canvas.drawPath(path, thumbPaint);
    }

    public boolean onKeyDown(int i, KeyEvent keyevent)
    {
        boolean flag = true;
        // Action 0 is ACTION_DOWN, and keys 21 and 22 are DPAD_LEFT and DPAD_RIGHT, each stepping
        // by one. setFactor clamps the result, so at either end nothing changes. Other keys go to
        // super.
        if(keyevent.getAction() == 0)
        {
			int j = factor;
            switch(i)
            {
            case 21:
				setFactor(j-1);
                return flag;
            case 22:
                setFactor(j+1);
                return flag;
            }
        }
        flag = super.onKeyDown(i, keyevent);
        return flag;
    }

    /**
     * Mode 0 (UNSPECIFIED) uses the minimum size. AT_MOST (0x80000000) caps the width at minWidth.
     * EXACTLY keeps the given size, and height under AT_MOST keeps the offered size.
     */
    protected void onMeasure(int i, int j)
    {
        int k = android.view.View.MeasureSpec.getMode(i);
        int l = android.view.View.MeasureSpec.getSize(i);
        int i1 = android.view.View.MeasureSpec.getMode(j);
        int j1 = android.view.View.MeasureSpec.getSize(j);
        switch(k)
        {
        case 0:
            l = minWidth;
            break;

        case 0x80000000:
            l = l <= minWidth ? l : minWidth;
            break;

        case 0x40000000:
        default:
            break;
        }
        switch(i1)
        {
        case 0:
            j1 = minHeight;
            break;

        case 0x40000000:
        default:
            break;
        }
        setMeasuredDimension(l, j1);
    }

    /**
     * Action codes are 0 DOWN, 1 UP, 2 MOVE and 3 CANCEL. DOWN starts a drag and jumps to the
     * touch, MOVE follows only while dragging, UP sets the final value, and CANCEL stops without
     * changing the factor. Returning true keeps the gesture coming to this view.
     */
    public boolean onTouchEvent(MotionEvent motionevent)
    {
        boolean flag = super.onTouchEvent(motionevent);
        switch(motionevent.getAction())
        {
        case 2:
            if(dragging)
                setFactor(factorForX(motionevent.getX()));
            flag = true;
            break;

        case 1:
            setFactor(factorForX(motionevent.getX()));
            flag = true;
            dragging = false;
            break;

        case 0:
            dragging = true;
			setFactor(factorForX(motionevent.getX()));
            flag = true;
            break;

        case 3:
            dragging = false;
            flag = true;
            break;
        }
        return flag;
    }

    /**
     * Clamps to 0..255. The listener is notified only when the value actually changes, so setting
     * the same value is silent.
     */
    public void setFactor(int i)
    {
        if(i < 0)
            i = 0;
        else
        if(i > 255)
            i = 255;
        if(i != factor)
        {
            factor = i;
            invalidate();
            if(listener != null)
                listener.onFactorChanged(this, factor);
        }
    }

    public void setOnFactorChangeListener(FactorChangeListener factorchangelistener)
    {
        listener = factorchangelistener;
    }

    public GradientSlider(Context context)
    {
        super(context);
        dragging = false;
        initPaints(context);
    }
}
