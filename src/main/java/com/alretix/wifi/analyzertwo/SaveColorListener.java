/*
 * Confirm handler for the color dialog that stores the picker's current color on the config
 * screen. The color is appended as a new entry when editedPosition is -1; otherwise it overwrites
 * the entry at that position.
 */
package com.alretix.wifi.analyzertwo;

import android.content.DialogInterface;

class SaveColorListener
    implements android.content.DialogInterface.OnClickListener
{
    final ColorsConfigScreen screen;

    SaveColorListener(ColorsConfigScreen screen)
    {
        this.screen = screen;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        int color = screen.colorPicker.getCurrentColor();
        if(screen.editedPosition == -1)
        {
            int count;
            int[] grown;
            if(screen.colors == null)
                count = 0;
            else
                count = screen.colors.length;
            // The array grows by one through a copy, and a null array yields a single-color array.
            grown = new int[count + 1];
            if(screen.colors != null)
                System.arraycopy(screen.colors, 0, grown, 0, count);
            grown[grown.length - 1] = color;
            screen.setColors(grown);
        } else
        {
            // The shared defaults are cloned before editing, so the change is not written into
            // defaultColors itself.
            if(screen.colors == ColorsConfigScreen.defaultColors)
                screen.colors = ColorsConfigScreen.defaultColors.clone();
            screen.colors[screen.editedPosition] = color;
            screen.setColors(screen.colors);
        }
    }
}
