/*
 * Handles the filter dialog's neutral button by removing the filter so every network is shown
 * again.
 */
package com.alretix.wifi.analyzertwo.views;

import android.content.DialogInterface;

class ShowAllClickListener implements DialogInterface.OnClickListener {
	final TimeGraphFragment fragment;

	ShowAllClickListener(TimeGraphFragment timeGraphFragment) {
		this.fragment = timeGraphFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// When the fragment is detached it returns early, so neither the filter nor the dialog
		// reference changes.
		if (!this.fragment.isAdded()) {
			return;
		}

		this.fragment.filterList = null;
		this.fragment.updateContent();
		this.fragment.filterDialog = null;
	}
}
