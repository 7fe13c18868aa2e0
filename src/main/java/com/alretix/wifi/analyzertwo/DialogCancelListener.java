/*
 * Reports a cancelled dialog to the optional ScanResultListener as a selection of null, so
 * listeners must accept a null result.
 */
package com.alretix.wifi.analyzertwo;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    private final ScanResultListener callback;

    DialogCancelListener(ScanResultListener callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (callback != null) {
            callback.onResultSelected(null);
        }
    }
}
