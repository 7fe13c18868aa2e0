/*
 * Shows the current connection's DHCP and link details in a dialog when tapped. Its copy button
 * passes the same text to CopyToClipboardListener. The fragment must be attached and have an
 * activity, or the tap does nothing.
 */
package com.alretix.wifi.analyzertwo.views;

import android.app.AlertDialog;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.view.View;

import com.alretix.wifi.analyzertwo.StringIds;

class ShowDhcpInfoClickListener implements View.OnClickListener {
    final WifiListFragment owner;
    
    ShowDhcpInfoClickListener(WifiListFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View v) {
        if (owner.isAdded()) {
            Context context = owner.getActivity();
            if (context != null) {
                // Addresses come from DhcpInfo as ints, and owner.intToIpString turns each one
                // into text for the message.
                DhcpInfo dhcpInfo = owner.wifiManager.getDhcpInfo();
                WifiInfo wifiInfo = owner.wifiManager.getConnectionInfo();
                // The lease is shown in seconds plus one coarser unit. Over 86400 seconds adds
                // whole days, so 172800 adds 2 days. Over 3600 adds whole hours, so 7200 adds 2
                // hours. Exactly 3600 adds nothing, because both tests are strict.
                String message = owner.getString(StringIds.formatConnectionInformation,
                        owner.intToIpString(dhcpInfo.ipAddress),
                        owner.getString(StringIds.formatSeconds, dhcpInfo.leaseDuration) + (
                                dhcpInfo.leaseDuration > 86400 ? owner.getString(StringIds.formatDays, dhcpInfo.leaseDuration / 86400) :
                                (dhcpInfo.leaseDuration > 3600 ? owner.getString(StringIds.formatHours, dhcpInfo.leaseDuration / 3600) : "")),
                        owner.intToIpString(dhcpInfo.gateway),
                        owner.intToIpString(dhcpInfo.netmask),
                        owner.intToIpString(dhcpInfo.dns1),
                        owner.intToIpString(dhcpInfo.dns2),
                        owner.intToIpString(dhcpInfo.serverAddress),
                        wifiInfo.getLinkSpeed(),
                        WifiInfo.LINK_SPEED_UNITS,
                        wifiInfo.getHiddenSSID() ? owner.getString(StringIds.Yes) : owner.getString(StringIds.No),
                        wifiInfo.getMacAddress());
                // The title puts the SSID with the BSSID in parentheses. The close button has no
                // listener and just dismisses the dialog.
                new AlertDialog.Builder(context).setTitle(String.format("%s(%s)", wifiInfo.getSSID(), wifiInfo.getBSSID()))
                        .setMessage(message)
                        .setNegativeButton(StringIds.buttonClose, null)
                        .setPositiveButton(StringIds.buttonCopyToClipboard, new CopyToClipboardListener(this, wifiInfo, message))
                        .show();
            }
        }
    }
}
