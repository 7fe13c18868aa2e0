package com.alretix.wifi.analyzertwo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;

import java.util.Arrays;

/**
 * Plays the wifi radio on Robolectric's shadow WifiManager: sets the networks a scan found and
 * sends the broadcast that a radio sends after a scan.
 */
public final class Radio {
    /**
     * Not instantiable; every helper is static.
     */
    private Radio() {
    }

    /**
     * Builds a framework ScanResult by setting its public fields directly. Frequency is in MHz and
     * level in dBm, as the framework uses them.
     */
    public static android.net.wifi.ScanResult network(String ssid, String bssid, String capabilities, int frequency, int level) {
        android.net.wifi.ScanResult result = new android.net.wifi.ScanResult();
        result.SSID = ssid;
        result.BSSID = bssid;
        result.capabilities = capabilities;
        result.frequency = frequency;
        result.level = level;
        return result;
    }

    public static void scan(Context context, android.net.wifi.ScanResult... networks) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Results are set before the broadcast so a receiver that reads them on delivery already
        // sees this scan.
        shadowOf(wifiManager).setScanResults(Arrays.asList(networks));
        context.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        // The broadcast is only delivered when the main looper runs; idling here means the app has
        // handled the scan before this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
