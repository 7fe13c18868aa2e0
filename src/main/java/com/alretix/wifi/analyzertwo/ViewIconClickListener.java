/*
 * Switches the main screen to the view that the icon manager maps to the clicked view's id.
 */
package com.alretix.wifi.analyzertwo;

import android.view.View;

class ViewIconClickListener implements View.OnClickListener {

	final MainScreen screen;

	ViewIconClickListener(MainScreen screen) {
		this.screen = screen;
	}

	public void onClick(View v) {
		int id = v.getId();
		screen.switchView(screen.iconManager.getViewByIconId(id));
	}
}
