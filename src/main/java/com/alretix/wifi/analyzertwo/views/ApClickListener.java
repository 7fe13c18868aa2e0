/*
 * Toggles the selected access point when a label view is tapped, then redraws the fragment.
 */
package com.alretix.wifi.analyzertwo.views;

import android.view.View;

import com.alretix.wifi.analyzertwo.ScanResultUtils;

class ApClickListener implements View.OnClickListener {
	final TimeGraphFragment fragment;

	ApClickListener(TimeGraphFragment baseFragment) {
		this.fragment = baseFragment;
	}

	@Override
	public void onClick(View v) {
		ScanResultItem item = (ScanResultItem) v.getTag();
		// The tag must be the ScanResultItem set by updateApLabels; tapping the label that already
		// matches the selection clears it, and tapping any other label selects that one.
		if (ScanResultUtils.isSameNetwork(item.result,
				this.fragment.selectedAp)) {
			this.fragment.selectedAp = null;
		} else {
			this.fragment.selectedAp = item.result;
		}
		this.fragment.updateContent();
	}
}
