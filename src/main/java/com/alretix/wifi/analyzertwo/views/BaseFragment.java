/*
 * Base class for the app's fragment pages. Capability flags are read by reflection from public
 * static fields that each concrete subclass declares: TYPE, SNAPSHOT_SUPPORTED and
 * VIEW_IMAGE_SUPPORTED. A missing or unreadable field surfaces as a RuntimeException naming the
 * class. When setRetainView(true) is in effect, onCreateView builds the content view through
 * createView once and hands back the same instance on later calls. Subclasses supply the view and
 * react to new scan results and content refreshes; the state, preview, snapshot and hit-test hooks
 * default to doing nothing.
 */
package com.alretix.wifi.analyzertwo.views;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.alretix.wifi.analyzertwo.ScanResult;

import java.lang.reflect.Field;
import java.util.ArrayList;

public abstract class BaseFragment extends Fragment {
    private View contentView;
    private boolean retainView = false;
    
    public static int readTypeField(Class<?> clz) {
        try {
            // getField only finds public fields, including inherited ones, so each subclass must
            // declare TYPE as public static or this throws.
            Field field = clz.getField("TYPE");
            // The null receiver works only because the field is static; an instance field would
            // make getInt throw.
            return field.getInt(null);
        } catch (Exception e) {
            throw new RuntimeException(clz.getName(), e);
        }
    }
    
    public final int getTypeValue() {
        return readTypeField(getClass());
    }
    
    public static boolean isSnapshotSupported(Class<?> clz) {
        try {
            Field field = clz.getField("SNAPSHOT_SUPPORTED");
            return field.getBoolean(null);
        } catch (Exception e) {
            throw new RuntimeException(clz.getName(), e);
        }
    }
    
    public final boolean supportsSnapshot() {
        return isSnapshotSupported(getClass());
    }
    
    public static boolean isViewImageSupported(Class<?> clz) {
        try {
            Field field = clz.getField("VIEW_IMAGE_SUPPORTED");
            return field.getBoolean(null);
        } catch (Exception e) {
            throw new RuntimeException(clz.getName(), e);
        }
    }
    
    public final boolean supportsViewImage() {
        return isViewImageSupported(getClass());
    }
    
    public void onSaveState(Bundle state) {
    }
    
    public void onRestoreState(Bundle state) {
    }
    
    public void onPreviewShown() {
    }
    
    public void onPreviewHidden() {
    }
    
    /**
     * Adds each ancestor View's left and top offsets to the view's own, keeping the width and
     * height fixed. For example, a view at left 10 inside a parent at left 20 inside a root at
     * left 0 ends with rect.left 30 and rect.right 30 plus its width.
     */
    protected static void getAbsoluteBounds(View view, Rect rect) {
        int width = view.getWidth();
        int height = view.getHeight();
        rect.left = view.getLeft();
        rect.top = view.getTop();
        rect.right = rect.left + width;
        rect.bottom = rect.top + height;
        ViewParent parent = view.getParent();
        // The walk stops at the first parent that is not a View, which is where the view hierarchy
        // ends.
        while (parent instanceof View) {
            View pv = (View) parent;
            parent = pv.getParent();
            rect.left += pv.getLeft();
            rect.top += pv.getTop();
            rect.right = rect.left + width;
            rect.bottom = rect.top + height;
        }
    }
    
    protected static Bitmap createBitmap(int width, int height) {
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }
    
    public Bitmap getSnapshot() {
        return null;
    }
    
    /**
     * Defaults to claiming every point, so subclasses that want to pass touches through must
     * override this.
     */
    public boolean hitTest(float x, float y) {
        return true;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (retainView) {
            // The retained view is reused only on a fresh creation; when saved state is present, a
            // new view is built and replaces it.
            if (contentView != null && savedInstanceState == null) {
                // A view can have only one parent, so it is detached from the old container first,
                // or returning it for the new one would fail.
                ViewParent vp = contentView.getParent();
                if (vp instanceof ViewGroup) {
                    ((ViewGroup)vp).removeView(contentView);
                }
            } else {
                contentView = createView(inflater, container, savedInstanceState);
            }
            return contentView;
        } else {
            return createView(inflater, container, savedInstanceState);
        }
    }
    
    public abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
    
    public abstract void onScanResultsUpdated(ArrayList<ScanResult> results);
    
    public abstract void updateContent();
    
    public final void setRetainView(boolean value) {
        retainView = value;
        // Turning retention off drops the kept view, so the next onCreateView builds a new one.
        if (!retainView) {
            contentView = null;
        }
    }
}
