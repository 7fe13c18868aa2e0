package com.alretix.wifi.analyzertwo.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.alretix.wifi.analyzertwo.ColorResourceIds;
import com.alretix.wifi.analyzertwo.DimensionResourceIds;
import com.alretix.wifi.analyzertwo.DrawableRes;

/**
 * Draws the visible part (windowSize) of a larger range (virtualSize) as a window over the
 * thumbnail, joined to the track ends by curves. Dragging the window reports the new offset
 * through the listener.
 */
class ChannelGraphView$ScrollWindow extends View {
  private int virtualSize;
  /**
   * 窗口的大小
   */
  private int windowSize;
  private final DisplayMetrics metrics;
  private int offset;
  private Rect thumbRect;
  private final Paint fillPaint;
  private final Paint strokePaint;
  private float touchOffset;
  private final float padding;
  private final float curveControlX;
  private final float curveControlY;
  private final float indicatorSize;
  private final float cornerSize;
  private final Drawable arrows;
  private final int backgroundColor;
  private int leftInset = 0;
  private int rightInset = 0;
  private IndexCallback listener;

  public ChannelGraphView$ScrollWindow(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    this.virtualSize = 100;
    this.windowSize = 30;
    this.metrics = new DisplayMetrics();
    this.offset = 0;
    this.fillPaint = new Paint();
    this.strokePaint = new Paint();
    this.thumbRect = new Rect();
    this.touchOffset = 0.0F;
    WindowManager windowManager = (WindowManager)context.getSystemService("window");
    windowManager.getDefaultDisplay().getMetrics(this.metrics);
    Resources res = this.getResources();
    this.padding = res.getDimension(DimensionResourceIds.channelgraph_scrollwindow_padding);
    this.curveControlX = res.getDimension(DimensionResourceIds.channelgraph_curve_controlpoint_max_x_offset);
    this.curveControlY = res.getDimension(DimensionResourceIds.channelgraph_curve_controlpoint_y_offset);
    this.indicatorSize = res.getDimension(DimensionResourceIds.channelgraph_scrollwindow_indicator_size);
    this.cornerSize = res.getDimension(DimensionResourceIds.channelgraph_scrollwindow_corner_size);
    this.backgroundColor = res.getColor(ColorResourceIds.channelGraphBackground);
    this.arrows = res.getDrawable(DrawableRes.arrows);
    this.initPaints();
  }

  /**
   * Maps offset 0..max to the left edge of the window. When the window fills the whole range the
   * offset is treated as 0, which also avoids dividing by zero.
   */
  private float thumbLeft(float width) {
    return (this.virtualSize == this.windowSize ? 0.0F : ((float)this.thumbRect.width() - width) * (float)this.offset / (float)(this.virtualSize - this.windowSize)) + (float)this.thumbRect.left;
  }

  private void initPaints() {
    this.strokePaint.setStyle(Paint.Style.STROKE);
    this.strokePaint.setColor(-1);
    this.strokePaint.setStrokeWidth(2.0F);
    this.strokePaint.setAntiAlias(true);
    this.fillPaint.setStyle(Paint.Style.FILL);
    this.fillPaint.setColor(this.backgroundColor);
    this.fillPaint.setAntiAlias(true);
  }

  /**
   * Integer maths: multiplying before dividing keeps precision. Example: width 300, window 100,
   * virtual 250 gives 120.
   */
  private float thumbWidth() {
    return (float)(this.thumbRect.width() * this.windowSize / this.virtualSize);
  }

  private void clampOffset() {
    int maxOffset = this.maxOffset();
    if (this.offset > maxOffset) {
      this.offset = maxOffset;
    } else if (this.offset < 0) {
      this.offset = 0;
    }

  }

  public void notifyListener() {
    if (this.listener != null) {
      this.listener.onIndexSelected(this.offset);
    }

  }

  /**
   * Rejects a virtual size smaller than the window size. The offset is clamped to [0, virtual -
   * window], and the listener always gets the result, even if it is unchanged.
   */
  public void setRange(int virtualSize, int windowSize, int offset) {
    if (virtualSize < windowSize) {
      throw new IllegalArgumentException("Virtual size must >= window size!");
    } else {
      this.virtualSize = virtualSize;
      this.windowSize = windowSize;
      this.offset = offset;
      this.clampOffset();
      this.notifyListener();
      this.invalidate();
    }
  }

  public void setListener(IndexCallback listener) {
      this.listener = listener;
  }

  public int maxOffset() {
      return this.virtualSize - this.windowSize;
  }

  @Override
  public void onDraw(Canvas canvas) {
    int paddingLeft = this.getPaddingLeft();
    int paddingTop = this.getPaddingTop();
    int paddingRight = this.getPaddingRight();
    int paddingBottom = this.getPaddingBottom();
    this.thumbRect.set(paddingLeft, paddingTop, this.getWidth() - paddingRight, this.getHeight() - paddingBottom);
    float windowWidth = this.thumbWidth();
    float windowLeft = this.thumbLeft(windowWidth);
    Path path = new Path();
    float startX = (float)(this.thumbRect.left + this.leftInset);
    float startY = (float)this.thumbRect.bottom;
    float windowBottom = (float)this.thumbRect.bottom - this.padding;
    float controlX = this.curveControlX;
    float leftDistance = Math.abs(startX - windowLeft);
    float trackWidth = (float)(this.thumbRect.width() - this.leftInset - this.rightInset);
    // Curve control points shrink as the window nears each track end, so the connectors flatten. A
    // zero-width track gives straight connectors.
    if (Math.abs(trackWidth - 0.0F) < 0.01) {
      controlX = 0.0F;
    } else if (leftDistance < trackWidth) {
      controlX = this.curveControlX * leftDistance / trackWidth;
    }

    path.moveTo(startX, startY);
    path.cubicTo(startX - controlX, startY - this.curveControlY, windowLeft + controlX, this.curveControlY + windowBottom, windowLeft, windowBottom);
    path.lineTo(windowLeft, (float)this.thumbRect.top + this.indicatorSize + this.cornerSize);
    path.lineTo(this.cornerSize + windowLeft, (float)this.thumbRect.top + this.indicatorSize);
    path.lineTo(windowWidth / 2.0F + windowLeft - this.indicatorSize / 2.0F, (float)this.thumbRect.top + this.indicatorSize);
    path.lineTo(windowWidth / 2.0F + windowLeft, (float)this.thumbRect.top);
    path.lineTo(windowWidth / 2.0F + windowLeft + this.indicatorSize / 2.0F, (float)this.thumbRect.top + this.indicatorSize);
    path.lineTo(windowLeft + windowWidth - this.cornerSize, (float)this.thumbRect.top + this.indicatorSize);
    path.lineTo(windowLeft + windowWidth, (float)this.thumbRect.top + this.indicatorSize + this.cornerSize);
    path.lineTo(windowLeft + windowWidth, (float)this.thumbRect.bottom - this.padding);
    float windowRight = windowLeft + windowWidth;
    float rightBottom = (float)this.thumbRect.bottom - this.padding;
    float endX = (float)(this.thumbRect.right - this.rightInset);
    float endY = (float)this.thumbRect.bottom;
    float rightDistance = Math.abs(windowRight - endX);
    if (Math.abs(trackWidth - 0.0F) < 0.01) {
      controlX = 0.0F;
    } else if (rightDistance < trackWidth) {
      controlX = rightDistance * this.curveControlX / trackWidth;
    }

    path.cubicTo(windowRight - controlX, rightBottom + this.curveControlY, endX + controlX, endY - this.curveControlY, endX, endY);
    canvas.drawPath(path, this.strokePaint);
    if (windowWidth > (float)this.arrows.getIntrinsicWidth()) {
      this.arrows
          .setBounds((int)windowLeft, (int)((float)this.thumbRect.top + this.indicatorSize), (int)(windowLeft + windowWidth),
                     (int)((float)this.thumbRect.top + this.indicatorSize) + this.arrows.getIntrinsicHeight());
      this.arrows.draw(canvas);
    }

    // The path is stroked open first, then closed and filled, so the fill does not cover the
    // outline.
    path.close();
    canvas.drawPath(path, this.fillPaint);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    int action = event.getAction();
    float x = event.getX();
    float windowWidth = this.thumbWidth();
    float windowLeft = this.thumbLeft(windowWidth);
    // Action 0 is DOWN, 1 is UP and 2 is MOVE. A DOWN inside the window records the grab point so
    // dragging does not jump. A DOWN outside falls through and jumps the window.
    if (action == 0) {
      if (x > windowLeft && x < windowLeft + windowWidth) {
        this.touchOffset = x - (windowWidth / 2.0F + windowLeft);
        return true;
      }
    } else {
      if (action == 1) {
        this.touchOffset = 0.0F;
        return true;
      }
      if (action != 2) {
        return false;
      }
    }

    // A press outside the window jumps it to the touched position.
    this.offset = Math.round((x - windowWidth / 2.0F - this.touchOffset - (float)this.thumbRect.left) / ((float)this.thumbRect.width() - windowWidth) * (float)(this.virtualSize - this.windowSize));
    this.offset = Math.min(Math.max(this.offset, 0), this.virtualSize - this.windowSize);
    this.notifyListener();
    this.invalidate();
    return true;
  }
}
