/*
 * Clears the time-graph fragment's filterDialog field when any filter dialog button is pressed,
 * dropping the reference to the closed dialog.
 */
package com.alretix.wifi.analyzertwo.views;

import android.content.DialogInterface;

class ClearFilterDialogOnClickListener implements DialogInterface.OnClickListener {
    final TimeGraphFragment owner;
    
    ClearFilterDialogOnClickListener(TimeGraphFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.filterDialog = null;
    }
}
