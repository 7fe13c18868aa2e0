package com.alretix.wifi.analyzertwo.views;

import android.widget.CompoundButton;

class ToggleCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final WifiListFragment owner;
    
    ToggleCheckedListener(WifiListFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking disables the prompt and unchecking turns it back on.
        owner.setPromptDisabled(isChecked);
    }
}
