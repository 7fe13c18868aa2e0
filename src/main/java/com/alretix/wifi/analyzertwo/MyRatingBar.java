/*
 * A custom view that draws a row of ten stars for a rating from 0 to 10, using full, half and
 * empty star bitmaps. setRating clamps the value and invalidates the view; onDraw turns the
 * fraction into a full, half or no extra star. onMeasure asks for room for ten star slots plus
 * padding. One Rect is moved along the row for each star, so drawing allocates nothing.
 */
package com.alretix.wifi.analyzertwo;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

public class MyRatingBar extends View {
	private final int starSize;
	private final BitmapDrawable emptyStar;
	private final BitmapDrawable filledStar;
	private final BitmapDrawable halfStar;
	private float rating = 0;
	private final Rect starBounds;
	
    public MyRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        
		Resources resources = context.getApplicationContext().getResources();
		emptyStar = (BitmapDrawable) resources.getDrawable(DrawableRes.star_off);
		emptyStar.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		filledStar = (BitmapDrawable) resources.getDrawable(DrawableRes.star_on);
		filledStar.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		halfStar = (BitmapDrawable) resources.getDrawable(DrawableRes.star_half);
		halfStar.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

		// Each slot is as wide as the filled star's height plus the padding dimension. That width
		// is also the horizontal step between stars.
		starSize = filledStar.getIntrinsicHeight() + getResources().getDimensionPixelOffset(DimensionResourceIds.channelrating_ratingbar_star_padding);
		
		// Reused by every draw; onDraw resets its position and height first.
		starBounds = new Rect(0, 0, starSize, starSize);		
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int filledStars = (int) rating;
        float remainder = rating - filledStars;
        boolean hasHalfStar = false;
		
        // The thresholds are strict. 6.8 gives 7 full stars, 6.5 gives 6 full and a half, and 6.3
        // or exactly 6.4 gives 6 full.
        if(remainder > 0.7) {
			filledStars += 1;
		} else if(remainder > 0.4) {
			hasHalfStar = true;
		}
        
        final int paddingStart = getPaddingLeft();
		final int paddingTop = getPaddingTop();
        final int paddingEnd = getPaddingRight();
        final int myHeight = getHeight();
		// Stars past the content area are clipped, not squeezed.
		canvas.clipRect(paddingStart, paddingTop, getWidth() - paddingEnd, myHeight - getPaddingBottom());
		
		// Resetting is needed because the offsets below accumulate during each draw.
		starBounds.offsetTo(paddingStart, paddingTop);
		// Stars stretch to the full content height, while each slot stays starSize wide.
		starBounds.bottom = myHeight - getPaddingBottom();
		
		for(int i = 0; i < filledStars; i++) {
			filledStar.setBounds(starBounds);
			filledStar.draw(canvas);			
			starBounds.offset(starSize, 0);
		}
		
        // draw the half star  
        if(hasHalfStar) {
        	halfStar.setBounds(starBounds);
			halfStar.draw(canvas);			
			starBounds.offset(starSize, 0);
        }
        
        // draw the rest as empty
		int emptyStars = 10 - filledStars - (hasHalfStar ? 1 : 0);
		
		for(int i = 0; i < emptyStars; i++) {
			emptyStar.setBounds(starBounds);
			emptyStar.draw(canvas);			
			starBounds.offset(starSize, 0);
		}		
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width;
        int height;
        
        final int minHeight = Math.max(getSuggestedMinimumHeight(), getPaddingTop() + starSize + getPaddingBottom());
        final int minWidth = Math.max(getSuggestedMinimumWidth(), getPaddingLeft() + 10 * starSize + getPaddingRight());
        
        switch(widthMode) {
	        case MeasureSpec.EXACTLY:
	            width = widthSize;
	            break;
	        case MeasureSpec.AT_MOST:
	            // Under AT_MOST the smaller of the limit and the ten-star width wins, so stars may
	            // be clipped.
	            width = Math.min(widthSize, minWidth);
	            break;
	        case MeasureSpec.UNSPECIFIED:
	            width = minWidth;
	            break;
	        default:
	            width = 0;
        }
        
        switch(heightMode) {
	        case MeasureSpec.EXACTLY:
	            height = heightSize;
	            break;
	        case MeasureSpec.AT_MOST:
	            height = Math.min(heightSize, minHeight);
	            break;
	        case MeasureSpec.UNSPECIFIED:
	            height = minHeight;
	            break;
	        default:
	            height = 0;
        }
        
        setMeasuredDimension(width, height);
    }
    
    public void setRating(float rating) {
        // Values outside 0..10 are clamped, so onDraw never draws more than ten stars.
        if(rating < 0) {
        	rating = 0;
        } else if(rating > 10) {
        	rating = 10;
        }
        this.rating = rating;
        invalidate();
    }
}
