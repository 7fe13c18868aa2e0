/*
 * Listens for the platform connectivity-change broadcast, sets the main screen's sponsored-link
 * flag to whether a connection exists, then refreshes the ad banner and the options menu so both
 * show the new flag.
 */
package com.alretix.wifi.analyzertwo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

public class ConnectivityReceiver extends BroadcastReceiver {

    final MainScreen mainScreen;

    public ConnectivityReceiver(MainScreen mainScreen) {
        this.mainScreen = mainScreen;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            // A broadcast without EXTRA_NO_CONNECTIVITY reads as false here, so it counts as
            // connected and the link is shown.
            mainScreen.sponsoredLinkVisible = !intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
            mainScreen.updateAdBanner();
            mainScreen.invalidateOptionsMenuCompat();
        }
    }

}
