package com.alretix.wifi.analyzertwo.views;

import android.view.MenuItem;

import com.alretix.wifi.analyzertwo.ScanResult;

import java.util.ArrayList;

/**
 * Narrows the time graph's filter to the one chosen network, then refreshes. An existing filter
 * list is cleared and reused rather than replaced.
 */
class SelectMenuItemClickListener implements MenuItem.OnMenuItemClickListener {
    private final ScanResultItem entry;
    final TimeGraphFragment owner;
    
    SelectMenuItemClickListener(TimeGraphFragment owner, ScanResultItem entry) {
        this.owner = owner;
        this.entry = entry;
    }
    
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (owner.filterList == null) {
            owner.filterList = new ArrayList<ScanResult>();
        } else {
            owner.filterList.clear();
        }
        owner.filterList.add(entry.result);
        owner.updateContent();
        return true;
    }
}
