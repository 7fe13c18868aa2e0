/*
 * Dialog fragment for naming an access point by its BSSID. showForBssid stores the BSSID in the
 * fragment arguments, and onCreateDialog reads it back, gets the graph host from the hosting
 * activity and builds an alert around a text field. The OK button hands the field to an alias
 * listener, and when an alias already exists a Clear button that removes it is added as well.
 */
package com.alretix.wifi.analyzertwo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;

import com.alretix.wifi.analyzertwo.views.GraphHost;
import com.alretix.wifi.analyzertwo.views.HostProvider;

/**
 * Dialog for setting an alias for a particular AP.
 */
public class AliasStore extends DialogFragment {
    /**
     * Shows the alias store dialog for the specified BSSID.
     * @param fragmentManager Where the dialog is shown.
     * @param bssid BSSID to create alias for.
     */
    public static final void showForBssid(FragmentManager fragmentManager, String bssid) {
        // The BSSID goes in the arguments Bundle, which the framework keeps when it recreates the
        // fragment.
        AliasStore dialog = new AliasStore();
        Bundle args = new Bundle();
        args.putString("bssid", bssid);
        dialog.setArguments(args);
        dialog.setShowsDialog(true);
        dialog.setCancelable(true);
        dialog.show(fragmentManager, "alias");
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String bssid = getArguments().getString("bssid");
        // Without a BSSID no dialog is built.
        if (bssid == null) {
            return null;
        }
        
        FragmentActivity activity = getActivity();
        // The hosting activity must implement HostProvider, or this cast throws
        // ClassCastException.
        GraphHost host = ((HostProvider)activity).getHost();
        
        EditText editText = (EditText)View.inflate(
                activity, LayoutIds.alias_dialog, null);
        
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
            .setTitle(getString(StringIds.formatAliasOf, bssid))
            .setView(editText);
        
        // The current alias is shown only as a hint, not as editable text, and is also passed to
        // both button listeners.
        String alias = host.getAlias(bssid);
        if (alias != null) {
            editText.setHint(alias);
            builder.setNegativeButton(
                    StringIds.labelClear,
                    new ClearAliasListener(this, host, alias));
        }
        
        builder.setPositiveButton(
                android.R.string.ok,
                new AliasDialogListener(this, editText, host, bssid, activity, alias));
        
        return builder.create();
    }
}
