package com.alretix.wifi.analyzertwo;

import android.content.DialogInterface;

/**
 * Overwrites the existing alias file when confirmed.
 */
class ExportOverwriteListener implements android.content.DialogInterface.OnClickListener {
    final Settings settings;

    ExportOverwriteListener(Settings settings1) {
        settings = settings1;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        settings.exportAliases();
    }
}
