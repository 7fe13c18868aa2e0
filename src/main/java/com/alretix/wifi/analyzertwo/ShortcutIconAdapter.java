/*
 * Lists the shortcut icons of CreateShortcutScreen, one row per iconResources entry, with each row
 * showing iconLabels[position] beside its drawable.
 */
package com.alretix.wifi.analyzertwo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

class ShortcutIconAdapter extends BaseAdapter {

	final CreateShortcutScreen screen;

	ShortcutIconAdapter(CreateShortcutScreen screen) {
		this.screen = screen;
	}

	public int getCount() {
		return CreateShortcutScreen.iconResources.length;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		// A recycled LinearLayout is rebound; any other view is replaced by a freshly inflated
		// select_icon_item row.
		if (!(view instanceof LinearLayout)) {
			view = View.inflate(screen, LayoutIds.select_icon_item, null);
		}
		TextView description = (TextView) view.findViewById(IdRes.description);
		// iconLabels is indexed by the same position, so it needs at least as many entries as
		// iconResources.
		description.setText(CreateShortcutScreen.iconLabels[position]);
		description.setCompoundDrawablesWithIntrinsicBounds(
                CreateShortcutScreen.iconResources[position], 0, 0, 0);
		return view;
	}
}
