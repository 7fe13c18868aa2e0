/*
 * Opens the system Wi-Fi network picker on a long press, reporting a missing picker activity in a
 * toast.
 */
package com.alretix.wifi.analyzertwo.views;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class PickNetworkLongClickListener implements View.OnLongClickListener {
    final WifiListFragment owner;
    
    PickNetworkLongClickListener(WifiListFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public boolean onLongClick(View view) {
        if (owner.isAdded()) {
            try {
               owner.startActivity(new Intent("android.net.wifi.PICK_WIFI_NETWORK"));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(owner.wifiHelper.getContext(), e.toString(), Toast.LENGTH_LONG).show();
            }
            // The long press is consumed only when the fragment is attached; otherwise returning
            // false lets normal handling run.
            return true;
        }
        return false;
    }
}
