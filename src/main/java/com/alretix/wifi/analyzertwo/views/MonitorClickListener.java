/*
 * Forwards every click on the monitored-AP label or layout to MeterFragment.showApPicker, opening
 * the access-point picker.
 */
package com.alretix.wifi.analyzertwo.views;

import android.view.View;

class MonitorClickListener implements View.OnClickListener {
    final MeterFragment meter;

    MonitorClickListener(MeterFragment fragment){
        meter = fragment;
    }

    @Override
    public void onClick(View v){
        meter.showApPicker();
    }
}
