/*
 * Clears the owning list fragment's dialog field when the dialog is cancelled, so it no longer
 * points at a dismissed dialog.
 */
package com.alretix.wifi.analyzertwo.views;

import android.content.DialogInterface;

class ClearDialogOnCancelListener implements DialogInterface.OnCancelListener {
    final WifiListFragment owner;
    
    ClearDialogOnCancelListener(WifiListFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        owner.dialog = null;
    }
}
