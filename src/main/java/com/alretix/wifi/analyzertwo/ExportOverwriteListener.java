/*
 * Dialog button handler that runs the alias export in Settings, whichever button index it
 * receives.
 */
package com.alretix.wifi.analyzertwo;

import android.content.DialogInterface;

class ExportOverwriteListener implements DialogInterface.OnClickListener {
    final Settings settings;

    ExportOverwriteListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        settings.exportAliases();
    }
}
