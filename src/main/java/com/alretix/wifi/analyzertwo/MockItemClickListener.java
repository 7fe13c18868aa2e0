/*
 * Loads the tapped mock entry's SSID, BSSID, frequency and capabilities into the four input fields
 * of SetupMocksScreen and leaves the list unchanged. The frequency is written as decimal text, so
 * AddMockClickListener can parse it again.
 */
package com.alretix.wifi.analyzertwo;

import android.view.View;
import android.widget.AdapterView;

class MockItemClickListener implements AdapterView.OnItemClickListener {
    final SetupMocksScreen screen;

    MockItemClickListener(SetupMocksScreen setupMocksScreen) {
        screen = setupMocksScreen;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        ScanResult result = (ScanResult) screen.scanResults.get(position);
        screen.ssidInput.setText(result.ssid);
        screen.bssidInput.setText(result.bssid);
        screen.frequencyInput.setText(String.valueOf(result.frequency));
        screen.securityInput.setText(result.capabilities);
    }
}
