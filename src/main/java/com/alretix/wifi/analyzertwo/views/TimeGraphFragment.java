/*
 * Shows each scanned network's signal level over time in a graph, above a row of clickable network
 * labels. updateContent reads parallel result and level lists from the host's scan history, keeps
 * only the networks in filterList when one is set, and finds the index of selectedAp. That index
 * goes to both the graph and the label panel. The listener classes and the filter dialog change
 * selectedAp and filterList and then call updateContent back. onAttach must run first because it
 * sets dataSource. The history listener is registered only between onResume and onPause.
 * getSnapshot renders the graph with its labels drawn underneath into one bitmap.
 */
package com.alretix.wifi.analyzertwo.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alretix.wifi.analyzertwo.ColorResourceIds;
import com.alretix.wifi.analyzertwo.DimensionResourceIds;
import com.alretix.wifi.analyzertwo.DrawableRes;
import com.alretix.wifi.analyzertwo.IdRes;
import com.alretix.wifi.analyzertwo.LayoutIds;
import com.alretix.wifi.analyzertwo.ScanHistoryListener;
import com.alretix.wifi.analyzertwo.ScanHistoryTracker;
import com.alretix.wifi.analyzertwo.ScanResult;
import com.alretix.wifi.analyzertwo.ScanResultUtils;
import com.alretix.wifi.analyzertwo.StringIds;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

public class TimeGraphFragment extends BaseFragment implements
		ScanHistoryListener {
	public static final boolean VIEW_IMAGE_SUPPORTED = true;
	public static final boolean SNAPSHOT_SUPPORTED = false;
	public static final int TYPE = 3;

	/**
	 * Bundle keys use the class's simple name as a prefix, e.g. "TimeGraphFragment-filter".
	 */
	private static final String FILTER_KEY = TimeGraphFragment.class
			.getSimpleName() + "-filter";
	private static final String CURRENT_AP_KEY = TimeGraphFragment.class
			.getSimpleName() + "-current_ap";

	private float textSize;
	private int minLabelWidth;
	/**
	 * Null means nothing is selected; matching is done with isSameNetwork rather than reference
	 * equality.
	 */
	ScanResult selectedAp;
	/**
	 * The open filter dialog, if any; onPause cancels it through dismissFilterDialog.
	 */
	Dialog filterDialog;

	/**
	 * Null means no filter; otherwise it holds the networks to show. It is saved in onSaveState
	 * and read back in onRestoreState.
	 */
	ArrayList filterList = null;

	/**
	 * Reused by every hitTest call.
	 */
	private Rect apPanelRect = new Rect();

	private View.OnClickListener apClickListener = new ApClickListener(this);

	GraphHost dataSource;
	private LinearLayout rootLayout;
	private SignalGraphView graphView;
	private View headerView;
	private View apPanel;
	private LinearLayout apLayout;
	private View noItemView;
	/**
	 * Text color for filtered networks that have no entry in the current history.
	 */
	int defaultTextColor;

	public TimeGraphFragment() {
		setHasOptionsMenu(true);
	}

	/**
	 * Builds a multi-choice list over the adapter's items and checks each row whose result matches
	 * any filterList entry. With no filter, no row is checked.
	 */
	private Dialog createFilterDialog() {
		Activity activity = getActivity();

		final ListView listView = new ListView(activity);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		// A transparent cache color hint stops the list from drawing a solid background while it
		// scrolls over the dialog.
		listView.setCacheColorHint(0);
		if (Build.VERSION.SDK_INT < 9) {
			listView.setBackgroundColor(activity.getResources().getColor(
					ColorResourceIds.dialogContentBackground));
		}

		ScanResultListAdapter adapter = new ScanResultListAdapter(this);
		List items = adapter.getItems();
		listView.setAdapter(adapter);
		// Matching uses isSameNetwork rather than equality, so saved entries still match fresh scan
		// results for the same access point.
		if (filterList != null) {
			int count = items.size();
			for (int i = 0; i < count; i++) {
				boolean isChecked = false;
				ScanResultItem item = (ScanResultItem) items.get(i);
				Iterator iterator = filterList.iterator();
				while (iterator.hasNext()) {
					ScanResult filteredResult = (ScanResult) iterator.next();

					if (ScanResultUtils.isSameNetwork(filteredResult, item.result)) {
						isChecked = true;
						break;
					}
				}
				listView.setItemChecked(i, isChecked);
			}
		}
		listView.setOnItemLongClickListener(new FilterLongClickListener(this,
				activity, listView));

		// The positive button applies the checked rows and the neutral button clears the filter.
		return new AlertDialog.Builder(activity)
				.setTitle(StringIds.titleTimeGraphFilter)
				.setView(listView)
				.setPositiveButton(StringIds.buttonFilter,
						new FilterApplyListener(this, listView, items))
				.setNeutralButton(StringIds.buttonShowAll,
						new ShowAllClickListener(this))
				.setNegativeButton(android.R.string.cancel,
						new ClearFilterDialogOnClickListener(this))
				.setOnCancelListener(new ClearFilterDialogOnCancelListener(this))
				.create();
	}

	private void dismissFilterDialog() {
		if (filterDialog != null) {
			try {
				// Any RuntimeException from cancel is swallowed, so onPause still finishes.
				filterDialog.cancel();
			} catch (RuntimeException ignored) {
			}
		}
	}

	// Lays out the AP labels in rows below paddingTop, draws them when a
	// canvas is given, and returns the height they need (0 if none).
	private int drawApLabels(Canvas canvas, int viewWidth, int paddingTop) {
		// Sizes come from dp, e.g. at density 2 innerPadding is 14 and paddingX is 20, so the
		// first label starts at x = 34.
		Activity activity = getActivity();
		if (activity == null) {
			return 0;
		}

		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) dataSource.getContext().getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getMetrics(metrics);
		int innerPadding = Math.round(TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 7f, metrics));
		int paddingX = Math.round(TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 10f, metrics));
		int x = paddingX + innerPadding;
		int y = paddingTop + paddingX;

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setTextSize(this.textSize);

		Rect textBounds = new Rect();

		// Labels are read back from the views that updateApLabels filled, so that method must have
		// run first.
		if (this.headerView.getVisibility() == View.VISIBLE) {
			// The first pass finds the tallest label so that every row has the same height.
			int maxHeight = 0;
			for (int i = 0; i < apLayout.getChildCount(); i++) {
				TextView textView = (TextView) apLayout.getChildAt(i);
				ScanResultItem item = (ScanResultItem) textView
						.getTag();
				String label = item.label;
				paint.getTextBounds(label, 0, label.length(), textBounds);
				maxHeight = Math.max(maxHeight, textBounds.height());
			}

			// A value of -1 marks that no row has been placed yet; if apLayout has no children it
			// stays -1 and the method returns 0.
			int maxY = -1;

			for (int i = 0; i < apLayout.getChildCount(); i++) {
				TextView textView = (TextView) apLayout.getChildAt(i);

				ScanResultItem item = (ScanResultItem) textView
						.getTag();
				String label = item.label;
				paint.getTextBounds(label, 0, label.length(), textBounds);

				if (maxY == -1) {
					// This is the bottom of the first row, e.g. y 20 plus maxHeight 20 plus 28
					// gives 68.
					maxY = y + maxHeight + innerPadding * 2;
				}

				int labelWidth = Math.max(this.minLabelWidth, textBounds.width()
						+ innerPadding * 2);
				// A label that would pass the right edge wraps to a new row, moving maxY down by
				// maxHeight + paddingX + 2*innerPadding, e.g. 68 to 136.
				if (x + labelWidth > viewWidth) {
					x = paddingX + innerPadding;
					maxY += maxHeight + paddingX + innerPadding * 2;
				}

				if (canvas != null) {
					int color = item.color;

					paint.setStrokeWidth(1f);
					RectF roundRect = new RectF(x, maxY - maxHeight - innerPadding
							* 2, x + labelWidth, maxY);
					// Only the selected network gets a translucent fill (alpha 70) under its
					// outline.
					if (ScanResultUtils.isSameNetwork(this.selectedAp,
							item.result)) {
						paint.setStyle(Paint.Style.FILL);
						paint.setColor(Color.argb(70, Color.red(color),
								Color.green(color), Color.blue(color)));
						canvas.drawRoundRect(roundRect, 4f, 4f, paint);
					}

					paint.setStyle(Paint.Style.STROKE);
					paint.setColor(Color.argb(255, Color.red(color),
							Color.green(color), Color.blue(color)));
					canvas.drawRoundRect(roundRect, 4f, 4f, paint);

					paint.setStrokeWidth(0f);
					paint.setColor(color);
					paint.setStyle(Paint.Style.FILL);
					// The text is centered horizontally, with its baseline innerPadding above the
					// box bottom.
					canvas.drawText(
							label,
							x + (roundRect.width() - textBounds.width()) / 2f,
							maxY - innerPadding, paint);
				}

				x += labelWidth + paddingX;
			}
			y = maxY;
		} else {
			y = -1;
		}

		if (y == -1) {
			return 0;
		}

		// Half of paddingX + innerPadding is added as a bottom margin, e.g. 136 + 17 = 153.
		return y + (paddingX + innerPadding) / 2;
	}

	/**
	 * The set holds filter entries that updateContent found no history for. Each is appended after
	 * the real items with no levels, so the selectedAp index, which counts only real items, still
	 * points at the right view.
	 */
	private void updateApLabels(TreeSet set, int selectedAp,
			ArrayList items) {
		Activity activity = getActivity();
		if (activity == null) {
			return;
		}

		List listItems;
		if (set != null) {
			listItems = new ArrayList(items);
			Iterator iterator = set.iterator();
			while (iterator.hasNext()) {
				ScanResult result = (ScanResult) iterator.next();
				listItems.add(new ScanResultItem(this.dataSource, result,
						null, this.defaultTextColor));
			}
		} else {
			listItems = items;
		}

		int count = listItems.size();
		if (count == 0) {
			this.apPanel.setVisibility(View.GONE);
			this.noItemView.setVisibility(View.VISIBLE);
		} else {
			this.apPanel.setVisibility(View.VISIBLE);
			this.noItemView.setVisibility(View.GONE);

			int viewCount = this.apLayout.getChildCount();
			// Existing TextViews are reused, and views are added or removed only to match count.
			if (viewCount < count) {
				for (int i = 0; i < count - viewCount; i++) {
					TextView view = new TextView(activity);

					registerForContextMenu(view);
					view.setMaxLines(1);
					view.setTextSize(0, this.textSize);
					view.setOnClickListener(this.apClickListener);
					view.setGravity(Gravity.CENTER);
					view.setMinimumWidth(this.minLabelWidth);

					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT, -1);
					this.apLayout.addView(view, params);
				}
			} else if (viewCount > count) {
				int removeCount = viewCount - count;
				for (int i = 0; i < removeCount; i++) {
					// Views are unregistered from the context menu before they are removed,
					// starting from the last child.
					unregisterForContextMenu(this.apLayout.getChildAt(viewCount - 1 - i));
				}
				this.apLayout.removeViews(this.apLayout.getChildCount()
						- removeCount, removeCount);
			}

			for (int i = 0; i < count; i++) {
				ScanResultItem item = (ScanResultItem) listItems
						.get(i);

				TextView view = (TextView) this.apLayout.getChildAt(i);
				view.setTag(item);
				view.setText(item.label);
				if (i == selectedAp) {
					view.setBackgroundResource(DrawableRes.ap_selector_bg_hilighted);
				} else {
					view.setBackgroundResource(DrawableRes.ap_selector_bg);
				}
				view.setTextColor(item.color);
				// The view is enabled only when the item has channel data.
				view.setEnabled(item.channels != null);
			}
		}
	}

	@Override
	public void updateContent() {
		ScanHistoryTracker tracker = this.dataSource.getScanHistory();
		// Results and levels are parallel lists, and levels.get(i) belongs to results.get(i).
		List results = tracker.getResults();
		List levels = tracker.getLevels();

		int count = results.size();

		TreeSet filteredResults;
		if (this.filterList != null) {
			// Membership is decided by the ORDER comparator, not equals. Matched entries are
			// removed, so only filter entries absent from the history are left over, and a second
			// result comparing equal to one already shown is skipped.
			filteredResults = new TreeSet(ScanHistoryTracker.ORDER);
			filteredResults.addAll(this.filterList);
		} else {
			filteredResults = null;
		}

		ArrayList items = new ArrayList();
		for (int i = 0; i < count; i++) {
			ScanResult result = (ScanResult) results.get(i);

			if ((filteredResults == null) || (filteredResults.contains(result))) {
				int color = this.dataSource.getColorManager().getColor(
						result, true);
				items.add(new ScanResultItem(this.dataSource,
						result, (int[]) levels.get(i), color));

				if (filteredResults != null) {
					filteredResults.remove(result);
				}
			}
		}

		count = items.size();
		// The value stays -1 when there is no selection or when the selected network was filtered
		// out.
		int selectedIndex = -1;
		ScanResultItem item = null;
		for (int i = 0; i < count; i++) {
			item = (ScanResultItem) items.get(i);

			if ((this.selectedAp != null)
					&& (ScanResultUtils.isSameNetwork(item.result,
							this.selectedAp))) {
				selectedIndex = i;
				break;
			}
		}

		this.graphView.setEntries(items, selectedIndex);
		updateApLabels(filteredResults, selectedIndex, items);
	}

	@Override
	public Bitmap getSnapshot() {
		Bitmap bitmap = null;
		if (this.graphView != null) {
			int width = this.graphView.getWidth();

			// A pass with a null canvas only measures the label height.
			int labelsHeight = drawApLabels(null, width, 0);
			int height = this.graphView.getHeight() + labelsHeight;

			// The bitmap is the graph plus the labels, e.g. a 400 graph and 85 of labels give 485,
			// and the labels start at y 400.
			bitmap = createBitmap(width, height);
			Canvas canvas = new Canvas(bitmap);

			canvas.drawColor(this.dataSource
					.getContext()
					.getResources()
					.getColor(android.R.color.background_dark));
			this.graphView.onDraw(canvas);

			drawApLabels(canvas, width, height - labelsHeight);
		}

		return bitmap;
	}

	@Override
	public void onScanChanged() {
		updateContent();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The activity must implement HostProvider, or the cast throws.
		this.dataSource = ((HostProvider) activity)
				.getHost();
		Resources resources = getResources();

		this.defaultTextColor = resources
				.getColor(android.R.color.secondary_text_dark);
		this.minLabelWidth = resources
				.getDimensionPixelSize(DimensionResourceIds.time_graph_ap_label_min_width);
		this.textSize = resources.getDimension(DimensionResourceIds.text_size_medium);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		menu.findItem(IdRes.opt_sort_rating).setVisible(false);
		menu.findItem(IdRes.opt_sort_list).setVisible(false);
		menu.findItem(IdRes.opt_set_my_AP).setVisible(false);
		// The filter item is offered only once the history has at least one result.
		menu.findItem(IdRes.opt_filter).setVisible(
				!this.dataSource.getScanHistory()
						.getResults().isEmpty());
		menu.findItem(IdRes.opt_select_AP).setVisible(false);
	}

	@Override
	public void onScanResultsUpdated(ArrayList list) {
		updateContent();
	}

	@Override
	public boolean hitTest(float x, float y) {
		// If the layout has a vertical divider, every point counts as a hit.
		View divider = this.rootLayout
				.findViewById(IdRes.vertical_divider);
		if (divider != null) {
			return true;
		}
		getAbsoluteBounds(this.apPanel, this.apPanelRect);

		// Otherwise it returns true only for points outside the AP panel's absolute bounds, whose
		// right and bottom edges are exclusive.
		return ((x < this.apPanelRect.left) || (x >= this.apPanelRect.right)
				|| (y < this.apPanelRect.top) || (y >= this.apPanelRect.bottom));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);

		if ((item.getItemId() == IdRes.opt_filter)
				&& (getActivity() != null)) {
			// A new dialog is built on each request so it reflects the current history and filter.
			this.filterDialog = createFilterDialog();
			this.filterDialog.show();

			return true;
		}
		return false;
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Activity activity = getActivity();
		if (activity == null) {
			return null;
		}

		// Inflating into container attaches the layout there, so it is removed again before being
		// returned to the caller.
		this.rootLayout = ((LinearLayout) inflater.inflate(
				LayoutIds.time_graph, container).findViewById(
				IdRes.time_graph));
		container.removeView(this.rootLayout);

		this.graphView = new SignalGraphView(activity);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, -1);

		// Weight 1 lets the graph take the space left over in the root layout.
		params.weight = 1.0F;
		this.graphView.setLayoutParams(params);
		this.rootLayout.addView(this.graphView);

		this.headerView = this.rootLayout
				.findViewById(IdRes.TimeGraph_Header);
		this.apPanel = this.rootLayout
				.findViewById(IdRes.TimeGraph_APPanel);
		this.apLayout = ((LinearLayout) this.rootLayout
				.findViewById(IdRes.TimeGraph_APLayout));
		this.noItemView = this.rootLayout.findViewById(IdRes.no_item);

		registerForContextMenu(this.apPanel);

		return this.rootLayout;
	}

	@Override
	public void onSaveState(Bundle outState) {
		outState.putParcelable(CURRENT_AP_KEY, this.selectedAp);
		// A null filter is stored as null and restores as no filter.
		outState.putParcelableArrayList(FILTER_KEY, this.filterList);
	}

	@Override
	public void onRestoreState(Bundle savedInstanceState) {
		this.selectedAp = ((ScanResult) savedInstanceState
				.getParcelable(CURRENT_AP_KEY));
		this.filterList = savedInstanceState
				.getParcelableArrayList(FILTER_KEY);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		if (v == this.apPanel) {
			MenuItem item = menu.add(0, 302, 0,
					StringIds.contextMenuShowAll);
			// "Show all" is disabled when there is no filter to reset.
			if (this.filterList == null) {
				item.setEnabled(false);
			}

			item.setOnMenuItemClickListener(new ResetMenuItemClickListener(this));
		} else if (v.getParent() == this.apLayout) {
			ScanResultItem item = (ScanResultItem) v.getTag();
			MenuItem option = menu.add(0, 303, 0, getString(
					StringIds.formatCxtMenuShowThisOnly, new Object[] { item.label }));

			option.setOnMenuItemClickListener(new SelectMenuItemClickListener(this,
					item));

			// "Show this only" is disabled when the filter already holds just this network.
			if ((this.filterList != null) && (this.filterList.size() == 1)
					&& (ScanResultUtils.isSameNetwork(
							(ScanResult) this.filterList.get(0), item.result))) {
				option.setEnabled(false);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		this.dataSource.getScanHistory().addListener(this);
		// Refreshing right after registering picks up any scans that happened while the fragment
		// was paused.
		updateContent();
	}

	@Override
	public void onPause() {
		super.onPause();

		// The listener is removed before the graph is cleared, so no update refills it after the
		// pause.
		this.dataSource.getScanHistory().removeListener(this);
		this.graphView.clearEntries();
		dismissFilterDialog();
	}
}
