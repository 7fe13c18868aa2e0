package com.alretix.wifi.analyzertwo;

import android.os.Message;

import java.io.File;

/**
 * Thread that lists the snapshot files in the background
 * and passes them to the screen's handler.
 */
class SnapshotListThread extends Thread {
    final ViewSnapshotsScreen screen;

    SnapshotListThread(ViewSnapshotsScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        // Runs off the calling thread; the list, possibly null, goes back through screen.handler
        // instead of touching views here.
        File[] files = ViewSnapshotsScreen.snapshotDirectory.listFiles(screen.fileFilter);
        Message message = Message.obtain();
        message.what = 0;
        message.obj = files;
        screen.handler.sendMessage(message);
    }
}
