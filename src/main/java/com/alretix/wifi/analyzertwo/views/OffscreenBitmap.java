package com.alretix.wifi.analyzertwo.views;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Reusable offscreen drawing buffer that only grows, redrawn only when size, key or dirty state
 * says so.
 */
public class OffscreenBitmap {
	private Bitmap bitmap;
	private boolean dirty;
	private int width = -1;
	private int height = -1;
	private Object cacheKey;
	
	public void invalidate(){
		this.dirty = true;
	}
	
	/**
	 * Clears the bitmap to fully transparent and marks the contents as current; call after
	 * ensureBitmap has created a bitmap.
	 */
	public void attachCanvas(Canvas canvas){
		canvas.setBitmap(bitmap);
		bitmap.eraseColor(0);
		dirty = false;
	}
	
	public void drawOnto(Canvas canvas, Rect src, Rect dst){
		canvas.drawBitmap(bitmap, src, dst, null);
	}
	
	/**
	 * Make sure the offscreen bitmap is larger or same size as desired width and height.
	 * 
	 * @param width the desired width
	 * @param height the desired height
	 * @param cacheKey the key to identify the cached graphics
	 * @return false if the bitmap was recreated, the size or key has changed, or it was invalidated.
	 */
	public boolean ensureBitmap(int width, int height, Object cacheKey){
		boolean ok = true;
		
		// The bitmap is never shrunk: a request of 100x50 on an existing 200x40 bitmap creates a
		// 200x50 one.
		if(bitmap == null || bitmap.getWidth() < width || bitmap.getHeight() < height){
			ok = false;
			
			if(bitmap != null){
				width = Math.max(width, bitmap.getWidth());
				height = Math.max(height, bitmap.getHeight());
				bitmap.recycle();
			}
			
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		}
			
		// Keys are compared by reference, so an equal but distinct key still forces a redraw.
		if(this.cacheKey != cacheKey){
			this.cacheKey = cacheKey;
			ok = false;
		}
		
		// The remembered size is the requested (or grown) size, not necessarily the bitmap size,
		// so a smaller request also reports false.
		if(this.width != width){
			this.width = width;
			ok = false;
		}
		
		if(this.height != height){
			this.height = height;
			ok = false;
		}
		
		if(dirty) ok = false;
		
		return ok;
	}
}
