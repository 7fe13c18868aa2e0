package com.alretix.wifi.analyzertwo;

/**
 * Identifies a type of security an AP can support.
 */
enum SecurityType {
    UNKNOWN,
    WPA,
    WPA2,
    /**
     * Marks an AP that supports both WPA and WPA2.
     */
    WPA_WPA2
}
