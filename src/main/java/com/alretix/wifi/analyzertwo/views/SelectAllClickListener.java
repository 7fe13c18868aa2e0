/*
 * Sets the check state of every row in the filter list from the long-press menu choice.
 */
package com.alretix.wifi.analyzertwo.views;

import android.content.DialogInterface;
import android.widget.ListView;

class SelectAllClickListener implements DialogInterface.OnClickListener {
	final FilterLongClickListener parent;
	private final ListView listView;

	SelectAllClickListener(FilterLongClickListener filterLongClickListener,
			ListView listView) {
		this.parent = filterLongClickListener;
		this.listView = listView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		int count = this.listView.getCount();

		for (int i = 0; i < count; i++) {
			// Index 0 checks every row; any other index unchecks every row, e.g. which == 1 clears
			// all five rows of a five-row list.
			this.listView.setItemChecked(i, which == 0);
		}
	}
}
