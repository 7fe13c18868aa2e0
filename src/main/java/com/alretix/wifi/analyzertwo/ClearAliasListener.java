package com.alretix.wifi.analyzertwo;

import android.content.DialogInterface;

import com.alretix.wifi.analyzertwo.views.GraphHost;

class ClearAliasListener implements
    DialogInterface.OnClickListener {
    final AliasStore dialog;
    private final GraphHost aliasStore;
    private final String bssid;

    ClearAliasListener(AliasStore dialog, GraphHost aliasStore,
            String bssid) {
        this.dialog = dialog;
        this.aliasStore = aliasStore;
        this.bssid = bssid;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The field named bssid holds what AliasStore passes, which is the alias; refresh follows
        // so the display updates.
        aliasStore.removePreference(bssid);
        aliasStore.refresh();
    }
}
