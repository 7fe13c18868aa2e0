/*
 * Reports the tapped scan result to the callback, then cancels the dialog that holds the list.
 * With a null callback, taps are ignored and the dialog stays open.
 */
package com.alretix.wifi.analyzertwo;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

class ScanResultClickListener implements AdapterView.OnItemClickListener {
    private final Dialog dialog;
    private final ScanResultListener callback;
    private final List results;

    ScanResultClickListener(ScanResultListener callback, List results, Dialog dialog) {
        this.callback = callback;
        this.results = results;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int pos, long id) {
        if (callback != null) {
            callback.onResultSelected((ScanResult) results.get(pos));
            dialog.cancel();
        }
    }
}
