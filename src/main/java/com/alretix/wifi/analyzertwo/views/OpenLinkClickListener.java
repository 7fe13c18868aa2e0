/*
 * Opens a store page for another app when the dialog's button is pressed. If no app can open that
 * link, it falls back to a fixed download-list URL.
 */
package com.alretix.wifi.analyzertwo.views;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.alretix.wifi.analyzertwo.MyApplication;

class OpenLinkClickListener implements DialogInterface.OnClickListener {
    final WifiListFragment owner;
    
    OpenLinkClickListener(WifiListFragment owner) {
        this.owner = owner;
    }
    
    /**
     * Returns false only when no activity handles a URL other than the fallback. For the fallback
     * URL, a failure shows the exception in a toast and still counts as handled.
     */
    private boolean openUrl(String url) {
        boolean result = true;
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri);
        try {
            owner.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            if (url.equals("http://downloads.example/list")) {
                Toast.makeText(owner.wifiHelper.getContext(), e.toString(), Toast.LENGTH_LONG).show();
            } else {
                result = false;
            }
        }
        return result;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This assumes the wrapper's context is the application object; any other context would
        // fail the cast.
        MyApplication application = (MyApplication) owner.wifiHelper.getContext();
        String url = application.marketUrl("com.alretix.wifi.connecter");
        // Store URLs that contain the tested host substring skip straight to the fallback; other
        // URLs are tried first and fall back only on failure.
        if (!openUrl(url.contains("amazon.com") ?
                "http://downloads.example/list" : url)) {
            openUrl("http://downloads.example/list");
        }
        // The dialog reference is cleared after any outcome.
        owner.dialog = null;
    }
}
