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
		// Padding is 5 dp converted to pixels, rounded, for example 10 px at a density of 2.0.
		this.padding = Math.round(TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 5, screen.displayMetrics));
	}

	/**
	 * The list always has one extra row after the colors, the "add" entry, so a null color array
	 * still yields a count of 1.
	 */
	public int getCount() {
		int i = 0;

		if (this.screen.colors == null) {
			i = 0;
		} else {
			i = this.screen.colors.length;
		}
		return (1 + i);
	}

	public Object getItem(int i) {
		return i;
	}

	public long getItemId(int i) {
		return i;
	}

	/**
	 * The last position is the "add" row, a LinearLayout with an icon and a label; all other
	 * positions are ColorEntryView rows.
	 */
	public View getView(int i, View view, ViewGroup viewgroup) {
		ColorsConfigScreen colorsconfigscreen;
		colorsconfigscreen = screen;
		if (i == -1 + getCount()) {
			// A recycled view is reused only if it has the right class, because the two row kinds
			// share one adapter and may be passed in for the wrong position.
			if (view == null || !(view instanceof LinearLayout)) {
				LinearLayout linearlayout = new LinearLayout(colorsconfigscreen);
				view = linearlayout;
				linearlayout.setMinimumHeight(entryHeight);
				LinearLayout linearlayout1 = linearlayout;
				linearlayout1.setOrientation(LinearLayout.HORIZONTAL);
				linearlayout1.setGravity(Gravity.CENTER_VERTICAL);
				ImageView imageview = new ImageView(colorsconfigscreen);
				imageview.setImageResource(
                    android.R.drawable.ic_input_add);
				linearlayout1.addView(imageview, new LinearLayout.LayoutParams(
						-2, -2));
				TextView textview = new TextView(colorsconfigscreen);
				textview.setText(StringIds.colorsConfigAdd);
				textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				linearlayout1.addView(textview, new LinearLayout.LayoutParams(
						-2, -2));
				linearlayout1.setMinimumHeight(entryHeight);
				linearlayout1.setPadding(paddingLeft, padding, padding, padding);
			}
		} else {
			ColorEntryView coloredittext;
			if (view == null || !(view instanceof ColorEntryView)) {
				coloredittext = new ColorEntryView(screen, colorsconfigscreen);
				view = coloredittext;
				coloredittext.setMinimumHeight(entryHeight);
				coloredittext.setPadding(paddingLeft, padding, padding, padding);
			} else {
				coloredittext = (ColorEntryView) view;
			}
			// Position i maps directly to screen.colors[i]; the last position never reaches here,
			// so the index stays in range.
			coloredittext.setColor(screen.colors[i]);
		}
		return view;
	}
}
