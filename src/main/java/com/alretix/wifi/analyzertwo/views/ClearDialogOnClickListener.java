/*
 * Clears the owning list fragment's dialog field when any dialog button is pressed, so the field
 * stops referring to the closed dialog.
 */
package com.alretix.wifi.analyzertwo.views;

import android.content.DialogInterface;

class ClearDialogOnClickListener implements DialogInterface.OnClickListener {
    final WifiListFragment owner;
    
    ClearDialogOnClickListener(WifiListFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.dialog = null;
    }
}
