/*
 * Builds a mock scan result from the SetupMocksScreen's four text inputs, appends it to the
 * screen's list and refreshes the list view.
 */
package com.alretix.wifi.analyzertwo;

import android.view.View;
import android.widget.Toast;

class AddMockClickListener implements View.OnClickListener {
    final SetupMocksScreen screen;

    AddMockClickListener(SetupMocksScreen setupMocksScreen) {
        screen = setupMocksScreen;
    }

    @Override
    public void onClick(View view) {
        ScanResult result = new ScanResult();
        result.ssid = screen.ssidInput.getText().toString();
        result.bssid = screen.bssidInput.getText().toString();
        // A frequency that is not a plain integer, such as an empty field or "2.4", shows the
        // parse error in a toast and adds nothing.
        try {
            result.frequency = Integer.valueOf(screen.frequencyInput.getText().toString());
        }
        catch (NumberFormatException e) {
            Toast.makeText(screen, "Frequency: " + e.toString(), Toast.LENGTH_LONG).show();
            return;
        }
        result.capabilities = screen.securityInput.getText().toString();
        screen.scanResults.add(result);
        screen.adapter.notifyDataSetChanged();
    }
}
