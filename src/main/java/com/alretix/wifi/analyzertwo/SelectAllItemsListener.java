/*
 * Dialog button handler that checks every SelectableScanResult in its list; each element must be
 * one, or the cast throws ClassCastException.
 */
package com.alretix.wifi.analyzertwo;

import android.content.DialogInterface;

import java.util.List;

class SelectAllItemsListener implements DialogInterface.OnClickListener
{

    private final List items;

    SelectAllItemsListener(List items)
    {
        this.items = items;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        for(int i = 0; i < items.size(); i++)
            ((SelectableScanResult)items.get(i)).setChecked(true);

    }
}
