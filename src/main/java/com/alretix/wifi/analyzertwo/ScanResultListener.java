/*
 * Callback receiving the scan result a user picked, or null when the picker is cancelled.
 */
package com.alretix.wifi.analyzertwo;

public interface ScanResultListener {
    void onResultSelected(ScanResult result);
}
