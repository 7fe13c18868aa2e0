/*
 * Holds one list group: result is the row shown in the header, and children, which may be null,
 * are the results listed under it.
 */
package com.alretix.wifi.analyzertwo.views;

import com.alretix.wifi.analyzertwo.ScanResult;

import java.util.ArrayList;

class ScanGroup {
    final WifiListFragment owner;
    public ScanResult result;
    public ArrayList<ScanResult> children;
    
    ScanGroup(WifiListFragment owner) {
        this.owner = owner;
    }
}
