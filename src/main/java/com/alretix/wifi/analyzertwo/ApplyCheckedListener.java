package com.alretix.wifi.analyzertwo;

import android.content.DialogInterface;

import java.util.List;

/**
 * Applies all of the checked states in a boolean array to a list of SelectableScanResult objects.
 */
class ApplyCheckedListener implements DialogInterface.OnClickListener {
    private final List items;
    private final boolean[] checkedStates;

    ApplyCheckedListener(List items, boolean[] checkedStates) {
        this.items = items;
        this.checkedStates = checkedStates;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // checkedStates needs at least items.size() entries, matched by index, and every item must
        // be a SelectableScanResult.
        for (int i = 0; i < items.size(); i++) {
            SelectableScanResult result = (SelectableScanResult)items.get(i);
            result.setChecked(checkedStates[i]);
        }
    }
}
