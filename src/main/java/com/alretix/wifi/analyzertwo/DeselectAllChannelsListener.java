/*
 * Click handler that passes false to markAll on its AvailableChannels_2_4G_DialogPreference.
 */
package com.alretix.wifi.analyzertwo;

import android.view.View;

class DeselectAllChannelsListener implements View.OnClickListener{
    final AvailableChannels_2_4G_DialogPreference preference;
    DeselectAllChannelsListener(AvailableChannels_2_4G_DialogPreference preference){
        this.preference=preference;
    }

    public void onClick(View view) {
        preference.markAll(false);
    }
}
