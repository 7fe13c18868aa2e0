/*
 * Passes wifi broadcasts to the main screen. A wifi on/off change goes through whole. A network
 * state change pauses scanning while an IP address is being obtained and resumes it at the next
 * other state. The current view is refreshed after every broadcast.
 */
package com.alretix.wifi.analyzertwo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

public class WifiStateReceiver extends BroadcastReceiver {

    final MainScreen mainScreen;

    public WifiStateReceiver(MainScreen mainScreen) {
        this.mainScreen = mainScreen;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("android.net.wifi.WIFI_STATE_CHANGED")) {
            mainScreen.onWifiStateChanged(intent);
        } else if (action.equals("android.net.wifi.STATE_CHANGE")) {
            // The network info extra is cast and read directly, so this branch needs the broadcast
            // to carry it.
            NetworkInfo.DetailedState state = ((NetworkInfo)intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO)).getDetailedState();
            // The scanSuspended flag makes both transitions happen once. Repeated OBTAINING_IPADDR
            // broadcasts do not reset the timer again.
            if (state == NetworkInfo.DetailedState.OBTAINING_IPADDR) {
                if (!mainScreen.scanSuspended) {
                    mainScreen.scanSuspended = true;
                    mainScreen.cancelScanMessages();
                    mainScreen.resetScanTimer();
                }
            } else if (mainScreen.scanSuspended) {
                mainScreen.scanSuspended = false;
                mainScreen.scheduleScan(true);
                mainScreen.cancelScanTimer();
            }
        }

        // Runs for every broadcast received, even one whose action matched neither branch.
        mainScreen.refreshCurrentView();
    }

}
