/*
 * Clears the time-graph fragment's filterDialog field when the filter dialog is cancelled, so it
 * no longer refers to a gone dialog.
 */
package com.alretix.wifi.analyzertwo.views;

import android.content.DialogInterface;

class ClearFilterDialogOnCancelListener implements DialogInterface.OnCancelListener {
    final TimeGraphFragment owner;
    
    ClearFilterDialogOnCancelListener(TimeGraphFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        owner.filterDialog = null;
    }
}
