package com.alretix.wifi.analyzertwo.views;

import android.content.DialogInterface;

class ClearAdOnCancelListener implements DialogInterface.OnCancelListener {
    final TimeGraphFragment owner;
    
    ClearAdOnCancelListener(TimeGraphFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        owner.filterDialog = null;
    }
}
