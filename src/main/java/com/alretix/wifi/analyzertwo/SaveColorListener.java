package com.alretix.wifi.analyzertwo;

import android.content.DialogInterface;

class SaveColorListener
    implements android.content.DialogInterface.OnClickListener
{
    final ColorsConfigScreen screen;

    SaveColorListener(ColorsConfigScreen colorsconfigscreen)
    {
        screen = colorsconfigscreen;
    }

    /**
     * editedPosition -1 means the picked color is appended, growing a null array to one element.
     * Otherwise the entry is replaced in place, and the shared defaultColors array is cloned first
     * so it is never written to.
     */
    public void onClick(DialogInterface dialoginterface, int i)
    {
        i = screen.colorPicker.getCurrentColor();
        if(screen.editedPosition == -1)
        {
            int j;
            int ai1[];
            if(screen.colors == null)
                j = 0;
            else
                j = screen.colors.length;
            ai1 = new int[j + 1];
            if(screen.colors != null)
                System.arraycopy(screen.colors, 0, ai1, 0, j);
            ai1[ai1.length - 1] = i;
            screen.setColors(ai1);
        } else
        {
            if(screen.colors == ColorsConfigScreen.defaultColors)
                screen.colors = (int[])ColorsConfigScreen.defaultColors.clone();
            screen.colors[screen.editedPosition] = i;
            screen.setColors(screen.colors);
        }
    }
}
