/*
 * Dialog button handler that runs the alias import in Settings, whichever button index it
 * receives.
 */
package com.alretix.wifi.analyzertwo;

import android.content.DialogInterface;

class ImportOverwriteListener implements DialogInterface.OnClickListener {
    final Settings settings;

    ImportOverwriteListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        settings.importAliases();
    }
}
