/*
 * Applies a rename typed into the snapshot rename dialog. The trimmed input becomes the new base
 * name, placed in the file's own directory with the original extension appended. An empty or
 * unchanged name does nothing; an existing target or a failed rename shows a toast and reopens the
 * rename dialog for the same file so the user can try again; a successful rename refreshes the
 * snapshot list.
 */
package com.alretix.wifi.analyzertwo;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;

class RenameSnapshotListener implements
    DialogInterface.OnClickListener {
    final ViewSnapshotsScreen screen;
    private final EditText input;
    private final String oldName;
    private final File file;
    /**
     * Appended as is after the new name, so it has to include its leading dot.
     */
    private final String extension;

    RenameSnapshotListener(ViewSnapshotsScreen screen,
            EditText input,
            String oldName,
            File file,
            String extension) {
        this.screen = screen;
        this.input = input;
        this.oldName = oldName;
        this.file = file;
        this.extension = extension;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String name = input.getText().toString().trim();
        if (name.length() == 0 || name.equals(oldName)) {
            // no rename
            return;
        }
        
        
        // For example, parent "/data/snaps", name "home" and extension ".csv" give
        // "/data/snaps/home.csv".
        File actual = new File(
                new StringBuilder()
                    .append(file.getParent())
                    .append("/")
                    .append(name)
                    .append(extension).toString());
        
        // An existing file with the target name is never overwritten; the dialog is shown again
        // instead.
        if (actual.exists()) {
            Toast.makeText(screen, StringIds.toastAlreadyExists, Toast.LENGTH_LONG).show();
            screen.showRenameDialog(file);
        }
        else {
            boolean renamed = file.renameTo(actual);
            if (!renamed) {
                Toast.makeText(screen, StringIds.toastRenameFailed, Toast.LENGTH_LONG).show();
                screen.showRenameDialog(file);
            }
            else {
                screen.refreshSnapshots();
                ViewSnapshotsScreen.snapshots.add(ViewSnapshotsScreen.stripExtension(file.getName()));
            }
        }
    }
}
