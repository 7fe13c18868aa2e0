package com.alretix.wifi.analyzertwo;

import android.app.Activity;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * Interop interface for working with the ActionBar. The ActionBar
 * class is not available for older versions of Android, so this
 * uses reflection to access the action bar.
 */
public class ActivityHelper {

    /**
     * Reflection handles are looked up on first use and reused for the rest of the process.
     */
    private static Class actionBarClass = null;
    private static Method getActionBarMethod = null;
    private static Method setDisplayHomeAsUpEnabledMethod = null;
    private static Method setHomeButtonEnabledMethod = null;

    /**
     * Loads the getActionBar method.
     */
    private static void ensureGetActionBar() throws NoSuchMethodException {
        if (getActionBarMethod == null) {
            getActionBarMethod = Activity.class.getMethod("getActionBar", new Class[0]);
        }
    }

    /**
     * Shortcut functionality for the setDisplayHomeAsUp API.
     * 
     * @param activity The activity to act on.
     * @param setUp Indicates whether or not the up button should be enabled.
     */
    public static void setDisplayHomeAsUp(Activity activity, boolean setUp) {
        // Any reflection failure is caught below and ignored, leaving the action bar as it was.
        try {
            // API 14 and up also enables the home button; 11 to 13 set only display-home-as-up;
            // below 11 nothing happens.
            if (Build.VERSION.SDK_INT >= 14) {
                ensureGetActionBar();
                // A null action bar makes the next invoke throw, which the catch below absorbs.
                Object actionBar = getActionBarMethod.invoke(activity, (Object[])null);
                ensureSetHomeButtonEnabled();
                setHomeButtonEnabledMethod.invoke(actionBar, new Object[] { Boolean.valueOf(setUp) });
                ensureSetDisplayHomeAsUpEnabled();
                setDisplayHomeAsUpEnabledMethod.invoke(actionBar, new Object[] { Boolean.valueOf(setUp) });
            }
            else if (Build.VERSION.SDK_INT >= 11) {
                ensureGetActionBar();
                Object actionBar = getActionBarMethod.invoke(activity, (Object[])null);
                ensureSetDisplayHomeAsUpEnabled();
                setDisplayHomeAsUpEnabledMethod.invoke(actionBar, new Object[] { Boolean.valueOf(setUp) });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Loads the ActionBar class.
     */
    private static void loadActionBarClass() throws ClassNotFoundException {
        // Loaded again by each ensure method whose Method is still null.
        actionBarClass = Activity.class.getClassLoader().loadClass("android.app.ActionBar");
    }

    /**
     * Loads the setHomeButtonEnabled method.
     */
    private static void ensureSetHomeButtonEnabled() throws ClassNotFoundException, NoSuchMethodException {
        if (setHomeButtonEnabledMethod == null) {
            loadActionBarClass();
            setHomeButtonEnabledMethod = actionBarClass.getMethod("setHomeButtonEnabled", new Class[] { Boolean.TYPE });
        }
    }

    /**
     * Loads the setDisplayHomeAsUpEnabled method.
     */
    private static void ensureSetDisplayHomeAsUpEnabled() throws ClassNotFoundException, NoSuchMethodException {
        if (setDisplayHomeAsUpEnabledMethod == null) {
            loadActionBarClass();
            setDisplayHomeAsUpEnabledMethod = actionBarClass.getMethod("setDisplayHomeAsUpEnabled", new Class[] { Boolean.TYPE });
        }
    }
}
