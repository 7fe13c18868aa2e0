package com.alretix.wifi.analyzertwo;

import android.content.DialogInterface;

/**
 * Replaces the current aliases from the file when confirmed.
 */
class ImportOverwriteListener implements android.content.DialogInterface.OnClickListener {
    final Settings settings;

    ImportOverwriteListener(Settings settings1) {
        settings = settings1;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        settings.importAliases();
    }
}
