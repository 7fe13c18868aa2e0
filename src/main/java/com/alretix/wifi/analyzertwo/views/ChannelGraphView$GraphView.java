package com.alretix.wifi.analyzertwo.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

import com.alretix.wifi.analyzertwo.ChannelEntry;
import com.alretix.wifi.analyzertwo.ChannelInfo;
import com.alretix.wifi.analyzertwo.ColorResourceIds;
import com.alretix.wifi.analyzertwo.DimensionResourceIds;
import com.alretix.wifi.analyzertwo.ScanResultUtils;
import com.alretix.wifi.analyzertwo.StringIds;
import com.alretix.wifi.analyzertwo.WifiChannels;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Plots each network as a parabola over its channel width. The x axis is frequency from minFreq
 * over span MHz; the y axis runs from -100 dBm at the bottom, 80 dB tall. Static parts are cached
 * in a bitmap; the curves are drawn on top on every frame.
 */
class ChannelGraphView$GraphView extends View {

  private int minFreq;
  private int span;
  private int itemWidth;
  private boolean showLegend;
  private boolean collapsed;
  private boolean showGrid;
  private boolean showFill;
  private boolean showSsid;
  private boolean markUnknown;
  private String highlightSsid;
  private String highlightBssid;
  private OffscreenBitmap renderer;
  private final Paint labelPaint;
  private final Paint measurePaint;
  private final float pad;
  private final float ssidBottomGap;
  private final String signalLabel;
  private final String channelLabel;
  private final float minGap;
  private final int signalLabelWidth;
  private final int signalLabelHeight;
  private final int channelLabelWidth;
  private final int channelLabelHeight;
  private final float topOffset;
  private final int dbLabelWidth;
  private final int dbLabelHeight;
  private final int rightInset;
  private final int maxDbHeight;
  private final int ellipsisWidth;
  private final int ellipsisHeight;
  private final String ellipsisText;
  private Bitmap cachedBitmap;
  private int backgroundColor;
  private int borderColor;
  private final float singleUnit;
  private final float doubleUnit;
  private final float borderStroke;
  private final float gridStroke;
  private final Paint backgroundPaint;
  private final Paint borderPaint;
  private final Paint gridDashPaint;
  private final Paint curvePaint;
  private Paint gridPaint;
  private Paint axisTextPaint;
  private ChannelEntry[] channels;
  private final DisplayMetrics metrics;
  List entries;
  List fadingEntries;
  private Handler animHandler;

  private int clipTop;
  private GraphHost ssidFormatter;
  private Resources resources;
  private static final DashPathEffect shortDash = new DashPathEffect(new float[] { 1.0F, 2.0F }, 1.0F);
  private static final DashPathEffect longDash = new DashPathEffect(new float[] { 2.0F, 1.0F }, 1.0F);
  /**
   * Shared scratch object refilled for each network while drawing; the drawing code is not
   * reentrant because of it.
   */
  private static ChannelInfo channelInfo = new ChannelInfo();

  public ChannelGraphView$GraphView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.fadingEntries = new ArrayList();
    this.metrics = new DisplayMetrics();
    this.span = 94;
    this.showLegend = true;
    this.collapsed = false;
    this.showGrid = false;
    this.labelPaint = new Paint();
    this.measurePaint = new Paint();
    this.ellipsisText = ". . .  . . .";
    this.borderColor = -1;
    this.borderPaint = new Paint();
    this.gridDashPaint = new Paint();
    this.curvePaint = new Paint();
    this.backgroundPaint = new Paint();
    this.channels = WifiChannels.CHANNELS_2_4GHZ;
    this.entries = new ArrayList();
    this.animHandler = new AnimationHandler(this);
    this.clipTop = 0;
    this.resources = this.getResources();
    WindowManager windowManager = (WindowManager)context.getSystemService("window");
    windowManager.getDefaultDisplay().getMetrics(this.metrics);
    this.signalLabel = this.resources.getString(StringIds.graphSignalStrength);
    this.channelLabel = this.resources.getString(StringIds.graphWifiChannel);
    this.backgroundColor = this.resources.getColor(ColorResourceIds.channelGraphBackground);
    this.borderStroke = this.resources.getDimension(DimensionResourceIds.channelgraph_graphview_border_stroke_width);
    this.gridStroke = this.resources.getDimension(DimensionResourceIds.channelgraph_graphview_gridline_stroke_width);
    this.initPaints(this.resources);
    Rect bounds = new Rect();
    this.labelPaint.getTextBounds(this.signalLabel, 0, this.signalLabel.length(), bounds);
    this.signalLabelHeight = bounds.height();
    this.signalLabelWidth = bounds.width();
    this.measurePaint.getTextBounds("j", 0, 1, bounds);
    this.topOffset = (float)bounds.height() * 1.5F;
    this.labelPaint.getTextBounds(this.channelLabel, 0, this.channelLabel.length(), bounds);
    this.channelLabelWidth = bounds.width();
    this.channelLabelHeight = bounds.height();
    this.labelPaint.getTextBounds(". . .  . . .", 0, ". . .  . . .".length(), bounds);
    this.ellipsisWidth = bounds.width();
    this.ellipsisHeight = bounds.height();
    this.labelPaint.getTextBounds("-90", 0, "-90".length(), bounds);
    this.dbLabelWidth = bounds.width();
    this.dbLabelHeight = bounds.height();
    this.labelPaint.getTextBounds("999", 0, "999".length(), bounds);
    this.maxDbHeight = bounds.height();
    this.pad = TypedValue.applyDimension(1, 3.0F, this.metrics);
    this.minGap = TypedValue.applyDimension(1, 5.0F, this.metrics);
    this.ssidBottomGap = this.resources.getDimension(DimensionResourceIds.channelgraph_ssid_bottom_gap);
    this.singleUnit = TypedValue.applyDimension(1, 2.0F, this.metrics);
    this.doubleUnit = this.singleUnit * 2.0F;
    this.rightInset = Math.round(TypedValue.applyDimension(1, 5.0F, this.metrics));
  }

  /**
   * Animation step size: one fifteenth of the level change, with at least 0.5. Example: a 30 dB
   * change gives 2 per step, and 6 dB gives 0.5.
   */
  private float scaleFactor(float diff) {
    return diff > 15.0F ? diff / 15.0F : 0.5F;
  }

  /**
   * Plot area: left inset for the dB labels and, with the legend, space at the bottom for channel
   * numbers and the axis title.
   */
  private Rect plotRect(Rect content) {
    Rect plot = new Rect(content);
    plot.left += this.getLeftInset();
    if (this.showLegend) {
      plot.bottom = (int)((float)plot.bottom - (this.pad + (float)this.channelLabelHeight * 1.5F + this.pad + (float)this.maxDbHeight + this.pad));
    }

    return plot;
  }

  /**
   * Matches old entries to new ones by access point. A matched entry animates to its new level. A
   * vanished entry animates down to -100 and is kept in fadingEntries, or is removed at once if
   * already within 0.5 of -100. A new entry starts at -100 and rises. Returns the animations to
   * run.
   */
  private List diffAndAnimate(List newEntries) {
    List remaining = new ArrayList(newEntries);
    List animations = new ArrayList();
    int size = this.entries.size();
    int newCount = remaining.size();

    for (int i = size - 1; i >= 0; i--) {
      ColoredScanResult current = (ColoredScanResult)this.entries.get(i);
      int j = newCount - 1;
      boolean matched;
      while (true) {
        if (j < 0) {
          matched = false;
          break;
        }
        ColoredScanResult candidate = (ColoredScanResult)remaining.get(j);
        if (candidate == null || !ScanResultUtils.isSameAccessPoint(candidate.scanResult, current.scanResult)) {
          j--;
          continue;
        }
        // A matched candidate is nulled so it is neither matched twice nor added again as new.
        remaining.set(j, null);
        float diff = Math.abs(current.level - candidate.level);
        if (diff > 0.5) {
          float step = this.scaleFactor(diff);
          current.scanResult.capabilities = candidate.scanResult.capabilities;
          current.scanResult.frequency = candidate.scanResult.frequency;
          animations.add(new AnimatedEntry(current, candidate.level, step, false));
        }
        matched = true;
        break;
      }

      if (!matched) {
        float diff = current.level - -100.0F;
        if (diff > 0.5) {
          float step = this.scaleFactor(diff);
          animations.add(new AnimatedEntry(current, -100.0F, step, true));
          this.fadingEntries.add(current);
        } else {
          this.entries.remove(i);
        }
      }
    }

    for (Object item : remaining) {
      ColoredScanResult added = (ColoredScanResult)item;
      if (added != null) {
        float targetLevel = added.level;
        added.level = -100.0F;
        this.entries.add(added);
        float diff = targetLevel - -100.0F;
        if (diff > 0.5) {
          float step = this.scaleFactor(diff);
          animations.add(new AnimatedEntry(added, targetLevel, step, false));
        }
      }
    }

    return animations;
  }

  private void initPaints(Resources res) {
    this.labelPaint.setTextSize(res.getDimension(DimensionResourceIds.text_size_tiny));
    this.labelPaint.setColor(-7829368);
    this.labelPaint.setStyle(Paint.Style.STROKE);
    this.labelPaint.setStrokeWidth(0.0F);
    this.labelPaint.setAntiAlias(true);
    this.measurePaint.setTextSize(res.getDimension(DimensionResourceIds.text_size_small));
    this.measurePaint.setStyle(Paint.Style.STROKE);
    this.measurePaint.setStrokeWidth(0.0F);
    this.measurePaint.setAntiAlias(true);
    this.borderPaint.setColor(this.borderColor);
    this.borderPaint.setStyle(Paint.Style.STROKE);
    this.borderPaint.setStrokeWidth(this.borderStroke);
    this.borderPaint.setAntiAlias(false);
    this.gridDashPaint.setColor(-1);
    this.gridDashPaint.setStyle(Paint.Style.STROKE);
    this.gridDashPaint.setStrokeWidth(this.gridStroke);
    this.gridDashPaint.setAntiAlias(false);
    this.gridDashPaint.setPathEffect(shortDash);
    this.curvePaint.setAntiAlias(true);
    this.backgroundPaint.setColor(this.backgroundColor);
    this.backgroundPaint.setStyle(Paint.Style.FILL);
  }

  // Draws a parabola through (startX, startY), (endX, endY) and (peakX, peakY).
  private void drawCurve(Canvas canvas, float startX, float startY, float endX, float endY, float peakX, float peakY, boolean fill, boolean thick, boolean dashed, int color) {
    // Solves y = a·x² + b·x + c through the three points. It divides by zero if startX equals endX
    // or peakX, so the points must be distinct.
    float peakSq = peakX * peakX - startX * startX;
    float endSq = endX * endX - startX * startX;
    float coefB = ((peakY - startY) * endSq - (endY - startY) * peakSq) / (peakSq * (startX - endX) + (peakX - startX) * endSq);
    float coefA = (endY - startY - (endX - startX) * coefB) / endSq;
    float coefC = startY - coefA * startX * startX - coefB * startX;
    Path path = new Path();
    path.moveTo(startX, coefA * startX * startX + coefB * startX + coefC);

    for (int x = Math.round(startX) + 1; (float)x < endX; x++) {
      path.lineTo((float)x, (float)x * coefA * (float)x + (float)x * coefB + coefC);
    }

    path.lineTo(endX, coefA * endX * endX + coefB * endX + coefC);
    this.curvePaint.setPathEffect(null);
    if (fill) {
      this.curvePaint.setStyle(Paint.Style.FILL);
      this.curvePaint.setColor(Color.argb(40, Color.red(color), Color.green(color), Color.blue(color)));
      canvas.drawPath(path, this.curvePaint);
    }

    if (dashed) {
      this.curvePaint.setPathEffect(longDash);
    }

    this.curvePaint.setColor(color);
    this.curvePaint.setStyle(Paint.Style.STROKE);
    this.curvePaint.setStrokeWidth(thick ? this.doubleUnit : this.singleUnit);
    canvas.drawPath(path, this.curvePaint);
  }

  private void drawAxis(Canvas canvas, Rect rect) {
    // Draws seven short ticks at eighths of the width, then labels for the low, middle and high
    // frequency.
    int cellWidth = rect.width() / 8;
    int startX = rect.left + cellWidth;
    int top = rect.top;
    Path path = new Path();

    for (int i = 0; i < 7; ++i) {
      path.reset();
      float x = (float)(i * cellWidth + startX);
      path.moveTo(x, (float)top);
      path.lineTo(x, (float)(this.rightInset + top));
      canvas.drawPath(path, this.gridPaint);
    }

    Rect bounds = new Rect();
    String minLabel = String.valueOf(this.minFreq);
    this.axisTextPaint.getTextBounds(minLabel, 0, minLabel.length(), bounds);
    int labelY = rect.top + this.rightInset + bounds.height() + 5;
    canvas.drawText(minLabel, (float)(rect.left + 2), (float)labelY, this.axisTextPaint);
    String midLabel = this.formatMhz(this.minFreq + this.span / 2);
    this.axisTextPaint.getTextBounds(midLabel, 0, midLabel.length(), bounds);
    canvas.drawText(midLabel, (float)(rect.left + rect.width() / 2 + 2 - bounds.width() / 2), (float)labelY, this.axisTextPaint);
    String maxLabel = String.valueOf(this.minFreq + this.span);
    this.axisTextPaint.getTextBounds(maxLabel, 0, maxLabel.length(), bounds);
    canvas.drawText(maxLabel, (float)(rect.right - bounds.width() - 2), (float)labelY, this.axisTextPaint);
  }

  /**
   * The highlighted network is drawn last so it sits on top of the others.
   */
  private void drawNetworks(Canvas canvas, Rect rect, float yScale, float xScale) {
    int highlighted = this.findHighlighted();
    int size = this.entries.size();

    for (int i = 0; i < size; i++) {
      if (i != highlighted) {
        this.drawNetwork(canvas, rect, yScale, xScale, (ColoredScanResult)this.entries.get(i), false);
      }
    }

    if (highlighted != -1) {
      this.drawNetwork(canvas, rect, yScale, xScale, (ColoredScanResult)this.entries.get(highlighted), true);
    }

  }

  private void drawNetwork(Canvas canvas, Rect rect, float yScale, float xScale, ColoredScanResult entry, boolean isHighlighted) {
    float left = (float)rect.left + (float)(entry.scanResult.frequency - this.itemWidth / 2 - this.minFreq) * xScale;
    float right = left + (float)this.itemWidth * xScale;
    float center = (left + right) / 2.0F;
    float bottom = (float)rect.bottom;
    // Peak height is (level + 100) × yScale above the bottom, capped so it stays below the top
    // offset plus half the stroke. Example: -60 dBm with 2 px/dB is 80 px up.
    float peakY = Math.max((isHighlighted ? this.doubleUnit : this.singleUnit) / 2.0F + (float)rect.top + this.topOffset, (float)rect.bottom - (entry.level - -100.0F) * yScale);
    ChannelInfo.fillChannelInfo(entry.scanResult.capabilities, channelInfo);
    this.drawCurve(canvas, left, bottom, right, bottom, center, peakY, this.showFill, isHighlighted, channelInfo.dashed, entry.color);
    if (this.showSsid) {
      String label = this.ssidFormatter.getPreferenceOrDefault(entry.scanResult.ssid, entry.scanResult.bssid);
      this.measurePaint.setColor(entry.color);
      Rect bounds = new Rect();
      // With markUnknown, a network whose capabilities give no channel label gets an asterisk
      // after its name.
      if (this.markUnknown && channelInfo.label == null) {
        label = label + "*";
      }

      this.measurePaint.getTextBounds(label, 0, label.length(), bounds);
      canvas.drawText(label, center - (float)(bounds.width() / 2), peakY - this.ssidBottomGap, this.measurePaint);
    }

  }

  private void drawAll(Canvas canvas, Rect content, Rect plot, float yScale, float xScale) {
    canvas.drawRect(plot, this.backgroundPaint);
    if (this.showLegend) {
      this.drawGridLines(canvas, content, plot, yScale);
      this.drawLabels(canvas, content, plot, xScale);
    }

    if (this.showGrid) {
      this.drawAxis(canvas, plot);
    }

    canvas.drawRect(plot, this.borderPaint);
  }

  private float dpPerDb(Rect rect) {
    return (float)rect.height() / 80.0F;
  }

  private void drawLabels(Canvas canvas, Rect rect, Rect plot, float xScale) {
    int x = plot.left + plot.width() / 2 - this.channelLabelWidth / 2;
    int y = (int)((float)plot.bottom + this.pad + (float)this.maxDbHeight * 1.5F + this.pad + (float)this.channelLabelHeight);
    canvas.drawText(this.channelLabel, (float)x, (float)y, this.labelPaint);
    if (this.channels != null) {
      if (!this.collapsed) {
        // Finds the first channel at or after minFreq; a negative binarySearch result encodes the
        // insertion point.
        int index = Arrays.binarySearch(this.channels, ChannelEntry.withFrequency(this.minFreq), WifiChannels.FREQUENCY_COMPARATOR);
        if (index < 0) {
          index = -index - 1;
        }

        float labelY = (float)plot.bottom + this.pad + (float)this.maxDbHeight;
        float lastLabelRight = (float)plot.left;

        // Skip labels too close to the previous one; stop at the right edge.
        for (; index < this.channels.length; index++) {
          ChannelEntry entry = this.channels[index];
          int channelNumber = entry.channel;
          float left = (float)plot.left;
          float centerX = (float)(entry.frequency - this.minFreq) * xScale + left;
          String label = String.valueOf(channelNumber);
          Rect bounds = new Rect();
          this.labelPaint.getTextBounds(label, 0, label.length(), bounds);
          float labelLeft = centerX - (float)(bounds.width() / 2);
          float labelRight = (float)bounds.width() + labelLeft;
          if (labelRight > (float)plot.right) {
            return;
          }

          if (labelLeft - lastLabelRight > this.minGap) {
            canvas.drawText(label, labelLeft, labelY, this.labelPaint);
            lastLabelRight = labelRight;
          }
        }
        return;
      }
      canvas.drawText(this.ellipsisText, (float)
          (plot.left + plot.width() / 2 - this.ellipsisWidth / 2),
          (float)plot.bottom + this.pad + (float)this.ellipsisHeight, this.labelPaint);
    }
  }

  /**
   * Only the background, grid and labels are cached. The cache is rebuilt when its size changes or
   * it was dropped by invalidateCache.
   */
  private void drawCached(Canvas canvas, Rect content, Rect plot, float yScale, float xScale) {
    int width = this.getWidth();
    int height = this.getHeight();
    if (this.renderer != null) {
      if (!this.renderer.ensureBitmap(width, height, this)) {
        Canvas offscreen = new Canvas();
        this.renderer.attachCanvas(offscreen);
        this.drawAll(offscreen, content, plot, yScale, xScale);
      }

      Rect area = new Rect(0, 0, width, height);
      this.renderer.drawOnto(canvas, area, area);
    } else {
      if (this.cachedBitmap == null || this.cachedBitmap.getWidth() != width || this.cachedBitmap.getHeight() != height) {
        if (this.cachedBitmap != null) {
          this.cachedBitmap.recycle();
        }

        this.cachedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        this.drawAll(new Canvas(this.cachedBitmap), content, plot, yScale, xScale);
      }

      canvas.drawBitmap(this.cachedBitmap, 0.0F, 0.0F, (Paint)null);
    }

  }

  private float xScale(Rect rect) {
    return (float)rect.width() / (float)this.span;
  }

  private String formatMhz(int frequency) {
    return frequency + " MHz";
  }

  final void releaseBitmap() {
    if (this.cachedBitmap != null) {
      this.cachedBitmap.recycle();
      this.cachedBitmap = null;
    }

  }

  private void invalidateCache() {
    if (this.renderer != null) {
      this.renderer.invalidate();
    } else {
      this.releaseBitmap();
    }

  }

  private int findHighlighted() {
    int size = this.entries.size();

    for (int i = 0; i < size; ++i) {
      ColoredScanResult entry = (ColoredScanResult)this.entries.get(i);
      if (entry.scanResult.ssid.equals(this.highlightSsid) && entry.scanResult.bssid.equals(this.highlightBssid)) {
        return i;
      }
    }

    return -1;
  }

  private Rect contentRect() {
    int width = getWidth();
    int height = getHeight();
    int paddingLeft = getPaddingLeft();
    int paddingTop = getPaddingTop();
    int paddingRight = getPaddingRight();
    int paddingBottom = getPaddingBottom();
    return new Rect(paddingLeft, paddingTop, width - paddingRight, height - paddingBottom);
  }

  /**
   * Drops entries still fading out and pending animation messages (what 1), but keeps live entries
   * for diffing.
   */
  public void clearAll() {
    this.entries.removeAll(this.fadingEntries);
    this.fadingEntries.clear();
    this.animHandler.removeMessages(1);
  }

  public void setMinFreq(int minFreq) {
    this.minFreq = minFreq;
    this.invalidateCache();
    this.invalidate();
  }

  void drawGridLines(Canvas canvas, Rect content, Rect plot, float yScale) {
    int titleX = content.left + Math.round(this.pad) + this.signalLabelHeight;
    int titleY = content.bottom - content.height() / 2 + this.signalLabelWidth / 2;
    canvas.save();
    canvas.rotate(-90.0F, (float)titleX, (float)titleY);
    canvas.drawText(this.signalLabel, (float)titleX, (float)titleY, this.labelPaint);
    canvas.restore();
    // Lines are every 10 dB. The first line is 10 dB below the top; the top of the 80 dB scale is
    // -20, so the first line is -30.
    int db = -30;
    float step = yScale * 10.0F;
    float labelX = (float)plot.left - this.pad - (float)this.dbLabelWidth;
    Path path = new Path();

    for (float lineY = (float)plot.top + step; lineY < (float)plot.bottom; lineY += step) {
      path.moveTo((float)plot.left, lineY);
      path.lineTo((float)plot.right, lineY);
      canvas.drawPath(path, this.gridDashPaint);
      String label = String.valueOf(db);
      // dB labels under the band icon (clipTop, in parent coordinates) are skipped.
      if (lineY - (float)(this.dbLabelHeight / 2) + (float)this.getTop() > (float)this.clipTop) {
        canvas.drawText(label, labelX, (float)(this.dbLabelHeight / 2) + lineY, this.labelPaint);
      }

      db -= 10;
      path.reset();
    }

  }

  public void setRenderer(OffscreenBitmap renderer) {
    this.releaseBitmap();
    this.renderer = renderer;
    this.invalidate();
  }

  /**
   * Levels above -20 are capped at -20, the top of the scale. Diff animation is used only for live
   * data when the graph already holds entries; otherwise the list is stored as given. A null list
   * changes only the settings.
   */
  public void setData(List entries, boolean isThisNetworkLive, String highlightSsid, String highlightBssid, boolean showFill, boolean showSsid, boolean markUnknown, GraphHost host) {
    if (entries != null) {
      for (Object item : entries) {
        ColoredScanResult entry = (ColoredScanResult)item;
        if (entry.level > -20.0F) {
          entry.level = -20.0F;
        }
      }
    }

    this.highlightSsid = highlightSsid;
    this.highlightBssid = highlightBssid;
    this.showFill = showFill;
    this.showSsid = showSsid;
    this.markUnknown = markUnknown;
    this.ssidFormatter = host;
    this.invalidate();
    Collections.emptyList();
    if (isThisNetworkLive && entries != null && !this.entries.isEmpty()) {
      this.clearAll();
      List animationList = this.diffAndAnimate(entries);
      if (!animationList.isEmpty()) {
        Message oMessage = Message.obtain();
        oMessage.what = 1;
        oMessage.obj = animationList;
        this.animHandler.sendMessage(oMessage);
      }
    } else if (entries != null) {
      this.entries = entries;
    }
  }

  public void setShowLegend(boolean showLegend) {
    if (this.showLegend != showLegend) {
      this.showLegend = showLegend;
      this.invalidateCache();
      this.invalidate();
    }

  }

  /**
   * Resets the view to cover the whole channel list plus half an item width on each side.
   */
  public void setChannels(ChannelEntry[] channels, int width) {
    this.channels = channels;
    this.itemWidth = width;
    this.minFreq = this.getMinX();
    this.span = this.getMaxX() - this.minFreq;
    this.invalidateCache();
    this.invalidate();
  }

  public void clearData() {
    this.entries.clear();
    this.fadingEntries.clear();
    this.animHandler.removeMessages(1);
  }

  public void setSpan(int span) {
    if (span != this.span) {
      this.span = span;
      this.invalidateCache();
      this.invalidate();
    }

  }

  public void setCollapsed(boolean collapsed) {
    if (this.collapsed != collapsed) {
      this.collapsed = collapsed;
      this.invalidateCache();
      this.invalidate();
    }

  }

  public int getMinFreq() {
    return this.minFreq;
  }

  public void setBorderColor(int borderColor) {
    if (this.borderColor != borderColor) {
      this.borderColor = borderColor;
      this.borderPaint.setColor(this.borderColor);
      this.invalidateCache();
      this.invalidate();
    }

  }

  public void setShowGrid(boolean showGrid) {
    if (this.showGrid != showGrid) {
      if (showGrid) {
        if (this.gridPaint == null) {
          this.gridPaint = new Paint();
          this.gridPaint.setColor(-7829368);
          this.gridPaint.setStyle(Paint.Style.STROKE);
          this.gridPaint.setStrokeWidth(2.0F);
          this.gridPaint.setAntiAlias(false);
        }
        if (this.axisTextPaint == null) {
          this.axisTextPaint = new Paint();
          this.axisTextPaint.setTextSize(this.resources.getDimension(DimensionResourceIds.text_size_tiny));
          this.axisTextPaint.setColor(-7829368);
          this.axisTextPaint.setStyle(Paint.Style.STROKE);
          this.axisTextPaint.setStrokeWidth(0.0F);
          this.axisTextPaint.setAntiAlias(true);
        }
      }
      this.showGrid = showGrid;
      this.invalidateCache();
      this.invalidate();
    }
  }

  public int getCenter() {
    return this.minFreq + this.span / 2;
  }

  public void setClipTop(int clipTop) {
    if (this.clipTop != clipTop) {
      this.clipTop = clipTop;
      this.invalidateCache();
      this.invalidate();
    }

  }

  public int getSpan() {
    return this.span;
  }

  /**
   * Returns every network whose curve covers pixel x, using the same geometry as drawNetwork.
   */
  public ArrayList hitTest(int x) {
    Rect plot = this.plotRect(this.contentRect());
    float xScale = this.xScale(plot);
    ArrayList hits = new ArrayList();

    for (Object item : this.entries) {
      ColoredScanResult entry = (ColoredScanResult)item;
      float left = (float)plot.left + (float)(entry.scanResult.frequency - this.itemWidth / 2 - this.minFreq) * xScale;
      float right = (float)plot.left + (float)(entry.scanResult.frequency + this.itemWidth / 2 - this.minFreq) * xScale;
      if (x >= left && x <= right) {
        hits.add(entry.scanResult);
      }
    }

    return hits;
  }

  public int getItemWidth() {
    return this.itemWidth;
  }

  public int getMinX() {
    return this.channels[0].frequency - this.itemWidth / 2;
  }

  public int getMaxX() {
    return this.channels[this.channels.length - 1].frequency + this.itemWidth / 2;
  }

  public int getLeftInset() {
    if (this.showLegend) {
      return this.getPaddingLeft() + Math.round(this.pad + (float)this.signalLabelHeight * 1.5F + this.pad + (float)this.dbLabelWidth + this.pad);
    } else {
      return 0;
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    Rect contentRect = this.contentRect();
    Rect plot = this.plotRect(contentRect);
    float dpPerDb = this.dpPerDb(plot);
    float xScale = this.xScale(plot);
    this.drawCached(canvas, contentRect, plot, dpPerDb, xScale);
    Rect clip = new Rect(plot);

    // The clip stays inside the border stroke so curves do not paint over the frame.
    int halfStroke = Math.round(this.borderStroke / 2.0F);
    clip.left += halfStroke + 1;
    clip.right -= halfStroke;
    clip.top += halfStroke + 1;
    clip.bottom -= halfStroke;
    canvas.clipRect(clip, Region.Op.INTERSECT);
    this.drawNetworks(canvas, plot, dpPerDb, xScale);
  }

  @Override
  public void setBackgroundColor(int color) {
    if (this.backgroundColor != color) {
      this.backgroundColor = color;
      this.backgroundPaint.setColor(this.backgroundColor);
      this.invalidateCache();
      this.invalidate();
    }

  }
}
