/*
 * Broadcast receiver for the scan-results-available action. It stores the raw platform results on
 * the resolver, converts them into the app's own scan result list and keeps that as the last
 * results. It then passes them to the resolver's listeners as fresh rather than cached.
 */
package com.alretix.wifi.analyzertwo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

class ScanResultsReceiver extends BroadcastReceiver {
    final AliasingScanResolver scanner;

    ScanResultsReceiver(AliasingScanResolver scanner) {
        this.scanner = scanner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored.
        if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
            scanner.scanResults = scanner.wifiManager.getScanResults();
            scanner.lastResults = com.alretix.wifi.analyzertwo.ScanResult.fromList(scanner.scanResults);
            scanner.notifyListeners(scanner.lastResults, false);
        }
    }
}
