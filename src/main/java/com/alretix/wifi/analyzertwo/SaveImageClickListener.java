/*
 * Saves a bitmap as a PNG in the snapshot directory, under the typed name or the field's hint if
 * blank, and reports the name actually used. One fixed input string turns on debug mode and saves
 * nothing.
 */
package com.alretix.wifi.analyzertwo;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class SaveImageClickListener implements DialogInterface.OnClickListener {

	final MainScreen screen;
	private final EditText nameInput;
	private final Bitmap bitmap;

	SaveImageClickListener(MainScreen screen, EditText nameInput, Bitmap bitmap) {
		this.screen = screen;
		this.nameInput = nameInput;
		this.bitmap = bitmap;
	}

	public void onClick(DialogInterface dialog, int which) {
		String name = nameInput.getText().toString().trim();
		if (name.equals("*#dbg#")) {
			screen.enableDebugMode();
			return;
		}
		if (name.length() == 0) {
			name = nameInput.getHint().toString();
		}
		try {
			ViewSnapshotsScreen.ensureStorageDir(screen);
			File f = new File(ViewSnapshotsScreen.snapshotDirectory.getPath() + "/" + name + ".png");
			// If name.png already exists, createNewFile returns false. A temp file with a
			// generated name is then created in the same directory, so the reported name differs
			// from the typed one.
			if (!f.createNewFile()) {
				// temp file prefixes need at least three characters
				f = File.createTempFile(name.length() < 3 ? name + "__" : name, ".png", ViewSnapshotsScreen.snapshotDirectory);
			}

			FileOutputStream out = new FileOutputStream(f);
			boolean result = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			// The bitmap is recycled after compress, whether or not compression succeeded.
			bitmap.recycle();
			out.close();

			// If compress returns false, no message is shown.
			if (result) {
				String chosenName = ViewSnapshotsScreen.stripExtension(f.getName());
				if (chosenName.equals(name)) {
					Toast.makeText(screen, StringIds.toastSaved, Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(screen, screen.getString(StringIds.formatSavedAs, chosenName), Toast.LENGTH_LONG).show();
				}
			}
		} catch (IOException e) {
			// After an I/O failure the save dialog opens again so the user can retry.
			MainScreen.showError(screen, e, screen.getString(StringIds.toastSaveError));
			screen.showSaveImageDialog();
		}
	}
}
