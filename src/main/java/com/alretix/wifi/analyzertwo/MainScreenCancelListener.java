/*
 * Finishes the owning MainScreen activity whenever the dialog this listener is attached to is
 * cancelled.
 */
package com.alretix.wifi.analyzertwo;

import android.content.DialogInterface;

class MainScreenCancelListener implements DialogInterface.OnCancelListener {

	final MainScreen screen;

	MainScreenCancelListener(MainScreen screen) {
		this.screen = screen;
	}

	public void onCancel(DialogInterface dialog) {
		this.screen.finish();
	}
}
