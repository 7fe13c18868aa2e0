/*
 * Draws a signal-strength chart: a rotated axis label, dBm tick labels from -30 downward, a dashed
 * grid, and one line per ScanResultItem across 30 channel slots. setEntries stores the list and
 * highlight index and requests a redraw. onDraw lays out the plot from the view size, draws every
 * non-highlighted series thin, then draws the highlighted one thick over a translucent fill.
 * Series whose capabilities parse to an encryption are stroked dashed.
 */
package com.alretix.wifi.analyzertwo.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

import com.alretix.wifi.analyzertwo.ColorResourceIds;
import com.alretix.wifi.analyzertwo.DimensionResourceIds;
import com.alretix.wifi.analyzertwo.SecurityInfo;
import com.alretix.wifi.analyzertwo.StringIds;

import java.util.Collections;
import java.util.List;

class SignalGraphView extends View {

  /**
   * Dash intervals are in pixels: 2 on, 1 off marks encrypted series, while 1 on, 2 off is the
   * grid.
   */
  private static final DashPathEffect dashShort = new DashPathEffect(new float[] { 2, 1 }, 1);
  private static final DashPathEffect dashLong = new DashPathEffect(new float[] { 1, 2 }, 1);
  /**
   * Scratch object that parseInto refills for each series; it is static, so every instance shares
   * it.
   */
  private static SecurityInfo securityInfo = new SecurityInfo();

  private final DisplayMetrics metrics = new DisplayMetrics();

  private final float padding;
  private final int backgroundColor;
  private final Paint fillPaint = new Paint();
  private final Paint borderPaint = new Paint();;
  private final Paint textPaint = new TextPaint();
  private final Paint gridPaint = new Paint();
  private final String label;
  private final int labelTextWidth;
  private final int labelTextHeight;
  private final int labelHeight;
  private final int labelWidth;
  private final Paint linePaint = new Paint();
  private final float margin;

  // Data drawn by onDraw()
  private List entries = Collections.emptyList();
  private int highlightIndex = -1;

  // Temporary, used during onDraw
  private Rect bounds = new Rect();
  private Rect graphRect = new Rect();
  private Path path = new Path();

  public SignalGraphView(Context context) {
    super(context);
    Resources resources = this.getResources();

    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    windowManager.getDefaultDisplay().getMetrics(metrics);
    // padding is 2 dp; thin lines are one padding wide, the highlighted line two.
    padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, metrics);
    backgroundColor = resources.getColor(ColorResourceIds.timeGraphBackground);

    label = resources.getString(StringIds.graphSignalStrength);

    initPaints(resources);

    Rect tempBounds = new Rect();
    // Measuring "-90" gives the width reserved for the tick label column.
    String sample = "-90";
    textPaint.getTextBounds(sample, 0, sample.length(), tempBounds);
    labelTextWidth = tempBounds.width();
    labelTextHeight = tempBounds.height();

    // The label is drawn rotated, so its height becomes horizontal space and its width vertical
    // space.
    textPaint.getTextBounds(label, 0, label.length(), tempBounds);
    labelHeight = tempBounds.height();
    labelWidth = tempBounds.width();

    margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, metrics);
  }

  private void initPaints(Resources resources) {
    fillPaint.setColor(backgroundColor);
    fillPaint.setStyle(Paint.Style.FILL);

    borderPaint.setColor(Color.WHITE);
    borderPaint.setStyle(Paint.Style.STROKE);
    borderPaint.setStrokeWidth(0);
    borderPaint.setAntiAlias(false);

    gridPaint.setColor(Color.WHITE);
    gridPaint.setStyle(Paint.Style.STROKE);
    gridPaint.setStrokeWidth(0);
    gridPaint.setPathEffect(dashLong);

    textPaint.setColor(Color.GRAY);
    textPaint.setStyle(Paint.Style.STROKE);
    textPaint.setStrokeWidth(0);
    textPaint.setAntiAlias(true);

    textPaint.setTextSize(resources.getDimension(DimensionResourceIds.text_size_tiny));

    linePaint.setAntiAlias(true);
    linePaint.setStrokeCap(Paint.Cap.ROUND);
    linePaint.setStrokeJoin(Paint.Join.ROUND);
  }

  /**
   * channelStart is the x step between the 30 channel slots (0 to 29). Levels map so -100 dBm sits
   * on the bottom edge: with pointsPerDb 5, -60 dBm lands 200 px above it.
   */
  private void drawSeries(Canvas canvas, Rect bounds, float pointsPerDb, float channelStart,
      ScanResultItem series, boolean dblWidth) {
    // Draw the line
    float lastPointX = -1;
    float minX = -1;
    float offset = dblWidth ? padding : padding / 2;
    float bottomY = bounds.bottom - 1;
    Path linePath = new Path();
    for (int channel = 0; channel < 30; channel++) {
      int level = series.channels[channel];
      float pointX = bounds.left + offset + channel * channelStart;
      // 255: no reading on this channel
      if (level == 255) {
        pointX = lastPointX;
        continue;
      }

      // Readings above -20 are clamped to -20, the top of the plot.
      if (level > -20) {
        level = -20;
      }

      float pointY = bounds.bottom - (100 + level) * pointsPerDb;
      // Points at either extreme move inward by half the stroke width so the border does not cut
      // the line.
      if (level <= -99) {
        pointY -= dblWidth ? padding : padding / 2;
      }
      if (level >= -21) {
        pointY += dblWidth ? padding : padding / 2;
      }

      // The first valid reading starts the path; minX remembers its x for closing the fill.
      if (lastPointX == -1) {
        linePath.moveTo(pointX, pointY);
        minX = pointX;
      } else {
        linePath.lineTo(pointX, pointY);
      }

      lastPointX = pointX;
    }
    int color = series.color;
    if (dblWidth) {
      // The fill copies the line, drops to the bottom at the last x, returns to the first x, and
      // closes. It is painted with alpha 70 of 255.
      Path fillPath = new Path(linePath);
      fillPath.lineTo(lastPointX, bottomY);
      fillPath.lineTo(minX, bottomY);
      fillPath.close();
      linePaint.setStyle(Paint.Style.FILL);
      linePaint.setColor(Color.argb(70, Color.red(color), Color.green(color), Color.blue(color)));
      canvas.drawPath(fillPath, linePaint);
      linePaint.setStrokeWidth(padding * 2);
    } else {
      linePaint.setStrokeWidth(padding);
    }
    SecurityInfo.parseInto(series.result.capabilities, securityInfo);
    if (securityInfo.encryption != null) {
      linePaint.setPathEffect(dashShort);
    } else {
      linePaint.setPathEffect(null);
    }
    // linePaint is shared, so the style is reset after the fill branch left it at FILL.
    linePaint.setStyle(Paint.Style.STROKE);
    linePaint.setColor(color);
    canvas.drawPath(linePath, linePaint);
  }

  /**
   * No invalidate here, so the cleared data appears only on the next draw.
   */
  public void clearEntries() {
    entries = Collections.emptyList();
    highlightIndex = -1;
  }

  /**
   * highlightIndex -1 means no highlight; any other value must index entries.
   */
  public void setEntries(List entries, int highlightIndex) {
    this.entries = entries;
    this.highlightIndex = highlightIndex;
    invalidate();
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    int width = getWidth();
    int height = getHeight();

    // Rect.set takes right and bottom, so the right and bottom edges sit 2 margins in from the
    // view edges.
    bounds.set(Math.round(margin),
      Math.round(margin),
      Math.round(width - margin * 2),
      Math.round(height - margin * 2));
    graphRect.set(bounds);
    // The left column holds the rotated label (1.5 label heights) and the tick text, with a margin
    // around each. For example, margin 3, labelHeight 10 and tick width 15 give 39 px.
    graphRect.left += margin + labelHeight * 1.5f + margin + labelTextWidth + margin;

    canvas.drawRect(graphRect, fillPaint);

    // save and restore confine the rotation to the label.
    canvas.save();
    int labelMargin = Math.round(margin);
    int x = bounds.left + labelMargin + labelHeight;
    // After the -90° rotation the text runs upward from y, so starting half the label width below
    // the middle centres it.
    int y = height / 2 + labelWidth / 2;
    canvas.rotate(-90f, x, y);
    canvas.drawText(label, x, y, textPaint);
    canvas.restore();

    // Grid lines are spaced height/8 apart and pointsPerDb is height/80, so each line is 10 dB.
    // The first line is top + height/8, the same y that -30 dBm maps to.
    float horizontalDivisorHeight = graphRect.height() / 8f;
    path.reset();
    float textHorizontalPadding = graphRect.left - margin - labelTextWidth;
    int level = -30;
    for (float currentHeight = graphRect.top + horizontalDivisorHeight; currentHeight < graphRect.height(); currentHeight += horizontalDivisorHeight) {
      path.moveTo(graphRect.left, currentHeight);
      path.lineTo(graphRect.right, currentHeight);
      canvas.drawPath(path, gridPaint);
      canvas.drawText(String.valueOf(level), textHorizontalPadding,
        currentHeight + labelTextHeight / 2 / 2, textPaint);
      level -= 10;
    }

    float pointsPerDb = graphRect.height() / 80f;
    int size = entries.size();
    if (size > 0) {
      // 30 slots leave 29 gaps; the padding is subtracted so the thin line's padding/2 offset fits
      // on both sides.
      float channelWidth = (graphRect.width() - padding) / 29f;
      // Other series are drawn first so the highlighted one paints over them.
      for (int i = 0; i < size; i++) {
        if (i != highlightIndex) {
          ScanResultItem item = (ScanResultItem) entries.get(i);
          drawSeries(canvas, graphRect, pointsPerDb, channelWidth, item, false);
        }
      }
      // The thick series uses a full padding offset, so twice the padding is removed from the
      // width.
      channelWidth = (graphRect.width() - 2 * padding) / 29f;
      if (highlightIndex != -1) {
        ScanResultItem series = (ScanResultItem) entries.get(highlightIndex);
        drawSeries(canvas, graphRect, pointsPerDb, channelWidth, series, true);
      }
    }

    // Draw the border
    canvas.drawRect(graphRect, borderPaint);
  }
}
