package com.alretix.wifi.analyzertwo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

class ShortcutIconAdapter extends BaseAdapter {

	final CreateShortcutScreen screen;

	ShortcutIconAdapter(CreateShortcutScreen createshortcutscreen) {
		this.screen = createshortcutscreen;
	}

	/**
	 * iconLabels must be at least as long as iconResources, or getView throws for the last
	 * positions.
	 */
	public int getCount() {
		return CreateShortcutScreen.iconResources.length;
	}

	public Object getItem(int i) {
		return i;
	}

	public long getItemId(int i) {
		return i;
	}

	/**
	 * Any recycled LinearLayout is taken to be a select_icon_item row; label and icon are set on
	 * every call, so the old content is always replaced.
	 */
	public View getView(int i, View view, ViewGroup viewgroup) {
		if (view == null || !(view instanceof LinearLayout)) {
			view = View.inflate(screen, LayoutIds.select_icon_item, null);
		}
		TextView textview = (TextView) view.findViewById(IdRes.description);
		textview.setText(CreateShortcutScreen.iconLabels[i]);
		textview.setCompoundDrawablesWithIntrinsicBounds(
                CreateShortcutScreen.iconResources[i], 0, 0, 0);
		return view;
	}
}
