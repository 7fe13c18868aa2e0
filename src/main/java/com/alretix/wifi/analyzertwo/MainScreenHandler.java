/*
 * Dispatches MainScreen messages by their what code: 1 and 2 schedule a scanner update, 5 shows
 * the scan-disabled toast and 6 shows the previous view. Any other code is ignored.
 */
package com.alretix.wifi.analyzertwo;

import android.os.Handler;
import android.os.Message;

class MainScreenHandler extends Handler {

	final MainScreen screen;

	MainScreenHandler(MainScreen screen) {
		this.screen = screen;
	}

	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 1:
		case 2:
			screen.scanner.scheduleUpdate();
			break;

		case 5:
			screen.showScanDisabledToast();
			break;

		case 6:
			screen.showPreviousView(true);
			break;
		}
	}
}
