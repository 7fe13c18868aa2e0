/*
 * Identifies a network by its SSID and capabilities string, so entries with equal values in both
 * fields compare as equal keys.
 */
package com.alretix.wifi.analyzertwo.views;

import com.alretix.wifi.analyzertwo.ScanResult;

class NetworkKey {
    final WifiListFragment owner;
    private String ssid;
    private String capabilities;
    
    /**
     * This constructor leaves both fields null, and equals or hashCode would throw until update is
     * called.
     */
    public NetworkKey(WifiListFragment owner) {
        this.owner = owner;
    }
    
    public NetworkKey(WifiListFragment owner, ScanResult scanResult) {
        this.owner = owner;
        this.ssid = scanResult.ssid;
        this.capabilities = scanResult.capabilities;
    }
    
    /**
     * This changes the hash, so a key must not be updated while it is stored in a hash-based
     * collection.
     */
    public void update(ScanResult scanResult) {
        this.ssid = scanResult.ssid;
        this.capabilities = scanResult.capabilities;
    }
    
    @Override
    public boolean equals(Object o) {
        boolean result = false;
        // The argument must be non-null, and it matches only objects of exactly this class.
        if (o.getClass() == getClass()) {
            NetworkKey dist = (NetworkKey) o;
            result = ssid.equals(dist.ssid) && capabilities.equals(dist.capabilities);
        }
        return result;
    }
    
    @Override
    public int hashCode() {
        return (ssid.hashCode() << 5) | capabilities.hashCode();
    }
}
