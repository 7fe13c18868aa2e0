package com.alretix.wifi.analyzertwo.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alretix.wifi.analyzertwo.SettingsArrayIds;

class FilterLongClickListener implements AdapterView.OnItemLongClickListener {
	final TimeGraphFragment fragment;
	private final Activity activity;
	private final ListView listView;

	FilterLongClickListener(TimeGraphFragment timeGraphFragment,
			Activity activity, ListView listView) {
		this.fragment = timeGraphFragment;
		this.activity = activity;
		this.listView = listView;
	}

	/**
	 * Opens a select-all / select-none menu. Returning true consumes the long press, so the row's
	 * check state is not toggled as well.
	 */
	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position,
			long id) {
		new AlertDialog.Builder(this.activity).setItems(
				SettingsArrayIds.timeGraphFilterContext,
				new SelectAllClickListener(this, this.listView)).show();

		return true;
	}
}
