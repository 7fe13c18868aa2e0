/*
 * A tap on any row rebuilds the list's adapter from the shared color manager, so the list redraws
 * from current color records whichever row was tapped.
 */
package com.alretix.wifi.analyzertwo;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

class ColorRecordClickListener implements AdapterView.OnItemClickListener {

	final MainScreen screen;
	private final ListView listView;
	private final Context context;

	ColorRecordClickListener(MainScreen screen, ListView listView, Context context) {
		this.screen = screen;
		this.listView = listView;
		this.context = context;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position and id are ignored. A new adapter is created on every tap; the existing one is
		// not updated.
		listView.setAdapter(screen.appState.colorManager.createColorRecordAdapter(context));
	}
}
