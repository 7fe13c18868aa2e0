/*
 * Horizontal slider that selects a factor from 0 to 255 over a track filled with a gradient
 * between two colors, with a triangular thumb below it pointing at the value. Touch, drag and the
 * left and right d-pad keys all go through setFactor. setFactor clamps the value, then redraws and
 * notifies the listener only when the factor actually changes. onDraw recomputes the track
 * rectangle every time and factorForX reads it, so touch mapping follows the last drawn layout.
 * The track outline and the thumb fill turn yellow while the view has focus.
 */
package com.alretix.wifi.analyzertwo;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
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

public class GradientSlider extends View
{

    /**
     * Must be initialised before the dp fields below, which read it, so field order matters.
     */
    private final DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
    /**
     * These sizes are given in dp and converted to pixels.
     */
    private final float thumbWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12F, metrics);
    private final float arrowHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10F, metrics);
    private final float cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3F, metrics);
    private final float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0F, metrics);
    /**
     * At density 2.0 the minimum size is 200 by 84 pixels.
     */
    private final int minWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100F, metrics));
    private final int minHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 42F, metrics));
    private RectF trackRect;
    private Paint trackPaint;
    private Paint thumbPaint;
    private int color1;
    private int color2;
    private int textColor;
    /**
     * setFactor keeps this within 0 to 255.
     */
    private int factor;
    private boolean dragging;
    private FactorChangeListener listener;

    // Maps an x coordinate on the track to a factor between 0 and 255.
    private int factorForX(float x)
    {
        // x at or left of the track's left edge gives 0, and x at or right of its right edge gives
        // 255. Example: for a track from 10 to 210, x 110 gives round(255*0.5)=128.
        int factor = 255;
        if(x <= trackRect.left)
            factor = 0;
        else
        if(x < trackRect.right)
            factor = Math.min(255, Math.round(255F * ((x - trackRect.left) / trackRect.width())));
        return factor;
    }

    private void initPaints(Context context)
    {
        // trackRect stays empty until the first draw, so before then factorForX maps every x to
        // either 0 or 255.
        trackRect = new RectF();
        trackPaint = new Paint();
        thumbPaint = new Paint();
        factor = 0;
        dragging = false;
        TypedArray attributes = context.getTheme().obtainStyledAttributes(new int[] {
            android.R.attr.colorForeground
        });
        textColor = attributes.getColor(0, Color.BLACK);
        attributes.recycle();
        trackPaint.setStrokeWidth(1.0F);
        trackPaint.setAntiAlias(true);
        thumbPaint.setStrokeWidth(1.0F);
        thumbPaint.setAntiAlias(true);
    }

    public void setColors(int color1, int color2)
    {
        // Only a change of color triggers a redraw, so repeated calls with the same pair cost
        // nothing.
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

    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // Drawing width never falls below minWidth, even when the view is narrower.
        int width = Math.max(getWidth(), minWidth);
        int height = getHeight();
        trackRect.left = (thumbWidth / 2.0F) + padding;
        trackRect.top = 1.0F;
        // The track is inset by half a thumb plus padding on each side, so the thumb stays inside
        // the view at 0 and 255. Example: width 200, thumb 24 and padding 2 give a track from 14
        // to 186.
        trackRect.right = trackRect.left + width - thumbWidth - padding * 2.0F;
        // The space under the track holds the thumb arrow and its padding.
        trackRect.bottom = (height - arrowHeight) - 3F * padding;
        trackPaint.setShader(new LinearGradient(trackRect.left, 0.0F, trackRect.right, 0.0F, color1, color2, Shader.TileMode.REPEAT));
        trackPaint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(trackRect, cornerRadius, cornerRadius, trackPaint);
        // The shader is cleared so that the outline below uses a plain color.
        trackPaint.setShader(null);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(hasFocus() ? Color.YELLOW : textColor);
        canvas.drawRoundRect(trackRect, cornerRadius, cornerRadius, trackPaint);
        Path path = new Path();
        // The tip x is linear in factor, the near-inverse of factorForX, so a value set by touch
        // is drawn under the finger.
        float tipX = trackRect.left + trackRect.width() * (factor / 255F);
        path.moveTo(tipX, trackRect.bottom + padding);
        path.lineTo(tipX - thumbWidth / 2.0F, trackRect.bottom + padding + arrowHeight);
        path.lineTo(tipX + thumbWidth / 2.0F, trackRect.bottom + padding + arrowHeight);
        path.close();
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(hasFocus() ? Color.YELLOW : 0xffcccccc);
        canvas.drawPath(path, thumbPaint);
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setColor(textColor);
        canvas.drawPath(path, thumbPaint);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // DPAD_LEFT and DPAD_RIGHT step by one. setFactor clamps the result, so at either end
        // nothing changes. Other keys go to super.
        if(event.getAction() == KeyEvent.ACTION_DOWN)
        {
            switch(keyCode)
            {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                setFactor(factor - 1);
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                setFactor(factor + 1);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * UNSPECIFIED uses the minimum size. AT_MOST caps the width at minWidth. EXACTLY keeps the given
     * size, and height under AT_MOST keeps the offered size.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        switch(widthMode)
        {
        case MeasureSpec.UNSPECIFIED:
            width = minWidth;
            break;

        case MeasureSpec.AT_MOST:
            width = width <= minWidth ? width : minWidth;
            break;

        case MeasureSpec.EXACTLY:
        default:
            break;
        }
        switch(heightMode)
        {
        case MeasureSpec.UNSPECIFIED:
            height = minHeight;
            break;

        case MeasureSpec.EXACTLY:
        default:
            break;
        }
        setMeasuredDimension(width, height);
    }

    /**
     * DOWN starts a drag and jumps to the touch, MOVE follows only while dragging, UP sets the
     * final value, and CANCEL stops without changing the factor. Returning true keeps the gesture
     * coming to this view.
     */
    public boolean onTouchEvent(MotionEvent event)
    {
        // super is still called so the standard view touch handling runs, but its result is
        // overridden for the four handled actions.
        boolean handled = super.onTouchEvent(event);
        switch(event.getAction())
        {
        // A MOVE without a preceding DOWN, or after CANCEL, is consumed without changing the
        // factor.
        case MotionEvent.ACTION_MOVE:
            if(dragging)
                setFactor(factorForX(event.getX()));
            handled = true;
            break;

        case MotionEvent.ACTION_UP:
            // UP sets the factor even when no drag was active.
            setFactor(factorForX(event.getX()));
            handled = true;
            dragging = false;
            break;

        case MotionEvent.ACTION_DOWN:
            dragging = true;
            setFactor(factorForX(event.getX()));
            handled = true;
            break;

        case MotionEvent.ACTION_CANCEL:
            dragging = false;
            handled = true;
            break;
        }
        return handled;
    }

    public void setFactor(int factor)
    {
        if(factor < 0)
            factor = 0;
        else
        if(factor > 255)
            factor = 255;
        // Equal values are ignored, so the listener is never told about a change that did not
        // happen.
        if(factor != this.factor)
        {
            this.factor = factor;
            invalidate();
            if(listener != null)
                listener.onFactorChanged(this, factor);
        }
    }

    public void setOnFactorChangeListener(FactorChangeListener listener)
    {
        this.listener = listener;
    }

    public GradientSlider(Context context)
    {
        super(context);
        // initPaints also resets dragging and factor, so the slider starts at 0.
        dragging = false;
        initPaints(context);
    }
}
