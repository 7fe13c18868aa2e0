/*
 * Opens the system Wi-Fi network picker when tapped. A missing picker activity is reported in a
 * toast with the exception text instead of crashing.
 */
package com.alretix.wifi.analyzertwo.views;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class PickNetworkClickListener implements View.OnClickListener {
    final WifiListFragment owner;
    
    PickNetworkClickListener(WifiListFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View view) {
        // Does nothing while the owner is not added.
        if (owner.isAdded()) {
            try {
                // The owner's startActivity is used, which is why the fragment must be attached.
                owner.startActivity(new Intent("android.net.wifi.PICK_WIFI_NETWORK"));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(owner.wifiHelper.getContext(), e.toString(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
