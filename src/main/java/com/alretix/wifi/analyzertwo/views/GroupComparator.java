/*
 * Orders list groups by their representative results, reusing the owner's child comparator so
 * groups follow the same sort key and direction.
 */
package com.alretix.wifi.analyzertwo.views;

import java.util.Comparator;

class GroupComparator implements Comparator<ScanGroup> {
    final WifiListFragment owner;
    
    GroupComparator(WifiListFragment owner) {
        this.owner = owner;
    }
    
    public int compareGroups(ScanGroup lhs, ScanGroup rhs) {
        return owner.childComparator.compare(lhs.result, rhs.result);
    }
    
    @Override
    public int compare(ScanGroup lhs, ScanGroup rhs) {
        return compareGroups(lhs, rhs);
    }
}
