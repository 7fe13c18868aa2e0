/*
 * Opens MainScreen's online help on any dialog button click. The which argument is ignored, so
 * every button acts the same.
 */
package com.alretix.wifi.analyzertwo;

import android.content.DialogInterface;

class MainScreenClickListener implements DialogInterface.OnClickListener
{

    final MainScreen screen;

    MainScreenClickListener(MainScreen screen)
    {
        this.screen = screen;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        screen.openOnlineHelp();
    }
}
