/*
 * Handles the confirm button of an alias dialog for one BSSID. A non-empty entry is trimmed and
 * passed to the graph host. If the host refuses it, an "alias already exists" toast is shown and
 * the dialog is reopened for the same BSSID; if it accepts, the host is refreshed. An empty entry
 * reopens the dialog with a warning only when the network had no alias before; otherwise the click
 * does nothing more.
 */
package com.alretix.wifi.analyzertwo;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.alretix.wifi.analyzertwo.views.GraphHost;

class AliasDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    private final EditText aliasInput;
    private final GraphHost host;
    private final String bssid;
    private final Activity activity;
    private final String originalAlias;
    final AliasStore owner;

    AliasDialogListener(AliasStore owner, EditText aliasInput, GraphHost host, String bssid, Activity activity, String originalAlias)
    {
        this.owner = owner;
        this.aliasInput = aliasInput;
        this.host = host;
        this.bssid = bssid;
        this.activity = activity;
        this.originalAlias = originalAlias;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        // Length is tested before trimming, so input of only spaces passes this check and is
        // handed on as an empty string.
        if(aliasInput.getText().length() > 0)
        {
            if(!host.setAlias(bssid, aliasInput.getText().toString().trim()))
            {
                Toast.makeText(activity, StringIds.toastAliasAlreadyExists, Toast.LENGTH_LONG).show();
                AliasStore.showForBssid(owner.getFragmentManager(), bssid);
                return;
            } else
            {
                host.refresh();
                return;
            }
        }
        if(originalAlias == null)
        {
            Toast.makeText(activity, StringIds.toastEmptyAlias, Toast.LENGTH_LONG).show();
            AliasStore.showForBssid(owner.getFragmentManager(), bssid);
            return;
        } else
        {
            return;
        }
    }
}
