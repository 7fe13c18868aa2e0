package com.alretix.wifi.analyzertwo;

import android.content.DialogInterface;

class MainScreenClickListener implements android.content.DialogInterface.OnClickListener
{

    final MainScreen screen;

    MainScreenClickListener(MainScreen mainscreen)
    {
        screen = mainscreen;
    }

    /**
     * Any button opens online help, whichever one was pressed.
     */
    public void onClick(DialogInterface dialoginterface, int i)
    {
        screen.openOnlineHelp();
    }
}
