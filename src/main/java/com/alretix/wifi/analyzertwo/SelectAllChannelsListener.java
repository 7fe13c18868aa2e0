/*
 * Click handler that passes true to markAll on its AvailableChannels_2_4G_DialogPreference.
 */
package com.alretix.wifi.analyzertwo;

import android.view.View;

class SelectAllChannelsListener implements View.OnClickListener{
    final AvailableChannels_2_4G_DialogPreference preference;
    
    SelectAllChannelsListener(AvailableChannels_2_4G_DialogPreference preference){
        this.preference=preference;
    }

    public void onClick(View view) {
        preference.markAll(true);
    }
    
}
