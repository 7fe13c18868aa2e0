package com.alretix.wifi.analyzertwo.views;

import com.alretix.wifi.analyzertwo.ScanResult;

/**
 * Pairs a scan result with its graph channels, color and display label. The label is resolved once
 * here, so a later alias change shows only in newly built items.
 */
class ScanResultItem {
    public ScanResult result;
    public int[] channels;
    public int color;
    public String label;
    
    public ScanResultItem(GraphHost host, ScanResult result, int[] channels, int color) {
        this.result = result;
        this.channels = channels;
        this.color = color;
        this.label = host.getAliasOrDefault(this.result.ssid, this.result.bssid);
    }
}
