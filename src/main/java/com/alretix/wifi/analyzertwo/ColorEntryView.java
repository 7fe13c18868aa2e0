/*
 * Draws one entry of the colors configuration screen: a rounded, filled marker in the current
 * color, followed by a stroked polyline in the same color. All dimensions are read from the
 * screen's resources once, at construction. setColor stores the color and requests a redraw.
 */
package com.alretix.wifi.analyzertwo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;

class ColorEntryView extends View
{

    private Paint paint;
    private int color;
    private final int arrowOffsetX;
    private final int arrowOffsetY;
    private final int tipOffsetX;
    private final int tipOffsetY;
    private final int endOffsetX;
    private final float markerWidth;
    private final float strokeWidth;
    private final float cornerRadiusX;
    private final float cornerRadiusY;
    final ColorsConfigScreen screen;

    public ColorEntryView(ColorsConfigScreen screen, Context context)
    {
        super(context);
        paint = new Paint();
        this.screen = screen;
        // Offsets are read as truncated pixel offsets, while marker width and corner radius use
        // pixel sizes, which round to at least one pixel.
        arrowOffsetX = screen.resources.getDimensionPixelOffset(DimensionResourceIds.colorconfig_path_offset1_x);
        arrowOffsetY = screen.resources.getDimensionPixelOffset(DimensionResourceIds.colorconfig_path_offset1_y);
        tipOffsetX = screen.resources.getDimensionPixelOffset(DimensionResourceIds.colorconfig_path_offset2_x);
        tipOffsetY = screen.resources.getDimensionPixelOffset(DimensionResourceIds.colorconfig_path_offset2_y);
        endOffsetX = screen.resources.getDimensionPixelOffset(DimensionResourceIds.colorconfig_path_offset3_x);
        markerWidth = screen.resources.getDimensionPixelSize(DimensionResourceIds.colorconfig_rect_width);
        cornerRadiusX = screen.resources.getDimensionPixelSize(DimensionResourceIds.colorconfig_rect_r);
        cornerRadiusY = cornerRadiusX;
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0F, screen.displayMetrics);
        // color is still 0 here, so the paint stays fully transparent until setColor is called.
        paint.setColor(color);
        paint.setAntiAlias(true);
    }

    public void setColor(int color)
    {
        this.color = color;
        paint.setColor(color);
        invalidate();
    }

    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        float left = getPaddingLeft();
        float right = markerWidth + left;
        float top = getPaddingTop();
        // The top padding is subtracted again here. Example: height 40 with paddings of 4 gives a
        // marker running from y 4 to 32.
        float bottom = getHeight() - top - getPaddingBottom();
        RectF marker = new RectF(left, top, right, bottom);
        canvas.drawRoundRect(marker, cornerRadiusX, cornerRadiusY, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        Path path = new Path();
        // The line starts one marker width right of the marker, at its bottom edge, then steps by
        // the three configured offsets, and the last step ends level with the marker's top.
        int x = (int)(marker.right + markerWidth);
        int y = (int)bottom;
        path.moveTo(x, y);
        x += arrowOffsetX;
        y -= arrowOffsetY;
        path.lineTo(x, y);
        x += tipOffsetX;
        y += tipOffsetY;
        path.lineTo(x, y);
        x += endOffsetX;
        y = (int)top;
        path.lineTo(x, y);
        canvas.drawPath(path, paint);
    }
}
