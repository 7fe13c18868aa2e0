package com.alretix.wifi.analyzertwo;

import android.content.DialogInterface;

class MainScreenCancelListener implements
		android.content.DialogInterface.OnCancelListener {

	final MainScreen screen;

	MainScreenCancelListener(MainScreen mainscreen) {
		this.screen = mainscreen;
	}

	/**
	 * Cancelling the dialog finishes the whole screen.
	 */
	public void onCancel(DialogInterface dialoginterface) {
		this.screen.finish();
	}
}
