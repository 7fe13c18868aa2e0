package com.alretix.wifi.analyzertwo.views;

import android.widget.CompoundButton;

class ToggleCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final WifiListFragment owner;
    
    ToggleCheckedListener(WifiListFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking never turns the prompt back on; only checking has an effect.
        if (isChecked) {
            owner.setPromptDisabled(true);
        }
    }
}
