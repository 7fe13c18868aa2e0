/*
 * On confirmation, shares the results and then stores true under the "share" preference key,
 * committing it synchronously.
 */
package com.alretix.wifi.analyzertwo;

import android.content.DialogInterface;

class ShareConfirmListener implements DialogInterface.OnClickListener {

	final MainScreen screen;

	ShareConfirmListener(MainScreen screen) {
		this.screen = screen;
	}

	public void onClick(DialogInterface dialog, int which) {
		screen.shareResults();
		screen.appState.preferences.edit().putBoolean("share", true).commit();
	}
}
