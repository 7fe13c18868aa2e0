/*
 * Turns message 0, sent by ScanResultsNotifier.scheduleUpdate, into a non-manual notifyListeners
 * call; other codes only reach the base handler.
 */
package com.alretix.wifi.analyzertwo;

import android.os.Handler;
import android.os.Message;

class ScanUpdateHandler extends Handler {

	final ScanResultsNotifier owner;

	ScanUpdateHandler(ScanResultsNotifier scanner) {
		this.owner = scanner;
	}

	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			owner.notifyListeners(false);
		}
		super.handleMessage(msg);
	}
}
