/*
 * Handles a pick in the alias management menu. Item 0 opens Settings dialog 1, item 1 leads to
 * export and item 2 leads to import. Export and import both do nothing while the alias database is
 * null. Each first checks for the alias file, showing a further dialog when an existing file or
 * existing aliases are involved and otherwise running at once. Any other index is ignored.
 */
package com.alretix.wifi.analyzertwo;

import android.content.DialogInterface;

import java.io.IOException;

class ManageAliasesItemListener implements DialogInterface.OnClickListener {
    final Settings settings;

    ManageAliasesItemListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
        default:
            break;

        case 0:
            settings.showDialog(1);
            break;

        case 1:
            if (settings.aliasDatabase != null) {
                // With no aliases there is nothing to export, so only an error is shown.
                if (settings.aliasDatabase.countAliases()== 0) {
                    settings.showErrorDialog(settings.getString(StringIds.noAliasToExport));
                }
                else {
                    try {
                        // An existing file leads to dialog 2 instead of a direct export; a failed
                        // existence check shows the exception text.
                        if (AliasFileIO.aliasFileExists(settings.app)) {
                            settings.showDialog(2);
                        }
                        else {
                            settings.exportAliases();
                        }
                    }
                    catch (IOException e) {
                        settings.showErrorDialog(e.toString());
                    }
                }
            }
            break;

        case 2:
            if (settings.aliasDatabase != null) {
                boolean exists;
                try {
                    exists = AliasFileIO.aliasFileExists(settings.app);
                } catch (IOException e) {
                    settings.showErrorDialog(e.toString());
                    break;
                }
                if (exists) {
                    // Importing into an empty database needs no prompt; with aliases present,
                    // dialog 3 is shown first.
                    if (settings.aliasDatabase.countAliases() > 0) {
                        settings.showDialog(3);
                    }
                    else {
                        settings.importAliases();
                    }
                }
                else {
                    // Without a file to import, the error message names the expected file path.
                    settings.showErrorDialog(settings.getString(StringIds.noAliasFile, AliasFileIO.aliasFile.getPath()));
                }
            }
            break;
        }
    }
}
