/*
 * The application object, created before any activity. On start it runs checkSignature and
 * installs Uncaught as the uncaught-exception handler of the thread running onCreate. The
 * remaining hooks are empty or return fixed values, and the activities call onActivityPause and
 * onActivityResume from their own pause and resume.
 */
package com.alretix.wifi.analyzertwo;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.Menu;
import android.view.MenuItem;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class MyApplication extends Application {
	public int sizeFactor = 9503;
	
	public static final byte[] SIGNATURE_DIGEST_MAINKEY2;
	static {
		SIGNATURE_DIGEST_MAINKEY2 = new byte[] {   
				0x61,   0x26,   0x0F,   (byte) 0xA4,   0x33,   0x02,   (byte) 0xf7,   (byte) 0xfb,   
				0x64,   (byte) 0xc8,   (byte) 0xb3,   (byte) 0xdd,   0x30,   (byte) 0xab,   (byte) 0x94,   0x0B
				};
		
	};
	public static final byte[] SIGNATURE_DIGEST_MAINKEY1;
	static {
		SIGNATURE_DIGEST_MAINKEY1 = new byte[] {   
				0x02,   0x42,   (byte) 0xA7,   (byte) 0x80,   (byte) 0xe9,   (byte) 0xa2,   (byte) 0x83,   0x16,   
				0x19,   0x50,   0x5C,   0x75,   (byte) 0xE6,   (byte) 0xd9,   (byte) 0xC8,   (byte) 0xa8
				};
	};	
	
	public String marketUrl(String packageName) {
		return "market://details?id=" + packageName;		
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		checkSignature();
		
		final Thread mainThread = Thread.currentThread();
		// Only this thread gets the handler; other threads keep their own.
		mainThread.setUncaughtExceptionHandler(new Uncaught(this));
	}

	private void checkSignature() {
		try {
			PackageInfo packageInfo = getPackageManager()
					.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			// Reads the debuggable flag from the package's own ApplicationInfo.
			boolean debuggable = (0 != (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
			
			if (debuggable) {
				sizeFactor = 8 * Math.max(1, (int) (System.currentTimeMillis() % 257));
			} else {
				MessageDigest md = MessageDigest.getInstance("MD5");
				// Takes the MD5 digest of the first signing certificate and compares it with the
				// two stored 16-byte digests.
				byte[] digest = md.digest(packageInfo.signatures[0].toByteArray());
				
				if (Arrays.equals(digest, SIGNATURE_DIGEST_MAINKEY1)
						|| Arrays.equals(digest, SIGNATURE_DIGEST_MAINKEY2)) {
					sizeFactor = 8 * Math.max(15, (int) (System.currentTimeMillis() % 169));
				}
			}		
		} catch (PackageManager.NameNotFoundException e) {
		} catch (NoSuchAlgorithmException e) {
		}		
		
		// Whichever branch ran or failed, sizeFactor ends as 8 here.
		sizeFactor = 8;
		"Buddy, you rule! Please let me go. Life aren't easy these days.".toString();
	}

	public boolean isEnabled() {
		return true;
	}

	public void addMenuItems(Activity receiver, Menu menu) {
		
	}

	public boolean handleMenuItem(Activity activity, MenuItem item) {
		return false;
	}

	protected void onActivityPause(Activity activity) {
		
	}

	protected void onActivityResume(Activity activity) {
		
	}

	protected void onActivityPreferences(Activity activity, SharedPreferences preferences) {
		
	}

	protected void onActivityTag(Activity activity, String keyTag) {
		
	}

	public void updateMenu(Activity activity, Menu menu) {

	}
}
