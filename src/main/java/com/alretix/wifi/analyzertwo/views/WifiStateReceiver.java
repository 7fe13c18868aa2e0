/*
 * Forwards Wi-Fi broadcasts to the list fragment. A network state change passes on its NetworkInfo
 * extra. A supplicant state change passes on the new state and error code. Other actions are
 * dropped.
 */
package com.alretix.wifi.analyzertwo.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;

class WifiStateReceiver extends BroadcastReceiver {
    final WifiListFragment owner;
    
    WifiStateReceiver(WifiListFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts are ignored while the owner is not added.
        if (!owner.isAdded()) {
            return;
        }
        
        String action = intent.getAction();
        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            NetworkInfo netinfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            owner.onNetworkStateChanged(netinfo);
        } else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {
            SupplicantState state = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
            // When the broadcast carries no supplicant error extra, the error code is -1.
            int errorCode = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, -1);
            owner.onSupplicantStateChanged(state, errorCode);
        }
    }
}
