/*
 * Cancelling the dialog finishes the main screen activity instead of leaving it open.
 */
package com.alretix.wifi.analyzertwo;

import android.content.DialogInterface;

class WifiOffCancelListener implements DialogInterface.OnCancelListener {

	final MainScreen screen;

	WifiOffCancelListener(MainScreen screen) {
		this.screen = screen;
	}

	public void onCancel(DialogInterface dialog) {
		screen.finish();
	}
}
