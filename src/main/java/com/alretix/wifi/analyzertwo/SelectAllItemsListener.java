package com.alretix.wifi.analyzertwo;

import android.content.DialogInterface;

import java.util.List;

/**
 * Dialog button handler that checks every item. List elements must be SelectableScanResult, or the
 * cast fails.
 */
class SelectAllItemsListener implements DialogInterface.OnClickListener
{

    private final List items;

    SelectAllItemsListener(List list)
    {
        items = list;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        for(int j = 0; j < items.size(); j++)
            ((SelectableScanResult)items.get(j)).setChecked(true);

    }
}
