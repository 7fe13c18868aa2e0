/*
 * Confirmation button handler that deletes one snapshot file and reports the outcome. A false
 * return from delete or a SecurityException each shows a long toast; on success the file name
 * without its extension is added to the screen's shared snapshots collection and the list is
 * reloaded.
 */
package com.alretix.wifi.analyzertwo;

import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;

class DeleteSnapshotListener implements DialogInterface.OnClickListener {
    final ViewSnapshotsScreen screen;
    private final File file;

    DeleteSnapshotListener(ViewSnapshotsScreen screen, File file) {
        this.screen = screen;
        this.file = file;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            boolean deleted = file.delete();
            if (!deleted) {
                Toast.makeText(screen, StringIds.toastDeleteFailed, Toast.LENGTH_LONG).show();
            }
            else {
                ViewSnapshotsScreen.snapshots.add(ViewSnapshotsScreen.stripExtension(file.getName()));
                screen.refreshSnapshots();
            }
        } catch (SecurityException e) {
            // The toast text is formatted from a string resource with the exception's description.
            Toast.makeText(screen, screen.getString(StringIds.toastDeleteFailedForReason, e.toString()), Toast.LENGTH_LONG).show();
        }
    }
}
