/*
 * Opens the system screen for picking a Wi-Fi network, using the PICK_WIFI_NETWORK intent action.
 */
package com.alretix.wifi.analyzertwo;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

class WifiSettingsListener implements DialogInterface.OnClickListener {

	final MainScreen screen;

	WifiSettingsListener(MainScreen screen) {
		this.screen = screen;
	}

	public void onClick(DialogInterface dialog, int which) {
		try {
			screen.startActivity(new Intent("android.net.wifi.PICK_WIFI_NETWORK"));
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(screen, ex.toString(), Toast.LENGTH_LONG).show();
		}
	}
}
