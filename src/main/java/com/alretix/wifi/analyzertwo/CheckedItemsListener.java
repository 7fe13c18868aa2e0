/*
 * Records each multi-choice toggle into a shared boolean array by item index, so the caller can
 * apply the final states later.
 */
package com.alretix.wifi.analyzertwo;

import android.content.DialogInterface;

/**
 * Preserves checked items in a local array of boolean.
 */
class CheckedItemsListener implements DialogInterface.OnMultiChoiceClickListener  {
    private final boolean[] checkedStates;

    CheckedItemsListener(boolean[] checkedStates) {
        this.checkedStates = checkedStates;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // which is the item position, so the array must be at least as long as the list shown.
        checkedStates[which] = isChecked;
    }
}
