/*
 * Applies the filter dialog's checked rows as the fragment's filter list and refreshes the graph.
 */
package com.alretix.wifi.analyzertwo.views;

import android.content.DialogInterface;
import android.util.SparseBooleanArray;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

class FilterApplyListener implements DialogInterface.OnClickListener {
	final TimeGraphFragment fragment;
	private final ListView listView;
	private final List items;

	FilterApplyListener(TimeGraphFragment timeGraphFragment, ListView listView,
			List items) {
		this.fragment = timeGraphFragment;
		this.listView = listView;
		this.items = items;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// When the fragment is detached, only the dialog reference is dropped and the filter is
		// left unchanged.
		if (!this.fragment.isAdded()) {
			this.fragment.filterDialog = null;
			return;
		}

		// The list is rebuilt from scratch, so a dialog with no checked rows leaves filterList
		// null, which updateContent treats as showing every network.
		this.fragment.filterList = null;

		SparseBooleanArray checkState = this.listView
				.getCheckedItemPositions();
		if (checkState != null) {
			int count = this.listView.getCount();
			for (int i = 0; i < count; i++) {
				if (!checkState.get(i)) {
					continue;
				}

				if (this.fragment.filterList == null) {
					this.fragment.filterList = new ArrayList();
				}
				// Positions line up with items because items is the adapter's own list, in row
				// order.
				this.fragment.filterList
						.add(((ScanResultItem) this.items.get(i)).result);
			}
		}

		this.fragment.updateContent();
		this.fragment.filterDialog = null;
	}
}
