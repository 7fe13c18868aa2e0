/*
 * Draws an analog signal meter: a 90-degree arc covering -100 to -40 dBm, a gray, yellow and green
 * band, tick marks, labels and a needle. The static dial is painted once into an offscreen image,
 * either a shared OffscreenBitmap or the view's own cachedBitmap, and copied each frame; only the
 * needle is drawn live. setSignalLevel turns a dBm value into an angle and queues one-degree
 * steps, which a Handler plays back one message at a time, redrawing after each. onDraw draws the
 * background before the needle because drawDial sets the radius and dialRect that drawNeedle
 * reads.
 */
package com.alretix.wifi.analyzertwo;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

import com.alretix.wifi.analyzertwo.views.OffscreenBitmap;

import java.util.LinkedList;

public class SignalMeterView extends View implements Handler.Callback {

    /**
     * When set, the dial is drawn into this buffer instead of cachedBitmap; setSharedDrawingBuffer
     * switches to it and frees cachedBitmap.
     */
    private OffscreenBitmap sharedBuffer;
    /**
     * The view's own rendered dial, used only while sharedBuffer is null and rebuilt when the view
     * size changes.
     */
    private Bitmap cachedBitmap;

    private final DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * Built with this view as its callback, so message 1 is handled by handleMessage on the thread
     * that created the view.
     */
    private Handler handler;

    private Paint arcPaint;
    private Paint needleShadowPaint;
    private Paint scalePaint;
    private Paint tickPaint;
    private Paint textPaint;
    private Paint fillPaint;
    private Paint colorBandPaint;
    private Paint needlePaint;

    /**
     * Pending needle steps, played oldest first; the list is untyped, so handleMessage casts each
     * entry to AngleStep.
     */
    private LinkedList angleQueue;
    /**
     * Needle angle in degrees, kept between 0 and 90 by setNeedleAngleNotInvalidate; 0 is the -100
     * dBm end and 90 the -40 dBm end.
     */
    private float needleAngle;
    /**
     * Set by drawDial: its bottom-middle point is the arc's center and its top edge is the arc's
     * highest point, which drawNeedle and drawScaleLabels use as pivot and tick base.
     */
    private Rect dialRect;
    private int radius;
    /**
     * Sets how the delay between steps grows: step i waits about i * 35 / distance ms beyond the
     * base 5 ms, so the needle slows as it nears the target.
     */
    private final float sweepDistance;

    private final int scaleLength;
    private final int scaleTextPadding;
    private final int frameBorder;
    private final int colorBandWidth;
    private final int colorBandPadding;
    private final int scaleIntervalMultiplier;
    private final int dotRadius;
    private final float arcStrokeWidth;

    public SignalMeterView(Context context) {
        super(context);
        handler = new Handler(this);
        arcPaint = new Paint();
        needleShadowPaint = new Paint();
        scalePaint = new Paint();
        tickPaint = new Paint();
        textPaint = new Paint();
        fillPaint = new Paint();
        colorBandPaint = new Paint();
        needlePaint = new Paint();
        angleQueue = new LinkedList();
        needleAngle = 0.0F;
        sweepDistance = 35F;

        ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        Resources resources = getResources();

        scaleLength = resources.getDimensionPixelSize(DimensionResourceIds.signalmeter_scale_length);
        scaleTextPadding = resources.getDimensionPixelSize(DimensionResourceIds.signalmeter_scaletext_padding);
        frameBorder = resources.getDimensionPixelSize(DimensionResourceIds.signalmeter_frame_border);
        colorBandWidth = resources.getDimensionPixelSize(DimensionResourceIds.signalmeter_colorband_width);
        colorBandPadding = resources.getDimensionPixelSize(DimensionResourceIds.signalmeter_colorband_padding);
        // Step in dBm between ticks in drawScaleLabels; it must be positive or that loop never
        // reaches -40.
        scaleIntervalMultiplier = resources.getInteger(IntegerRes.signalmeter_scale_interval_multiplier);
        // Read as a float because ticks are offset by half of this stroke width.
        arcStrokeWidth = resources.getDimension(DimensionResourceIds.signalmeter_arc_stroke_width);

        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(arcStrokeWidth);
        arcPaint.setColor(Color.WHITE);
        arcPaint.setAntiAlias(true);

        needleShadowPaint.setStyle(Paint.Style.STROKE);
        // The 2 dp width is converted to pixels with the display metrics, so the shadow line has
        // the same physical width on any screen density.
        needleShadowPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2F, displayMetrics));
        needleShadowPaint.setColor(0xffececec);
        needleShadowPaint.setAntiAlias(true);

        needlePaint.setStyle(Paint.Style.STROKE);
        needlePaint.setStrokeWidth(resources.getDimension(DimensionResourceIds.signalmeter_needle_stroke_width));
        needlePaint.setColor(Color.RED);
        needlePaint.setAntiAlias(true);
        needlePaint.setStrokeCap(Paint.Cap.ROUND);

        scalePaint.setStyle(Paint.Style.STROKE);
        scalePaint.setStrokeWidth(resources.getDimension(DimensionResourceIds.signalmeter_scale_stroke_width));
        scalePaint.setColor(Color.WHITE);
        scalePaint.setAntiAlias(true);

        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2F, displayMetrics));
        tickPaint.setColor(Color.WHITE);
        tickPaint.setAntiAlias(true);

        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setStrokeWidth(0.0F);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(resources.getDimension(DimensionResourceIds.text_size_tiny));

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);
        fillPaint.setAntiAlias(true);
        // The dot has a 2.5 dp radius.
        dotRadius = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.5F, displayMetrics));

        colorBandPaint.setStyle(Paint.Style.STROKE);
        colorBandPaint.setStrokeWidth(colorBandWidth);
        colorBandPaint.setAntiAlias(true);
    }

    /**
     * Queues one-degree steps from the current angle toward the target, always finishes with an
     * exact step at the target and restarts playback. A move of 1 degree or less queues only the
     * final step.
     */
    private void animateNeedleTo(float to) {
        float distance = Math.abs(to - needleAngle);
        if (distance > 1.0F) {
            // Steps left from an earlier animation are discarded and the call repeats on the empty
            // queue; needleAngle holds wherever playback got to, so the new sweep starts from
            // where the needle actually is.
            if (angleQueue.size() > 0) {
                angleQueue.clear();
                animateNeedleTo(to);
                return;
            }
            // Example: moving 10 degrees gives 3.5 per step, so steps 0 to 9 wait 0, 4, 7, 11, 14,
            // 18, 21, 25, 28 and 32 ms, each on top of the 5 ms base in handleMessage.
            float delayPerStep = sweepDistance / distance;

            if (to > needleAngle) {
                float angle = needleAngle;
                for (int i = 0; angle < to; i++) {
                    int delay = Math.round(i * delayPerStep);
                    angleQueue.offer(new AngleStep(angle, delay));
                    angle += 1;
                }

            } else {
                float angle = needleAngle;
                for (int i = 0; angle > to; i++) {
                    int delay = Math.round(i * delayPerStep);
                    angleQueue.offer(new AngleStep(angle, delay));
                    angle -= 1;
                }

            }
        }
        // The exact target goes last, so whole-degree stepping never leaves the needle short of or
        // past it.
        angleQueue.offer(new AngleStep(to, 0));
        // A step still pending from an earlier call is dropped, so only one chain reads the queue.
        handler.removeMessages(1);
        handler.sendEmptyMessage(1);
    }

    /**
     * Rotates the canvas about the dial center by 45 + needleAngle degrees. The needle is drawn
     * pointing left along the center line, so angle 0 points up-left at the arc's start and 90
     * points up-right at its end.
     */
    private void drawNeedle(Canvas canvas, float length, Rect rect) {
        float middleX = rect.left + rect.width() / 2.0F;
        float middleY = rect.bottom;
        canvas.save();
        canvas.rotate(45F + needleAngle, middleX, middleY);
        // The tip sits 5 px inside the arc because the caller passes radius as length.
        float tipX = middleX - length + 5.0F;
        // The inner part, from one third of the radius out to the center, uses the light shadow
        // paint; radius / 3 is integer division.
        canvas.drawLine(tipX + radius / 3, rect.bottom, middleX, middleY, needleShadowPaint);
        // Only the outer third of the needle is red.
        canvas.drawLine(tipX, rect.bottom, tipX + radius / 3, middleY, needlePaint);
        canvas.restore();
        // The hub dot is drawn after restore, on top of the needle's pivot.
        canvas.drawCircle(middleX, middleY, dotRadius, fillPaint);
    }

    /**
     * Works out the dial geometry from the view size, stores radius and dialRect, and paints the
     * arc, the color band and the scale into the given canvas.
     */
    private void drawDial(Canvas canvas, int width, int height) {
        super.onDraw(canvas);
        Rect textBounds = new Rect();
        // "-100" is measured as the label that sets the room kept above and beside the arc.
        textPaint.getTextBounds("-100", 0, "-100".length(), textBounds);
        // Top margin: frame border, label height, two scale lengths for the long ticks, and text
        // padding.
        int margin = frameBorder + textBounds.height() + scaleLength * 2 + scaleTextPadding;

        int marginSides = frameBorder + textBounds.width() + scaleTextPadding;
        int internalWidth = width - marginSides * 2;
        // Lets use 90 degree of the total 360 degree circle
        radius = Math.round((float)Math.sqrt(internalWidth * internalWidth / 2));
        int marginBottom = radius + margin;
        // When the dial fits, half the spare height goes above it to center it: height 300, radius
        // 141 and margin 40 give 181, so margin becomes 40 + 59 = 99. Otherwise the minimum margin
        // stays.
        if (marginBottom <= height)
            margin += (height - marginBottom) / 2;

        dialRect = new Rect(marginSides, margin, marginSides + internalWidth, radius + margin);
        // The center is now off center, so we calculate the required offsets to center the rectangle first
        float rectLeft = dialRect.left - (radius - internalWidth / 2);
        float rectTop = dialRect.top;
        // Now we can create the rectangle that holds our arc
        RectF rectArc = new RectF(rectLeft, rectTop, rectLeft + radius * 2, rectTop + radius * 2);
        // Starts at 225 degrees and sweeps 90, from up-left to up-right, the same range the needle
        // covers.
        canvas.drawArc(rectArc, 225F, 90F, false, arcPaint);

        // Insetting by half the band width plus padding keeps the band stroke inside the main arc.
        int bandInset = colorBandWidth / 2 + colorBandPadding;
        RectF rectBand = new RectF(rectArc);
        rectBand.left += bandInset;
        rectBand.top += bandInset;
        rectBand.right -= bandInset;
        rectBand.bottom -= bandInset;

        colorBandPaint.setColor(Color.GRAY);
        // At 1.5 degrees per dBm, gray covers -100 to -86, yellow about -86.7 to -59.3 and green
        // -60 to -40; where bands overlap, the one drawn later shows.
        canvas.drawArc(rectBand, 225F, 21F, false, colorBandPaint);

        colorBandPaint.setColor(Color.YELLOW);
        canvas.drawArc(rectBand, 245F, 41F, false, colorBandPaint);

        colorBandPaint.setColor(Color.GREEN);
        canvas.drawArc(rectBand, 285F, 30F, false, colorBandPaint);

        drawScaleLabels(canvas, textBounds);
    }

    /**
     * Draws a tick for every scaleIntervalMultiplier dBm from -100 to -40 and a label on each
     * multiple of 10; rect holds the bounds of the "-100" text.
     */
    private void drawScaleLabels(Canvas canvas, Rect rect) {
        float innerMiddleX = dialRect.left + dialRect.width() / 2.0F;
        float innerMiddleY = dialRect.bottom;

        // -40 gets a tick only if 60 is a multiple of the step.
        for (int i = -100; i <= -40; i += scaleIntervalMultiplier) {
            int stepPlus = i + 100;
            boolean isLargeStep = i % 10 == 0;

            // tickEnd lies above dialRect.top, so ticks point outward from the arc; ten-dBm ticks
            // are twice as long.
            int tickEnd;
            if (isLargeStep)
                tickEnd = dialRect.top - scaleLength * 2;
            else
                tickEnd = dialRect.top - scaleLength;
            // Example: -70 gives stepPlus 30 and angle 45, so the rotation is 0 and that tick
            // stands straight up at the arc's top.
            float angle = stepPlus * 1.5F;
            float tickOffset;
            // End ticks reach outward past the arc stroke and inner ticks stop inside it.
            if (i == -100 || i == -40)
                tickOffset = arcStrokeWidth / 2.0F;
            else
                tickOffset = -arcStrokeWidth / 2.0F;
            canvas.save();
            // Every tick and label is drawn straight up from the arc's top point, and this
            // rotation about the dial center moves it to its place on the arc.
            canvas.rotate(angle - 45F, innerMiddleX, innerMiddleY);
            canvas.drawLine(innerMiddleX, dialRect.top + tickOffset, innerMiddleX, tickEnd, scalePaint);
            if (stepPlus % 10 == 0) {
                int labelY = (dialRect.top - scaleLength * 2) - scaleTextPadding;
                canvas.drawText(String.valueOf(i), innerMiddleX, labelY, textPaint);
                // The unit label sits once, above the -100 label and shifted right by half that
                // label's width.
                if (stepPlus == 0)
                    canvas.drawText("dBm", innerMiddleX + rect.width() / 2, (labelY - rect.height()) - scaleTextPadding, textPaint);
            }
            canvas.restore();
        }
    }

    /**
     * Frees the view's own dial image; the next draw without a shared buffer builds it again.
     */
    public void recycleBitmap() {
        if (cachedBitmap != null) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
    }

    /**
     * Clamps to 0..90 without requesting a redraw, so callers can choose when to invalidate.
     */
    private void setNeedleAngleNotInvalidate(float angle) {
        float minAngle = 0;
        if (angle < minAngle)
            angle = minAngle;

        float maxAngle = 90;
        if (angle > maxAngle)
            angle = maxAngle;

        needleAngle = angle;
    }

    /**
     * Puts the dial image onto the canvas, repainting it first when needed.
     */
    private void drawBackground(Canvas canvas, int width, int height) {
        if (sharedBuffer != null) {
            // The dial is repainted into the shared buffer only when ensureBitmap returns false.
            if (!sharedBuffer.ensureBitmap(width, height, this)) {
                final Canvas offscreenCanvas = new Canvas();
                sharedBuffer.attachCanvas(offscreenCanvas);
                drawDial(offscreenCanvas, width, height);
            }
            Rect rect = new Rect(0, 0, width, height);
            sharedBuffer.drawOnto(canvas, rect, rect);
        } else {
            // A size change rebuilds the image, recycling the old bitmap first to release its
            // pixels at once.
            if (cachedBitmap == null || cachedBitmap.getWidth() != width || cachedBitmap.getHeight() != height) {
                if (cachedBitmap != null) {
                    cachedBitmap.recycle();
                }
                // ARGB_4444 keeps an alpha channel at two bytes per pixel.
                cachedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
                Canvas offscreenCanvas = new Canvas(cachedBitmap);
                drawDial(offscreenCanvas, width, height);
            }
            canvas.drawBitmap(cachedBitmap, 0.0F, 0.0F, null);
        }
    }

    /**
     * Maps -100..-40 dBm onto 0..90 degrees: -70 gives 30 / 60 * 90 = 45. Levels outside that
     * range still queue steps, but each is clamped when played, so the needle stops at the end of
     * the scale.
     */
    public void setSignalLevel(int signalLevel) {
        int shiftedSignal = signalLevel + 100;
        animateNeedleTo(shiftedSignal / 60F * 90F);
    }

    /**
     * Stops playback and leaves the needle where it is.
     */
    public void cancelAnimation() {
        angleQueue.clear();
        handler.removeMessages(1);
    }

    public float getNeedleAngle() {
        return needleAngle;
    }

    /**
     * Plays one queued step per message, redraws, and schedules the next after 5 ms plus that
     * step's delay; the chain stops once the queue is empty.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            AngleStep step = (AngleStep) angleQueue.poll();
            if (step != null) {
                setNeedleAngleNotInvalidate(step.angle);
                invalidate();
                handler.sendEmptyMessageDelayed(1, 5 + step.duration);
            }
        }
        return true;
    }

    /**
     * Background first, since drawing the dial sets the radius and dialRect used by drawNeedle.
     */
    @Override
    public void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        drawBackground(canvas, width, height);
        drawNeedle(canvas, radius, dialRect);
    }

    /**
     * Moves the needle at once without clearing queued steps, so an animation still running keeps
     * moving it afterward.
     */
    public void setNeedleAngle(float angle) {
        setNeedleAngleNotInvalidate(angle);
        invalidate();
    }

    /**
     * Moves the view onto the shared buffer, frees its own image and redraws; passing null goes
     * back to cachedBitmap.
     */
    public void setSharedDrawingBuffer(OffscreenBitmap buffer) {
        recycleBitmap();
        sharedBuffer = buffer;
        invalidate();
    }
}
