/*
 * A list screen for editing an ordered list of ARGB colors. The colors field is the one model:
 * every change goes through setColors, which swaps the array and tells the list adapter to redraw.
 * Tapping a row, or the last row, opens dialog 1 around a single shared ColorPickerView; the OK
 * handler lives in SaveColorListener. The static defaultColors array is shared, so code that edits
 * in place clones it first, and saveColors checks by reference whether to drop the stored key.
 * Colors are written to preferences on every pause, and the instance bundle carries them, the
 * edited row and the picker color across recreation.
 */
package com.alretix.wifi.analyzertwo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;

public class ColorsConfigScreen extends ListActivity implements
		AdapterView.OnItemClickListener {	
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// -1 here means the open dialog is adding a new color rather than editing a row.
		editedPosition = savedInstanceState.getInt("being_edited");
		int[] tmpColors = savedInstanceState.getIntArray("colors");
		// onSaveInstanceState only stores the array when it is not the default reference, so a
		// missing key restores the defaults.
		setColors(tmpColors != null ? tmpColors : defaultColors);
		// The picker already exists because onCreate runs before this callback.
		colorPicker.setCurrentColor(savedInstanceState
				.getInt("dialog_color"));
	}
	
	/**
	 * Filled by the static block at the end of the class and shared by every instance, so it must
	 * never be changed in place.
	 */
	static final int[] defaultColors;
	private SharedPreferences preferences;
	DisplayMetrics displayMetrics;
	Resources resources;
	int[] colors;
	/**
	 * Row index passed to the picker dialog, or -1 when the dialog adds a color.
	 */
	int editedPosition = -1;
	/**
	 * One view reused each time dialog 1 opens; its current color is the value being edited.
	 */
	ColorPickerView colorPicker;
	
	/**
	 * Joins the values with commas: {-65536, -16776961} gives "-65536,-16776961". Null or empty
	 * input gives null.
	 */
	private static String colorsToString(int[] colors) {
		if (colors == null || colors.length == 0) {
			return null;
		} else {
			StringBuilder sb = new StringBuilder();
			int length = colors.length;
			for (int i = 0; i < length; i++) {
				sb.append(colors[i]);
				if (i != length - 1) {
					sb.append(",");
				}
			}
			return sb.toString();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle state) {
		super.onSaveInstanceState(state);		
		state.putInt("being_edited", editedPosition);
		
		// A reference check, so an edited clone of the defaults is saved even if its values match.
		if (colors != ColorsConfigScreen.defaultColors) {
			state.putIntArray("colors", colors);
		}
		
		state.putInt("dialog_color", colorPicker.getCurrentColor());
	}

	private void editColor(int position) {
		editedPosition = position;
		colorPicker.setCurrentColor(colors[position]);
		showDialog(1);
	}
	
	/**
	 * A missing key yields the shared defaultColors array itself, not a copy. A malformed string
	 * yields null from parseColors, which is returned as it is.
	 */
	public static int[] readColors(SharedPreferences preferences) {
		final String colorsString = preferences.getString(
				"customized_colors", null);
		
		return colorsString != null ? parseColors(colorsString) : defaultColors;
	}

	private static int[] parseColors(String colorsString) {
		int[] result = null;
		
		if (colorsString != null ) {
			// An empty stored string splits into one empty part, which fails to parse, so the
			// result is null.
			final String[] parts = colorsString.split("\\,");
			final int length = parts.length;
			if (length != 0) {
				result = new int[length];
				try {
					for (int i = 0; i < length; i++) {
						String part = parts[i];
						// One bad part discards the whole array: "1,x,3" gives null.
						result[i] = Integer.valueOf(part);
					}	
				} catch (NumberFormatException e) {
					result = null;
				}
			}			
		}
		
		return result;
	}	
	
	private void loadSavedColors() {
		setColors(readColors(preferences));
	}

	/**
	 * Casts the list adapter to BaseAdapter, so onCreate must have set the adapter first.
	 */
	final void setColors(int[] colors) {
		this.colors = colors;
		BaseAdapter adapter = (BaseAdapter) this.getListAdapter();
		adapter.notifyDataSetChanged();
	}

	private void saveColors() {
		// Both the default array and an empty list remove the key. After "delete all" and a pause,
		// readColors therefore returns the defaults again.
		if (colors != defaultColors && colors.length != 0) {
			preferences.edit().putString("customized_colors",
					colorsToString(colors)).commit();
		} else {
			preferences.edit()
					.remove("customized_colors").commit();
		}
	}

	private void addColor() {
		editedPosition = -1;
		// New colors start as opaque red in the picker.
		colorPicker.setCurrentColor(0xFFFF0000);
		showDialog(1);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		ContextMenu.ContextMenuInfo menuInfo = item.getMenuInfo();
		
		if (!(menuInfo instanceof AdapterView.AdapterContextMenuInfo)) {
			return true;
		}
		
		ListAdapter adapter = getListAdapter();
		AdapterView.AdapterContextMenuInfo adapterMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
		
		// With fewer than two rows nothing changes and the item is reported unhandled.
		if (adapter.getCount() < 2) {
			return false;
		}
		
		int[] arrayToChange;
		final int position = adapterMenuInfo.position;
		
		switch (item.getItemId()) {
		case CONTEXT_MOVEUP:
			if (colors != null) {
				// Swapping in place would alter defaultColors, so it is cloned first. The clone
				// then gets saved as a custom list.
				arrayToChange = (colors == defaultColors) ? colors.clone()
						: colors;
				int tmp = arrayToChange[position];
				// position - 1 stays in range because onCreateContextMenu offers "move up" only
				// for rows after the first.
				arrayToChange[position] = arrayToChange[position - 1];
				arrayToChange[position - 1] = tmp;
				setColors(arrayToChange);
			}
			break;
			
		case CONTEXT_MOVEDOWN:
			if (colors != null) {
				arrayToChange = (colors == defaultColors) ? colors.clone()
						: colors;
				int tmp = arrayToChange[position];
				// position + 1 stays in range because "move down" is offered only for rows before
				// length - 2.
				arrayToChange[position] = arrayToChange[position + 1];
				arrayToChange[position + 1] = tmp;
				setColors(arrayToChange);
			}
			break;
			
		case CONTEXT_DELETE:
			if (colors != null) {
				final int length = colors.length;
				// Builds a new array, so the defaults are never modified. Example: length 4 and
				// position 1 copies colors[0], then colors[2..3] into newColors[1..2].
				int[] newColors = new int[length - 1];
				int i = 0;
	
				if (position > 0) {
					System.arraycopy(colors, 0, newColors, 0, position);
					i = position;
				}
	
				if (position < length - 1) {
					System.arraycopy(colors, position + 1, newColors, i, length
							- position - 1);
				}
	
				setColors(newColors);
			}
			
			break;
		}

		return true;
	}
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		app = (MyApplication) getApplicationContext();		
		super.onCreate(savedInstanceState);
		ActivityHelper.setDisplayHomeAsUp(this, true);
		displayMetrics = getResources().getDisplayMetrics();
		resources = getResources();
		preferences = getSharedPreferences("preference_name",
				MODE_PRIVATE);
		colorPicker = new ColorPickerView(this);
		ListAdapter adapter = new ColorsConfigAdapter(this);
		setListAdapter(adapter);
		
		// On recreation the colors come from onRestoreInstanceState instead.
		if (savedInstanceState == null) {
			loadSavedColors();
		}
		
		// Keeps the list scrolled to the end when items are added while the end is visible.
		getListView().setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
		final ListView listView = getListView();
		listView.setOnItemClickListener(this);
		registerForContextMenu(listView);
	}
	
	private static final int CONTEXT_MOVEUP = Menu.FIRST;
	private static final int CONTEXT_MOVEDOWN = Menu.FIRST + 1;
	private static final int CONTEXT_DELETE = Menu.FIRST + 2;
	private MyApplication app;
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		if (!(menuInfo instanceof AdapterView.AdapterContextMenuInfo)) {
			return;
		}
		
		AdapterView.AdapterContextMenuInfo adapterMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;

		int length = this.getListAdapter().getCount();
		final int position = adapterMenuInfo.position;

		// The last row gets no context menu; onItemClick treats it as the add entry.
		if (position == length - 1) {
			return;
		}

		if (position != 0) {
			menu.add(0, ColorsConfigScreen.CONTEXT_MOVEUP, 0,
					StringIds.contextMoveUp);
		}
		
		// The row just above the add entry cannot move down.
		if (position < length - 2) {
			menu.add(0, ColorsConfigScreen.CONTEXT_MOVEDOWN, 0,
					StringIds.contextMoveDown);
		}
		
		menu.add(0, ColorsConfigScreen.CONTEXT_DELETE, 0,
				StringIds.contextDelete);
	}

	@Override
	public Dialog onCreateDialog(int id) {
		Dialog result = null;
		
		switch (id) {
		case 1:
			Resources resources = getResources();
			ScrollView scrollView = new ScrollView(this);
			// -1 is MATCH_PARENT for both width and height.
			scrollView.addView(colorPicker, -1, -1);
			scrollView.setMinimumWidth(
					resources.getDimensionPixelSize(DimensionResourceIds.colorpicker_min_width));
			final int padding = resources.getDimensionPixelSize(DimensionResourceIds.colorpicker_padding);
			scrollView.setPadding(padding, 0, 0, padding);			
			
			result = new AlertDialog.Builder(this).setTitle(
					StringIds.dialogPickColor).setView(scrollView)
					.setPositiveButton(android.R.string.ok,
							new SaveColorListener(this))
					.setNegativeButton(android.R.string.cancel, null).create();
			break;
		}
		
		return result;
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = new MenuInflater(this);
		menuInflater.inflate(MenuIds.colors_config_opt_menu, menu);
		return true;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// The last position is the add entry; every other row edits its color.
		if (position == getListAdapter().getCount() - 1) {
			addColor();
		} else {
			editColor(position);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final int itemId = item.getItemId();
		
		if (itemId == IdRes.colors_opt_add) {
			addColor();
		} else if (itemId == IdRes.colors_opt_restore) {
			// Sets the shared reference, so the next pause removes the stored key.
			setColors(defaultColors);
		} else if (itemId == IdRes.colors_opt_delete_all) {
			setColors(new int[0]);			
		} else if (itemId == android.R.id.home) {
			Intent intent = new Intent(this, Settings.class);
			// CLEAR_TOP reuses an existing Settings instance on the back stack instead of stacking
			// a new one.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		
		app.onActivityPause(this);
		// Saving on every pause means edits persist without an explicit save action.
		saveColors();
	}
	@Override
	public void onResume() {
		super.onResume();
		
		app.onActivityResume(this);
	}
	
	static {
		// Opaque ARGB values. The first is the same red that addColor gives the picker.
		defaultColors = new int[] {
				0xFFFF0000, 
				0xFF0000FF, 
				0xFF00FFFF, 
				0xFF00FF00, 
				0xFFFFFF00,
				0xFF888888, 
				0xFFFF80FF, 
				0xFF8000FF, 
				0xFFFF7F00, 
				0xFFFF7F7F, 
				0xFFF319A7,
				0xFF7F7FFF, 
				0xFFFFFFFF 
				
		};
	}
}
