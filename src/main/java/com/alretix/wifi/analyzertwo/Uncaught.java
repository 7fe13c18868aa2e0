/*
 * Handles uncaught exceptions by building a crash report, opening an error-report screen in a new
 * task and then ending the process. A runtime exception caused by a SecurityException skips the
 * report and opens the same screen with no message, which makes it show an airplane-mode dialog
 * instead of the bug-report prompt. The report starts with device and build details, then the app
 * version and a hex MD5 digest of each signing certificate, then the stack trace.
 */
package com.alretix.wifi.analyzertwo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class Uncaught implements Thread.UncaughtExceptionHandler {
	private Context context;

	public Uncaught(Context context) {
		this.context = context;
	}

	/**
	 * Appends each byte as two lowercase hex digits; a negative byte is first brought into 0–255,
	 * so -1 becomes 255 and prints "ff", while 10 prints "0a".
	 */
	private StringBuilder appendHex(byte[] b, StringBuilder sb) {
		int l = b.length;
		for (int i = 0; i < l; i++) {
			int v = b[i];
			if (v < 0)
				v = (v & 0xff) | 0x80;
			sb.append(String.format("%02x", v));
		}
		return sb;
	}

	/**
	 * Matches only a RuntimeException whose direct cause is a SecurityException; deeper causes are
	 * not checked.
	 */
	private boolean isSecurityCrash(Throwable e) {
		return e != null && e instanceof RuntimeException && e.getCause() != null
				&& e.getCause() instanceof SecurityException;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if (isSecurityCrash(ex)) {
			Intent intent = new Intent(context, ErrorReportActivity.class);
			// NEW_TASK is needed to start an activity from a context that may not be an activity;
			// the process exits right after the start call.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			System.exit(-1);
			return;
		}

		String model = Build.MODEL;
		String versionRelease = Build.VERSION.RELEASE;
		String fingerprint = Build.FINGERPRINT;

		PackageManager pm = context.getPackageManager();
		String versionName = "";
		int versionCode = 0;
		// If the package lookup or the MD5 lookup fails, the defaults stay: empty version name,
		// code 0 and "N/A" as the hash.
		String hash = "N/A";
		try {
			PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			versionName = packageInfo.versionName;
			versionCode = packageInfo.versionCode;
			StringBuilder sb = new StringBuilder();
			// Each signature adds its digest followed by ";".
			for (Signature sig : packageInfo.signatures) {
				MessageDigest md;
				md = MessageDigest.getInstance("MD5");

				byte[] d = md.digest(sig.toByteArray());
				appendHex(d, sb).append(";");
			}
			hash = sb.toString();
		} catch (PackageManager.NameNotFoundException e1) {
		} catch (NoSuchAlgorithmException e) {
		}

		ByteArrayOutputStream stream = new ByteArrayOutputStream(1024);
		PrintStream ps = new PrintStream(stream);

		// The report begins with "model|release|fingerprint", then "name(code) hash", then the
		// stack trace.
		ps.append(String.format("%s|%s|%s\n", model, versionRelease, fingerprint));
		ps.append(String.format("%s(%d) %s\n", versionName, versionCode, hash));
		ex.printStackTrace(ps);
		// Closing flushes the print stream so the byte buffer holds the full text before it is
		// turned into a string.
		ps.close();
		String stackTrace = stream.toString();

		Log.e("Wifianalyzertwo.UncaughtExceptionHandler", stackTrace);

		Intent intent = new Intent(context, ErrorReportActivity.class);
		intent.putExtra("com.alretix.wifi.analyzertwo.Uncaught.ErrorReportActivity.Extra.ERROR_MESSAGE", stackTrace)
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		System.exit(-1);
	}

	/**
	 * Shows the bug-report prompt when started with a message extra and the airplane-mode dialog
	 * otherwise; both buttons of the report dialog use the same listener.
	 */
	public static class ErrorReportActivity extends Activity {

		/**
		 * The settings button is added only when some activity can handle the airplane-mode
		 * settings intent, so it is offered only where it can open.
		 */
		private Dialog createAirplaneModeDialog() {
			Intent intent = new Intent(android.provider.Settings.ACTION_AIRPLANE_MODE_SETTINGS);
			List list = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
			boolean hasSetting = list.size() > 0;

			AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(StringIds.titleAirplaneMode)
					.setMessage(StringIds.dialogAirplaneMode).setOnCancelListener(new AirplaneCancelListener(this))
					.setPositiveButton(android.R.string.ok, new AirplaneOkListener(this));
			if (hasSetting)
				builder.setNegativeButton(StringIds.buttonAirplaneModeSettings, new AirplaneSettingsListener(this, intent));
			return builder.create();
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			String stackTrace = getIntent()
					.getStringExtra("com.alretix.wifi.analyzertwo.Uncaught.ErrorReportActivity.Extra.ERROR_MESSAGE");
			ErrorCancelListener onCancelListener = new ErrorCancelListener(this);
			if (stackTrace != null) {
				ErrorReportListener reportListener = new ErrorReportListener(this, stackTrace);
				new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle(StringIds.titleOops)
						.setMessage(getString(StringIds.formatErrorOccured, getString(StringIds.app_name)))
						.setOnCancelListener(onCancelListener)
						.setNegativeButton(android.R.string.cancel, reportListener)
						.setPositiveButton(StringIds.buttonReportBug, reportListener).show();
			} else
				createAirplaneModeDialog().show();
		}
	}
}
