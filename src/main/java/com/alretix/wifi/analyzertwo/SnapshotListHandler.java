/*
 * Main-thread callback for the background file listing; message code 0 carries a File array or
 * null. For that code it clears the screen's load thread. It applies the files, hides the progress
 * bar and toggles the empty view only while the screen's loading flag is still set, so a result
 * that arrives after loading was turned off is dropped.
 */
package com.alretix.wifi.analyzertwo;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.io.File;

/**
 * Handler for file scan. This uses the message passed
 * from the file scanning thread to refresh the UI.
 */
class SnapshotListHandler implements Handler.Callback {
    final ViewSnapshotsScreen screen;

    SnapshotListHandler(ViewSnapshotsScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 0) {
            screen.loadThread = null;
            if (screen.loading) {
                screen.loading = false;
                screen.files = (File[])msg.obj;
                screen.adapter.notifyDataSetChanged();
                screen.progressBar.setVisibility(View.GONE);
                
                boolean empty = screen.files == null || screen.files.length == 0;
                screen.emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
            }
        }
        // Every message is reported as handled.
        return true;
    }
}
