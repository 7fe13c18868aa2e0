package com.alretix.wifi.analyzertwo.views;

import android.content.DialogInterface;

class ClearAtOnCancelListener implements DialogInterface.OnCancelListener {
    final WifiListFragment owner;
    
    ClearAtOnCancelListener(WifiListFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        owner.dialog = null;
    }
}
