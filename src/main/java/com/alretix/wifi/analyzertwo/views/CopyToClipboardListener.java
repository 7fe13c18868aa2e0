/*
 * Copies the connection details shown in the DHCP dialog to the clipboard when its button is
 * pressed, prefixed by the network's SSID and BSSID.
 */
package com.alretix.wifi.analyzertwo.views;

import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiInfo;
import android.text.ClipboardManager;

class CopyToClipboardListener implements DialogInterface.OnClickListener {
    private final WifiInfo info;
    private final String details;
    final ShowDhcpInfoClickListener owner;
    
    CopyToClipboardListener(ShowDhcpInfoClickListener owner, WifiInfo info, String details) {
        this.owner = owner;
        this.info = info;
        this.details = details;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The context is reached through the outer click listener's owning fragment; the older
        // text ClipboardManager API is used.
        ClipboardManager clipboard = (ClipboardManager)owner.owner.wifiHelper.getContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Produces the SSID, the BSSID in parentheses, a blank line, and then the details text.
        clipboard.setText(String.format("%s(%s)\n\n%s",
                info.getSSID(), info.getBSSID(), details));
    }
}
