package com.alretix.wifi.analyzertwo;

import android.os.Build;

/**
 * The platform's API level, read once.
 */
public final class AndroidVersion {
	public static final int sdkInt = Build.VERSION.SDK_INT;
	public static final int sdkVersion = sdkInt;
}
