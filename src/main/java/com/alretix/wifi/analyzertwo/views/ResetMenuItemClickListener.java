/*
 * Removes the time graph's network filter and refreshes the content. A null filterList means no
 * filter, so every history result is shown.
 */
package com.alretix.wifi.analyzertwo.views;

import android.view.MenuItem;

class ResetMenuItemClickListener implements MenuItem.OnMenuItemClickListener {
    final TimeGraphFragment owner;
    
    ResetMenuItemClickListener(TimeGraphFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        owner.filterList = null;
        owner.updateContent();
        return true;
    }
}
