/*
 * A click shows the toastStoppingViewingSnapshot message as a long toast, then tells the main
 * screen to stop viewing the snapshot.
 */
package com.alretix.wifi.analyzertwo;

import android.view.View;
import android.widget.Toast;

class SnapshotClickListener implements View.OnClickListener {

	final MainScreen screen;

	SnapshotClickListener(MainScreen screen) {
		this.screen = screen;
	}

	public void onClick(View v) {
		Toast.makeText(screen, StringIds.toastStoppingViewingSnapshot, Toast.LENGTH_LONG).show();
		screen.stopViewingSnapshot();
	}
}
