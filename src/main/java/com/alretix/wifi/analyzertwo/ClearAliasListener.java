/*
 * Dialog button handler that deletes one known alias through the graph host.
 */
package com.alretix.wifi.analyzertwo;

import android.content.DialogInterface;

import com.alretix.wifi.analyzertwo.views.GraphHost;

class ClearAliasListener implements
    DialogInterface.OnClickListener {
    final AliasStore owner;
    private final GraphHost host;
    /**
     * The alias text to delete, captured when the dialog was built.
     */
    private final String alias;

    ClearAliasListener(AliasStore owner, GraphHost host,
            String alias) {
        this.owner = owner;
        this.host = host;
        this.alias = alias;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The alias is removed, then refresh follows so the display updates.
        host.removeAlias(alias);
        host.refresh();
    }
}
