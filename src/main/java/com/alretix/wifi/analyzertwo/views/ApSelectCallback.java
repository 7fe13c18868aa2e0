package com.alretix.wifi.analyzertwo.views;

import com.alretix.wifi.analyzertwo.ScanResult;
import com.alretix.wifi.analyzertwo.ScanResultListener;

/**
 * Stores the access point picked in the dialog and refreshes the meter. A null selection changes
 * nothing.
 */
class ApSelectCallback implements ScanResultListener{
    final MeterFragment meter;

    ApSelectCallback(MeterFragment fragment){
        meter = fragment;
    }

    @Override
    public void onResultSelected(ScanResult selectedResult) {
        if(selectedResult != null){
            String ssid = selectedResult.ssid;
            String bssid = selectedResult.bssid;
            // The selection is saved only when meter.isAdded() returns true; otherwise it is dropped and
            // selectDialog is left as is.
            if(meter.isAdded()){
                meter.saveAp(ssid, bssid);
                meter.updateContent();
                meter.selectDialog = null;
            }
        }
    }
}
