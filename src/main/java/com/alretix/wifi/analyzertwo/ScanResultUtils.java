package com.alretix.wifi.analyzertwo;

import android.text.TextUtils;

/**
 * Static functions for working with ScanResult objects.
 */
public class ScanResultUtils {

    /**
     * Utility method for determining if two ScanResults represent the same
     * network.
     * 
     * @param first The first network to compare.
     * @param second The second network to compare.
     * @return True if the networks have the same BSSID and the same SSID.
     */
    public static boolean isSameNetwork(ScanResult first, ScanResult second) {
        // Identity covers two nulls; past it, one null gives false. TextUtils.equals treats two
        // null SSIDs or BSSIDs as equal.
        if (first == second) {
            return true;
        }
        else if (first != null && second != null
                && TextUtils.equals(first.ssid, second.ssid) 
                && TextUtils.equals(first.bssid, second.bssid)) {
            return true;
        }
        else {
            return false;
        }
    }
}
