/*
 * Backs a list of the colors held by ColorsConfigScreen, plus one trailing row for adding a color.
 * The constructor reads row sizes from the screen's resources once. getView then builds or
 * recycles either the fixed add row or a ColorEntryView bound to screen.colors[position].
 * screen.colors is read on every call and never copied, so the count and contents follow that
 * array as it currently stands.
 */
package com.alretix.wifi.analyzertwo;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ColorsConfigAdapter extends BaseAdapter {

	final ColorsConfigScreen screen;
	final int entryHeight;
	final int textSize;
	final int paddingLeft;
	final int padding;

	ColorsConfigAdapter(ColorsConfigScreen screen) {
		this.screen = screen;
		this.entryHeight = screen.resources
				.getDimensionPixelSize(DimensionResourceIds.colorconfig_enry_height);
		this.textSize = screen.resources
				.getDimensionPixelSize(DimensionResourceIds.colorconfig_text_size);
		this.paddingLeft = screen.resources
				.getDimensionPixelSize(DimensionResourceIds.colorconfig_entry_padding_left);
		// Converts 5 dp to pixels with the screen's display metrics and rounds the result; for
		// example, 7.5 px at density 1.5 becomes 8.
		this.padding = Math.round(TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 5, screen.displayMetrics));
	}

	/**
	 * Returns one more than the number of colors, so a null or empty array still yields the single
	 * add row.
	 */
	public int getCount() {
		int colorCount;

		if (this.screen.colors == null) {
			colorCount = 0;
		} else {
			colorCount = this.screen.colors.length;
		}
		return 1 + colorCount;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		if (position == getCount() - 1) {
			// A recycled LinearLayout is returned unchanged, because the add row's icon and label
			// are the same every time.
			if (!(view instanceof LinearLayout)) {
				LinearLayout addRow = new LinearLayout(screen);
				view = addRow;
				addRow.setMinimumHeight(entryHeight);
				addRow.setOrientation(LinearLayout.HORIZONTAL);
				addRow.setGravity(Gravity.CENTER_VERTICAL);
				ImageView icon = new ImageView(screen);
				icon.setImageResource(
                    android.R.drawable.ic_input_add);
				addRow.addView(icon, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				TextView label = new TextView(screen);
				label.setText(StringIds.colorsConfigAdd);
				label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				addRow.addView(label, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				addRow.setMinimumHeight(entryHeight);
				addRow.setPadding(paddingLeft, padding, padding, padding);
			}
		} else {
			ColorEntryView entry;
			// Any view that is not a ColorEntryView is replaced by a new one that gets the same
			// minimum height and padding as the add row.
			if (!(view instanceof ColorEntryView)) {
				entry = new ColorEntryView(screen, screen);
				view = entry;
				entry.setMinimumHeight(entryHeight);
				entry.setPadding(paddingLeft, padding, padding, padding);
			} else {
				entry = (ColorEntryView) view;
			}
			// A position maps directly to screen.colors[position]; the last position never reaches
			// here, so the index stays in range.
			entry.setColor(screen.colors[position]);
		}
		return view;
	}
}
