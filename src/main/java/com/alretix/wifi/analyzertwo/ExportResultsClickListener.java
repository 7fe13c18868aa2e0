/*
 * Handles confirmation of the export dialog. It takes the typed name, or the field's hint if the
 * name is blank, exports the snapshot list under that name, and reports the name actually used.
 */
package com.alretix.wifi.analyzertwo;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import java.io.IOException;
import java.util.List;

class ExportResultsClickListener implements DialogInterface.OnClickListener {

	final MainScreen screen;
	private final EditText nameInput;
	private final List snapshotList;

	ExportResultsClickListener(MainScreen screen, EditText nameInput, List snapshotList) {
		this.screen = screen;
		this.nameInput = nameInput;
		this.snapshotList = snapshotList;
	}

	public void onClick(DialogInterface dialog, int which) {
		String name = nameInput.getText().toString().trim();
		// Input made only of spaces trims to empty, so the hint is used as the name.
		if (name.length() == 0) {
			name = nameInput.getHint().toString();
		}

		try {
			String chosenName = ViewSnapshotsScreen.exportScanResults(screen, name, snapshotList);
			// exportScanResults can return a name other than the one requested; in that case the
			// saved-as message shows the returned name.
			if (chosenName.equals(name)) {
				Toast.makeText(screen, StringIds.toastSaved, Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(screen, screen.getString(StringIds.formatSavedAs, chosenName), Toast.LENGTH_LONG).show();
			}
		} catch (IOException e) {
			// After an I/O failure the export dialog opens again so the user can retry. A runtime
			// failure only reports the error.
			MainScreen.showError(screen, e, screen.getString(StringIds.toastSaveError));
			screen.showExportResultsDialog();
		} catch (RuntimeException e) {
			MainScreen.showError(screen, e, screen.getString(StringIds.toastSaveError));
		}
	}
}
