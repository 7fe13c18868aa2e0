/*
 * Dialog button handler that clears every stored alias and refreshes the alias count summary in
 * Settings; it does nothing while the alias database is null.
 */
package com.alretix.wifi.analyzertwo;

import android.content.DialogInterface;

class ClearAliasesDialogListener implements DialogInterface.OnClickListener {
    final Settings settings;

    ClearAliasesDialogListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (settings.aliasDatabase != null) {
            settings.aliasDatabase.clearAliases();
            settings.updateAliasCountSummary();
        }
    }
}
