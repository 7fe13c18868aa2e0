/*
 * Turns connection-state messages into UI updates on the Wi-Fi list fragment. A message with what
 * equal to 1 shows the connected state, and 2 shows the empty state.
 */
package com.alretix.wifi.analyzertwo.views;

import android.os.Handler;
import android.os.Message;

class ScanStateHandler extends Handler {
    final WifiListFragment owner;

    ScanStateHandler(WifiListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        
        // Drops messages while the owner is not added.
        if (!owner.isAdded()) {
            return;
        }
        
        // Any other what value is ignored.
        switch (msg.what) {
        case 1:
            owner.showConnected();
            break;
        case 2:
            owner.showNoItem();
            break;
        }
    }
}
