/*
 * A TextView with a progress bar behind its text. onDraw fills the left share of the padded area
 * with a translucent green rounded rectangle, draws a gray border around the whole area, and then
 * lets TextView draw the text on top. setProgress clamps the value to 0..100 and redraws.
 */
package com.alretix.wifi.analyzertwo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

public class ProgressTextView extends TextView {
	private Paint fillPaint;

	public ProgressTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(ProgressTextView.fillColor);

		borderPaint = new Paint();
		borderPaint.setAntiAlias(true);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(Color.GRAY);
		borderPaint.setStrokeWidth(2);
	}

	/**
	 * Alpha 200 of 255 lets the background show through the fill.
	 */
	private static final int fillColor = Color.argb(200, 126, 174, 0);
	private int progress = 50;
	private Paint borderPaint;
	
	@Override
	protected void onDraw(Canvas canvas) {
		RectF bounds = new RectF(getPaddingLeft(), getPaddingTop(), getWidth()
				- getPaddingRight(), getHeight() - getPaddingBottom());

		RectF fillRect = new RectF(bounds);
		// The fill width scales with progress: 200 px of content at 30 gives a 60 px fill.
		fillRect.right = fillRect.left + (fillRect.width() * progress) / 100f;
		canvas.drawRoundRect(fillRect, 5, 5, fillPaint);	
		canvas.drawRoundRect(bounds, 5, 5, borderPaint);
		
		// The text is drawn last so it sits on top of the bar.
		super.onDraw(canvas);
	}

	public void setProgress(int progress) {
		// Out-of-range values are clamped, so the fill never passes the border.
		if(progress < 0) {
			progress = 0;
		} else if(progress > 100) {
			progress = 100;
		}
		
		this.progress = progress;
		invalidate();
	}
}
