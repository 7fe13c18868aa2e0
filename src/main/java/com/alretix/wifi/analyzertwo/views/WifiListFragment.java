/*
 * Shows Wi-Fi scan results as an expandable list under a header that reports the current
 * connection state. Results arriving through onScanResultsUpdated are merged into ScanGroup rows,
 * one per network sharing an SSID and parsed security. Each row is then sorted by the order stored
 * in the preferences and re-expanded from a bounded set of recently expanded networks. The header
 * is rewritten by the show* methods from WifiManager queries and from the broadcast receiver,
 * which is registered in onResume and unregistered in onPause. onAttach must run before anything
 * that reads prefs or wifiHelper, and createView must set rootView and listView before
 * onCreateView attaches the adapter.
 */
package com.alretix.wifi.analyzertwo.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alretix.wifi.analyzertwo.AliasStore;
import com.alretix.wifi.analyzertwo.ChannelInfo;
import com.alretix.wifi.analyzertwo.DimensionResourceIds;
import com.alretix.wifi.analyzertwo.DrawableRes;
import com.alretix.wifi.analyzertwo.IdRes;
import com.alretix.wifi.analyzertwo.LayoutIds;
import com.alretix.wifi.analyzertwo.ProgressTextView;
import com.alretix.wifi.analyzertwo.ScanResult;
import com.alretix.wifi.analyzertwo.SecurityInfo;
import com.alretix.wifi.analyzertwo.StringIds;
import com.alretix.wifi.analyzertwo.WifiChannels;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public class WifiListFragment extends BaseFragment 
implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener,	
ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnGroupExpandListener {

	
	public final static int TYPE = 0;
	public final static boolean VIEW_IMAGE_SUPPORTED = false;// NO IMAGE
	public final static boolean SNAPSHOT_SUPPORTED = true;

	private final static int				NO_ITEM_DELAY					= 500;

	/**
	 * Indexed by WifiManager.calculateSignalLevel(level, 4), which yields 0 to 3, so each array
	 * must keep exactly four entries; this set is used for networks whose parsed encryption is
	 * null.
	 */
	private final static int[]				signalIcons						= { DrawableRes.ic_wifi_signal_1,
			DrawableRes.ic_wifi_signal_2, DrawableRes.ic_wifi_signal_3, DrawableRes.ic_wifi_signal_4						};

	/**
	 * Same indexing as signalIcons, chosen when the parsed encryption is non-null.
	 */
	private final static int[]				lockSignalIcons					= { DrawableRes.ic_wifi_lock_signal_1,
			DrawableRes.ic_wifi_lock_signal_2, DrawableRes.ic_wifi_lock_signal_3, DrawableRes.ic_wifi_lock_signal_4	};

	// shared parse buffers for capability strings
	static SecurityInfo						scanInfoA						= new SecurityInfo();
	/**
	 * Both isSameNetwork and fillEntryView overwrite scanInfoA, so its fields are only meaningful
	 * right after the parseInto call that filled it.
	 */
	static SecurityInfo						scanInfoB						= new SecurityInfo();

	GraphHost								wifiHelper;
	WifiManager								wifiManager;

	private String							groupModeKey;
	private String							fullSecurityKey;

	private ScanResultExpandableAdapter		adapter;
	/**
	 * Rebuilt from scratch by buildScanGroups; list positions here are the group positions used by
	 * the adapter, the click listeners and the context menu.
	 */
	ArrayList<ScanGroup>					scanGroups						= new ArrayList<ScanGroup>();
	/**
	 * Starts as the immutable empty list and is reset to it in onPause, which hides the snapshot
	 * menu item until fresh results arrive.
	 */
	private List<ScanResult>				scanResults						= Collections.emptyList();
	private ExpandableListView				listView;
	private View							rootView						= null;
	/**
	 * Carries two delayed message types: 1 for the one-second IP retry and 2 for the no-item view,
	 * each cancelled by removeMessages with the same code.
	 */
	private Handler							handler							= new ScanStateHandler(this);
	private BroadcastReceiver				wifiReceiver					= new WifiStateReceiver(
			this);
	private IntentFilter					wifiStateFilter;

	/**
	 * Cleared while expandGroups restores expansion in code, so those programmatic expands are not
	 * recorded again as user expansions.
	 */
	private boolean							expandEventsEnabled				= true;

	Dialog									dialog;

	/**
	 * Keeps recently expanded groups; the oldest one is dropped once the limit
	 * is reached.
	 */
	private LinkedHashSet<NetworkKey>		recentEntries					= new LinkedHashSet<NetworkKey>();
	/**
	 * Once the set holds 20 keys, addRecentEntry drops the oldest insertion before adding.
	 */
	private final int						maxRecentEntries				= 20;
	/**
	 * A place holder for lookup purpose. should never be put into the map.
	 */
	private NetworkKey						lookupKey					= new NetworkKey(
			this);

	/**
	 * Used only when the stored sort type is not 100; childComparator then orders the members
	 * inside each group.
	 */
	private Comparator<ScanGroup>			groupComparator					= new GroupComparator(
			this);
	Comparator<ScanResult>					childComparator					= new ScanResultComparator(
			this);

	private View.OnClickListener connectionStateClickListener = new PickNetworkClickListener(
			this);
	private View.OnLongClickListener connectionStateLongClickListener = new PickNetworkLongClickListener(
			this);
	private View.OnClickListener ipLayoutClickListener = new ShowDhcpInfoClickListener(
			this);

	/**
	 * Passed as the buffer to WifiChannels.fillChannelInfo for every row that shows a concrete
	 * frequency.
	 */
	ChannelInfo							channelInfo = new ChannelInfo();

	/**
	 * Both are read once from dimension resources in onAttach and applied as row padding in
	 * fillEntryView; children get the extra left inset.
	 */
	private int								entryPaddingBottom				= 0;
	private int								entryChildPaddingLeft			= 0;

	// pairs of menu item id and sort type
	private static final int[] sortOptionIds = { 
		IdRes.opt_sort_list_ab, 0,
		IdRes.opt_sort_list_by_channel,	1,
		IdRes.opt_sort_list_by_natural,	100,
		IdRes.opt_sort_list_by_openness, 3,
		IdRes.opt_sort_list_by_strength, 2
	};
	
	/**
	 * Maps a sort type to its menu item id by scanning the odd slots of sortOptionIds; for example
	 * type 2 returns opt_sort_list_by_strength, and an unmapped type returns -1.
	 */
	private static int getSortIdAt(int sortType) {
		for (int x = 1; x < sortOptionIds.length; x+=2) {
			if (sortOptionIds[x] == sortType) {
				return sortOptionIds[x-1];
			}
		}
		return -1;
	}
	/**
	 * Reverse of getSortIdAt: scans the even slots for the menu id and returns the paired type, so
	 * opt_sort_list_by_natural gives 100 and a non-sort item gives -1.
	 */
	private static int getSortIndex(int id) {
		for (int x = 0; x < sortOptionIds.length; x+=2) {
			if (sortOptionIds[x] == id) {
				return sortOptionIds[x+1];
			}
		}
		return -1;
	}
	/**
	 * 100 is the default and means natural order, in which sortScanGroups leaves the scan order
	 * untouched.
	 */
	final int getSortBy() {
		return prefs.getInt("sort_list_by", 100);
	}
	final boolean isSortAscending() {
		return prefs.getBoolean("sort_list_asc", true);
	}

	private SharedPreferences				prefs;

	/**
	 * Options menu support lets onPrepareOptionsMenu and onOptionsItemSelected drive the sort
	 * items.
	 */
	public WifiListFragment() {
		setRetainView(true);
		setHasOptionsMenu(true);
	}

	/**
	 * Checked when an external connecter is missing and before offering the Connect context item.
	 */
	private boolean isPromptDisabled() {
		return prefs.getBoolean("donot_show_wificonnector_prompt",
				false);
	}

	/**
	 * commit writes synchronously, so the value is stored before the next read.
	 */
	void setPromptDisabled(boolean disabled) {
		prefs.edit().putBoolean("donot_show_wificonnector_prompt", disabled).commit();
	}

	/**
	 * The preference key comes from a string resource loaded in onAttach, so this is only valid
	 * after attach.
	 */
	private boolean isGroupModeForList() {
		return prefs.getBoolean(groupModeKey, true);
	}

	private boolean isFullSecurityEnabled() {
		return prefs.getBoolean(fullSecurityKey, false);
	}

	/**
	 * Merges results into groups when group mode is on, otherwise wraps each result in its own
	 * group. In group mode each origin at index x absorbs every later result with the same SSID
	 * and parsed security. The absorbed results are removed from the working copy so they never
	 * start a group of their own.
	 */
	private void buildScanGroups() {
		scanGroups.clear();
		ArrayList<ScanResult> scanResults2 = new ArrayList<ScanResult>(
				scanResults);
		boolean sameFreq;
		boolean sameBss;
		// The size is re-read on every pass because the inner loop shrinks the working copy.
		for (int x = 0; x < scanResults2.size(); x++) {
			ScanGroup scanGroup = new ScanGroup(this);
			ScanResult origin = scanResults2.get(x);
			if (isGroupModeForList()) {
				int strength = origin.level;
				int strongestIndex = -1;
				sameFreq = true;
				sameBss = true;
				// Walking from the end down to x+1 lets removal happen without skipping entries,
				// since removing index y never shifts indices below it.
				for (int y = scanResults2.size()-1; y > x; y--) {
					ScanResult entry = scanResults2.get(y);
					if (isSameNetwork(origin, entry)) {
						if (scanGroup.children == null) {
							scanGroup.children = new ArrayList<ScanResult>();
						}
						scanGroup.children.add(entry);
						// Only the working copy shrinks; scanResults keeps every result.
						scanResults2.remove(entry);
						if (entry.level > strength) {
							strength = entry.level;
							strongestIndex = scanGroup.children.size() - 1;
						}
						if (sameFreq) {
							sameFreq = entry.frequency == origin.frequency;
						}
						if (sameBss) {
							sameBss = TextUtils.equals(origin.bssid,
									entry.bssid);
						}
					}
				}
				// With no matches the origin itself becomes the group result, and sameFreq and
				// sameBss stay true, so the origin is never modified. With matches the strongest
				// member is cloned, so setting -1 or "" below changes only the clone. Children
				// were collected from the highest index down, so appending the origin and
				// reversing leaves the origin first and the rest in scan order.
				if (scanGroup.children == null) {
					scanGroup.result = origin;
				} else {
					// various bssids
					scanGroup.result = (ScanResult) (strongestIndex == -1 ? origin
							: scanGroup.children.get(strongestIndex)).clone();
					scanGroup.children.add(origin);
					Collections.reverse(scanGroup.children);
				}
				// A frequency of -1 and an empty BSSID mark a group whose members differ;
				// fillEntryView shows "..." for them.
				if (!sameFreq) {
					scanGroup.result.frequency = -1;
				}
				if (!sameBss) {
					scanGroup.result.bssid = "";
				}
			} else {
				scanGroup.result = scanResults2.get(x);
			}
			scanGroups.add(scanGroup);
		}
	}

	private void sortScanGroups() {
		// Natural order (100) skips sorting at the group level and inside groups.
		if (getSortBy() != 100) {
			Collections.sort(scanGroups, groupComparator);
			for (ScanGroup grp : scanGroups) {
				if (grp.children != null) {
					Collections.sort(grp.children, childComparator);
				}
			}
		}
	}

	/**
	 * Restores each group's expansion from recentEntries by position, so it must run after sorting
	 * has fixed the final group order.
	 */
	private void expandGroups() {
		expandEventsEnabled = false;
		int count = scanGroups.size();
		for (int grpIndex = 0; grpIndex < count; grpIndex++) {
			ScanGroup grp = scanGroups.get(grpIndex);
			if (isRecentEntry(grp.result)) {
				listView.expandGroup(grpIndex);
			} else
				listView.collapseGroup(grpIndex);
		}
		expandEventsEnabled = true;
	}

	/**
	 * This shows the "not connected" header state rather than hiding the header, and it also hides
	 * the DHCP details.
	 */
	private void hideConnectionState() {
		showAuthError(false);
		hideDetails();
	}

	/**
	 * Fills the gateway, netmask, DNS and server fields from WifiManager.getDhcpInfo, converted
	 * with intToIpString. It returns false without touching WifiManager when the layout has no
	 * details view.
	 */
	private boolean showDetails() {
		View detailView = findInRootView(IdRes.details_layout);
		if (detailView == null) {
			return false;
		}
		DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
		((TextView) detailView.findViewById(IdRes.gateway))
				.setText(intToIpString(dhcpInfo.gateway));
		((TextView) detailView.findViewById(IdRes.netmask))
				.setText(intToIpString(dhcpInfo.netmask));
		((TextView) detailView.findViewById(IdRes.dns1))
				.setText(intToIpString(dhcpInfo.dns1));
		((TextView) detailView.findViewById(IdRes.dns2))
				.setText(intToIpString(dhcpInfo.dns2));
		((TextView) detailView.findViewById(IdRes.server_ip))
				.setText(intToIpString(dhcpInfo.serverAddress));
		detailView.setVisibility(View.VISIBLE);
		return true;
	}

	/**
	 * Returns false when the layout has no details view, so callers can use it on layouts without
	 * that panel.
	 */
	private boolean hideDetails() {
		View detailView = findInRootView(IdRes.details_layout);
		if (detailView == null) {
			return false;
		}
		detailView.setVisibility(View.GONE);
		return true;
	}

	/**
	 * Shows the progress spinner with the disconnecting label, hides the address fields, and makes
	 * a header tap use the pick-network listener.
	 */
	private void showDisconnecting() {
		// hide ip or other fields, whatever from last connection
		cancelPendingRefresh();
		ImageView connectionStateImage = (ImageView) findInRootView(IdRes.List_ConnectionState_ImageView);
		ProgressBar connectingProgress = (ProgressBar) findInRootView(IdRes.List_Connecting_ProgressBar);
		TextView connectionStateText = (TextView) findInRootView(IdRes.Main_ConnectState_TextView);
		TextView connectedAPText = (TextView) findInRootView(IdRes.Main_ConnectedAP_TextView);
		TextView ssidView = (TextView) findInRootView(IdRes.connected_ssid);
		TextView bssidView = (TextView) findInRootView(IdRes.connected_bssid);
		View ipaddressLayout = findInRootView(IdRes.List_IPAddress_Layout);

		connectionStateImage.setVisibility(View.GONE);
		connectingProgress.setVisibility(View.VISIBLE);
		connectionStateText.setText(StringIds.labelDisonnecting);
		connectedAPText.setVisibility(View.GONE);
		// connected_ssid and connected_bssid exist only in some layouts, so their presence is
		// tested together through ssidView.
		if (ssidView != null){
			ssidView.setVisibility(View.GONE);
			bssidView.setVisibility(View.GONE);
		}
		ipaddressLayout.setVisibility(View.GONE);
		hideDetails();
		findInRootView(IdRes.List_ConnectionState_Layout).setOnClickListener(
				connectionStateClickListener);
	}

	/**
	 * Falls back to the not-connected header when the platform reports no SSID or BSSID; otherwise
	 * it mirrors showDisconnecting with the authenticating label.
	 */
	private void showAuthenticating() {
		// hide ip or other fields, whatever from last connection
		cancelPendingRefresh();
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		String ssid = stripQuotes(wifiInfo.getSSID());
		String bssid = wifiInfo.getBSSID();
		if (ssid == null || bssid == null) {
			hideConnectionState();
			return;
		}
		ImageView connectionStateImage = (ImageView) findInRootView(IdRes.List_ConnectionState_ImageView);
		ProgressBar connectingProgress = (ProgressBar) findInRootView(IdRes.List_Connecting_ProgressBar);
		TextView connectionStateText = (TextView) findInRootView(IdRes.Main_ConnectState_TextView);
		TextView connectedAPText = (TextView) findInRootView(IdRes.Main_ConnectedAP_TextView);
		TextView ssidView = (TextView) findInRootView(IdRes.connected_ssid);
		TextView bssidView = (TextView) findInRootView(IdRes.connected_bssid);
		View ipaddressLayout = findInRootView(IdRes.List_IPAddress_Layout);

		connectionStateImage.setVisibility(View.GONE);
		connectingProgress.setVisibility(View.VISIBLE);
		connectionStateText.setText(StringIds.labelAuthenticating);
		connectedAPText.setVisibility(View.GONE);
		if (ssidView != null){
			ssidView.setVisibility(View.GONE);
			bssidView.setVisibility(View.GONE);
		}
		ipaddressLayout.setVisibility(View.GONE);
		hideDetails();
		findInRootView(IdRes.List_ConnectionState_Layout).setOnClickListener(
				connectionStateClickListener);
	}

	/**
	 * Fills a plain child-style row with no expander and no forced 5 GHz icon.
	 */
	View createEntryView(View convertView, ScanResult result) {
		return fillEntryView(convertView, result, false, false, false, false);
	}

	/**
	 * Reuses convertView when it is a LinearLayout, and otherwise inflates list_entry. It then
	 * fills the name, channel, frequency, signal, security and ad-hoc fields of one row. isGroup
	 * selects the group or child styling, and for a group hasChildren with expanded selects the
	 * expander icon. show5GIcon is used only for merged groups whose frequency is -1.
	 */
	View fillEntryView(View convertView, ScanResult result,
			boolean isGroup, boolean expanded, boolean hasChildren, boolean show5GIcon) {
		if (convertView == null || !(convertView instanceof LinearLayout)) {
			convertView = View.inflate(wifiHelper.getContext(),
					LayoutIds.list_entry, null);
		}

		TextView entryNameView = (TextView) convertView
				.findViewById(IdRes.Entry_Name_TextView);
		int icon_indicator;
		if (isGroup) {
			convertView.setPadding(0, entryPaddingBottom, 0,
					entryPaddingBottom);
			convertView.setBackgroundDrawable(null);
			if (hasChildren) {
				icon_indicator = expanded ? DrawableRes.expander_maximized
						: DrawableRes.expander_minimized;
			} else {
				icon_indicator = 0;
			}
		} else {
			convertView
					.setBackgroundResource(DrawableRes.list_item_background_secondary);
			convertView.setPadding(entryChildPaddingLeft, entryPaddingBottom, 0,
					entryPaddingBottom);
			icon_indicator = 0;
		}

		// The alias lookup takes precedence over the SSID; an empty result falls back to the
		// unknown-name string.
		String ssid = wifiHelper.getAliasOrDefault(result.ssid,
				result.bssid);
		if (ssid.length() == 0) {
			ssid = getString(StringIds.entryNameUnknown);
		}
		// An empty BSSID on a group with children is the mixed-BSSID marker set in
		// buildScanGroups.
		if (isGroup && hasChildren && result.bssid.equals("")) {
			entryNameView.setText(getString(StringIds.formatSSID_BSSID, ssid, "..."));
		} else {
			entryNameView.setText(getString(StringIds.formatSSID_BSSID, ssid, result.bssid));
		}

		TextView channelView = (TextView) convertView
				.findViewById(IdRes.Entry_Channel_TextView);
		TextView frequenceView = (TextView) convertView
				.findViewById(IdRes.Entry_Frequence_TextView);
		int icon_frequency;
		// A merged group spanning several frequencies has no single channel, so only the caller's
		// show5GIcon decides the 5 GHz icon.
		if (isGroup && hasChildren && result.frequency == -1) {
			channelView.setText("...");
			frequenceView.setText("...");
			icon_frequency = show5GIcon ? DrawableRes.ic_list_5g : 0;
		} else {
			ChannelInfo info = WifiChannels.fillChannelInfo(result.frequency, this.channelInfo);
			// A channel of 0 from fillChannelInfo is shown as the unknown-name string.
			channelView.setText(info.channel == 0 ? getString(StringIds.entryNameUnknown) : String.valueOf(info.channel));
			frequenceView.setVisibility(View.VISIBLE);
			frequenceView.setText(result.frequency + " MHz");
			icon_frequency = info.fiveGhz ? DrawableRes.ic_list_5g : 0;
		}

		ProgressTextView strengthView = (ProgressTextView) convertView
				.findViewById(IdRes.Entry_Strength_TextView);
		strengthView.setText(result.level + " dBm");
		// Maps dBm onto 0 to 100 for the bar, with readings above -40 capped at -40. For example,
		// -70 gives (30)*100/60 = 50, and -40 or stronger gives 100.
		strengthView.setProgress((Math.min(result.level, -40) + 100) * 100 / 60);

		int strengthIndex = WifiManager.calculateSignalLevel(result.level, 4);
		// Overwrites the shared scanInfoA; the encryption and ibss values read below come from
		// this parse.
		SecurityInfo.parseInto(result.capabilities, scanInfoA);
		String security = scanInfoA.encryption;

		View adhocView = convertView
				.findViewById(IdRes.Entry_AdHoc_TextView);
		adhocView.setVisibility(scanInfoA.ibss ? View.VISIBLE
				: View.INVISIBLE);

		ImageView secureView = (ImageView) convertView
				.findViewById(IdRes.Entry_Security_ImageView);
		// A non-null parsed encryption selects the lock icon set; strengthIndex selects the bar
		// count.
		secureView
				.setImageResource(security != null ? lockSignalIcons[strengthIndex]
						: signalIcons[strengthIndex]);

		// show the full capabilities or only the parsed security
		TextView capabilitesview = (TextView) convertView
				.findViewById(IdRes.Entry_Capabilities);
		// The full-security preference shows the raw capabilities string; otherwise only the
		// parsed encryption is shown.
		capabilitesview.setText(isFullSecurityEnabled() ? result.capabilities
				: security);

		// The expander sits on the left and the 5 GHz badge on the right; 0 clears a slot.
		entryNameView.setCompoundDrawablesWithIntrinsicBounds(icon_indicator, 0,
				icon_frequency, 0);

		return convertView;
	}

	/**
	 * Removes one pair of enclosing quotes, so "\"Home\"" becomes "Home". A null or
	 * single-character value, or one without quotes on both ends, is returned as is.
	 */
	private static String stripQuotes(String str) {
		if (str != null && str.length() >= 2 && str.startsWith("\"")
				&& str.endsWith("\"")) {
			return str.substring(1, str.length() - 1);
		}
		return str;
	}

	/**
	 * Selecting a type already in use while ascending flips it to descending; any other selection
	 * stores ascending. For example, choosing strength three times in a row gives ascending,
	 * descending, ascending. Natural order (100) leaves the direction flag untouched. The list is
	 * rebuilt at once afterwards.
	 */
	private void setSortOrder(int sortBy, MenuItem item) {
		item.setChecked(true);
		SharedPreferences.Editor editor = prefs.edit();
		if (sortBy != 100) {
			boolean bAsc = prefs.getBoolean("sort_list_asc", true);
			boolean sameType = prefs.getInt(
					"sort_list_by", 100) == sortBy;
			// The next value is false only when the same type was chosen while ascending.
			editor.putBoolean("sort_list_asc", !(sameType && bAsc));
		}
		editor.putInt("sort_list_by", sortBy);
		editor.commit();
		// update content
		updateContent();
	}

	/**
	 * The three handshake-phase states switch the header to authenticating, and an authentication
	 * error code switches it to the not-connected warning with the error text. When both apply,
	 * the error view is applied last and wins.
	 */
	void onSupplicantStateChanged(SupplicantState supplicantState,
			int error) {

		if (SupplicantState.ASSOCIATING.equals(supplicantState)
				|| SupplicantState.FOUR_WAY_HANDSHAKE.equals(supplicantState)
				|| SupplicantState.GROUP_HANDSHAKE.equals(supplicantState)) {
			showAuthenticating();
		}
		if (error == WifiManager.ERROR_AUTHENTICATING) {
			showAuthError(true);
		}
	}

	/**
	 * recentEntries keeps insertion order, so the iterator's first element is the oldest expansion
	 * and is the one evicted.
	 */
	private void addRecentEntry(ScanResult entry) {
		if (recentEntries.size() >= maxRecentEntries) {
			Iterator<NetworkKey> iter = recentEntries.iterator();
			iter.next();
			iter.remove();
		}
		recentEntries.add(new NetworkKey(this, entry));
	}

	/**
	 * Networks match on the exact SSID and on equal parsed security; BSSID and frequency are not
	 * compared. Both shared buffers are overwritten here.
	 */
	private static boolean isSameNetwork(ScanResult origin, ScanResult entry) {
		if (!origin.ssid.equals(entry.ssid)) {
			return false;
		}
		SecurityInfo.parseInto(origin.capabilities, scanInfoA);
		SecurityInfo.parseInto(entry.capabilities, scanInfoB);
		return scanInfoA.equals(scanInfoB);
	}

	/**
	 * lookupKey is refilled from the entry before each lookup, so membership is tested without
	 * building a new key.
	 */
	private boolean isRecentEntry(ScanResult entry) {
		lookupKey.update(entry);
		return recentEntries.contains(lookupKey);
	}

	private void removeRecentEntry(ScanResult entry) {
		lookupKey.update(entry);
		recentEntries.remove(lookupKey);
	}

	/**
	 * Sends the platform scan result to the external connecter through the CONNECT_OR_EDIT action.
	 * If no activity handles the action, it shows the install prompt unless that prompt is
	 * disabled or the fragment is detached. Any other runtime failure is shown as a toast with the
	 * exception text.
	 */
	private void connectToNetwork(ScanResult result) {
		// Connecting is ignored while a snapshot is shown, and also when the result cannot be mapped
		// back to a platform scan result.
		if (this.wifiHelper.isViewingSnapshot()) {
			return;
		}
		android.net.wifi.ScanResult unwrappedResult = wifiHelper
				.toPlatformResult(result);
		if (unwrappedResult == null) {
			return;

		}
		// if WiFi Edit exists, then call it
		Intent i = new Intent("com.alretix.wifi.connecter.action.CONNECT_OR_EDIT");
		i.putExtra("com.alretix.wifi.connecter.extra.HOTSPOT", unwrappedResult);
		try {
			startActivity(i);
		} catch (ActivityNotFoundException e) {
			Activity context = getActivity();			
			if (!isPromptDisabled() && context != null) {
				this.dialog = createConnecterDialog();
				dialog.show();
			}
		} catch (RuntimeException e) {
			Toast.makeText(wifiHelper.getContext(), e.toString(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * True when at least one activity resolves the CONNECT_OR_EDIT action; needs an attached
	 * activity for the package manager.
	 */
	private boolean hasConnecterApp() {
		Intent intent = new Intent("com.alretix.wifi.connecter.action.CONNECT_OR_EDIT");
		PackageManager pm = getActivity().getPackageManager();
		List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
		return list.size() > 0 ? true : false;
	}

	/**
	 * Shows the OK icon, the SSID and BSSID of the current connection, the IP address and the DHCP
	 * details. It also makes a header tap show the DHCP info.
	 */
	final void showConnected() {
		View ipaddressLayout = findInRootView(IdRes.List_IPAddress_Layout);
		TextView connectionStateText = (TextView) findInRootView(IdRes.Main_ConnectState_TextView);
		TextView connectedAPText = (TextView) findInRootView(IdRes.Main_ConnectedAP_TextView);
		TextView ssidView = (TextView) findInRootView(IdRes.connected_ssid);
		TextView bssidView = (TextView) findInRootView(IdRes.connected_bssid);
		TextView ipaddressText = (TextView) findInRootView(IdRes.List_IPAddress_TextView);
		View connectionStateLayout = findInRootView(IdRes.List_ConnectionState_Layout);
		ImageView connectionStateImage = (ImageView) findInRootView(IdRes.List_ConnectionState_ImageView);
		ProgressBar connectingProgress = (ProgressBar) findInRootView(IdRes.List_Connecting_ProgressBar);

		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		connectionStateImage.setVisibility(View.VISIBLE);
		connectionStateImage.setImageResource(DrawableRes.ok);
		connectingProgress.setVisibility(View.GONE);
		connectionStateText.setText(StringIds.labelConnectedTo);
		connectedAPText.setVisibility(View.VISIBLE);
		String ssid = stripQuotes(wifiInfo.getSSID());
		String bssid = wifiInfo.getBSSID();
		connectedAPText.setText(getString(StringIds.formatSSID_BSSID,
				wifiHelper.getAliasOrDefault(ssid, bssid), bssid));
		// Layouts with separate SSID and BSSID views show those and hide the combined text.
		if (ssidView != null) {
			connectedAPText.setVisibility(View.GONE);
			ssidView.setVisibility(View.VISIBLE);
			ssidView.setText(wifiHelper.getAliasOrDefault(ssid, bssid));
			bssidView.setVisibility(View.VISIBLE);
			bssidView.setText(bssid);
		}
		ipaddressLayout.setVisibility(View.VISIBLE);
		int ip = wifiInfo.getIpAddress();
		ipaddressText.setText(intToIpString(ip));
		// 0 means no address has been assigned yet; message 1 is posted so the address can be read
		// again after 1000 ms.
		if (ip == 0) {
			// no IP address yet, refresh it one sec later.
			scheduleIpRetry();
		}
		showDetails();
		// From here a header tap shows the DHCP details instead of the pick-network action used by
		// the other states.
		connectionStateLayout.setOnClickListener(ipLayoutClickListener);
	}

	private void scheduleIpRetry() {
		handler.sendEmptyMessageDelayed(1, 1000);
	}
	private void cancelPendingRefresh() {
		handler.removeMessages(1);
	}

	/**
	 * Like showConnected, but shows the spinner with the network name followed by "..." and hides
	 * the IP address and details. If the platform reports no SSID or BSSID, it falls back to the
	 * not-connected view.
	 */
	private void showConnecting() {
		cancelPendingRefresh();
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		String ssid = stripQuotes(wifiInfo.getSSID());
		String bssid = wifiInfo.getBSSID();
		if (ssid == null || bssid == null) {
			hideConnectionState();
			return;
		}
		ImageView connectionStateImage = (ImageView) findInRootView(IdRes.List_ConnectionState_ImageView);
		ProgressBar connectingProgress = (ProgressBar) findInRootView(IdRes.List_Connecting_ProgressBar);
		TextView connectionStateText = (TextView) findInRootView(IdRes.Main_ConnectState_TextView);
		TextView connectedAPText = (TextView) findInRootView(IdRes.Main_ConnectedAP_TextView);
		TextView ssidView = (TextView) findInRootView(IdRes.connected_ssid);
		TextView bssidView = (TextView) findInRootView(IdRes.connected_bssid);
		View ipaddressLayout = findInRootView(IdRes.List_IPAddress_Layout);

		connectionStateImage.setVisibility(View.GONE);
		connectingProgress.setVisibility(View.VISIBLE);
		connectionStateText.setText(StringIds.labelConnectingTo);
		connectedAPText.setVisibility(View.VISIBLE);		
		connectedAPText.setText(String.format("%s(%s)...",
				wifiHelper.getAliasOrDefault(ssid, bssid), bssid));
		if (ssidView != null) {
			connectedAPText.setVisibility(View.GONE);
			ssidView.setVisibility(View.VISIBLE);
			ssidView.setText(ssid);
			bssidView.setVisibility(View.VISIBLE);
			bssidView.setText(bssid);
		}
		ipaddressLayout.setVisibility(View.GONE);
		hideDetails();
		findInRootView(IdRes.List_ConnectionState_Layout).setOnClickListener(
				connectionStateClickListener);
	}

	/**
	 * Header visibility is updated first, then the supplicant state is mapped to a header view.
	 * OBTAINING_IPADDR counts as connected only once a nonzero IP is present. States without a
	 * branch here, such as DISCONNECTED, show the not-connected view.
	 */
	private void refreshConnectionState() {
		updateConnectionLayout();
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		if (wifiInfo == null) {
			hideConnectionState();
			return;
		}
		NetworkInfo.DetailedState state = WifiInfo.getDetailedStateOf(wifiInfo
				.getSupplicantState());
		if (state == NetworkInfo.DetailedState.CONNECTED) {
			showConnected();
		} else if (state == NetworkInfo.DetailedState.CONNECTING
				|| state == NetworkInfo.DetailedState.AUTHENTICATING) {
			showConnecting();
		} else if (state == NetworkInfo.DetailedState.OBTAINING_IPADDR) {
			int ip = wifiInfo.getIpAddress();
			if (ip != 0) {
				showConnected();
			} else {
				showConnecting();
			}
		} else if (state == NetworkInfo.DetailedState.DISCONNECTING) {
			showDisconnecting();
		} else {
			hideConnectionState();
		}
	}

	private void updateConnectionLayout() {
		findInRootView(IdRes.List_ConnectionState_Layout).setVisibility(
				wifiHelper.isViewingSnapshot() ? View.GONE : View.VISIBLE);
	}

	/**
	 * Groups are sorted before expansion is restored, because expandGroups works by list position.
	 * An empty result posts the delayed no-item message instead of switching views at once. The
	 * adapter is notified in both cases.
	 */
	private void refreshList() {
		buildScanGroups();
		if (scanGroups.size() > 0) {
			showList();
			sortScanGroups();
			expandGroups();
		} else {
			scheduleNoItem();
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Removes any pending no-item message, so results that arrive within the 500 ms delay keep the
	 * list visible.
	 */
	private void showList() {
		cancelNoItem();
		findInRootView(IdRes.List_NoItem_View).setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
	}

	final void showNoItem() {
		findInRootView(IdRes.List_NoItem_View).setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
	}

	/**
	 * Posts message 2 after NO_ITEM_DELAY milliseconds; showList cancels it.
	 */
	private void scheduleNoItem() {
		handler.sendEmptyMessageDelayed(2, NO_ITEM_DELAY);
	}

	private void cancelNoItem() {
		handler.removeMessages(2);
	}

	/**
	 * Any RuntimeException from cancel is swallowed, so onPause can call this even when the
	 * dialog's window is already gone.
	 */
	private void dismissDialog() {
		if (this.dialog != null) {
			try {
				dialog.cancel();
			} catch (RuntimeException e) {
				// ignore
			}
		}
	}

	/**
	 * Builds the prompt shown when no connecter app handles the connect intent, with a do-not-ask
	 * checkbox and yes/no buttons. The checkbox and button actions live in the listener classes.
	 */
	private Dialog createConnecterDialog() {
		Activity context = getActivity();
		View view = View.inflate(context, LayoutIds.wificonnecter_dialog, null);
		((CheckBox) view.findViewById(IdRes.DoNotAsk_CheckBox))
		.setOnCheckedChangeListener(new ToggleCheckedListener(this));
		return new AlertDialog.Builder(context)
		.setTitle(StringIds.titleConnect)
		.setView(view)
		.setPositiveButton(StringIds.buttonYes, new OpenLinkClickListener(this))
		.setNegativeButton(StringIds.buttonNo,
				new ClearDialogOnClickListener(this))
				.setOnCancelListener(new ClearDialogOnCancelListener(this)).create();

	}

	/**
	 * Shows the warning icon and the not-connected label, with the authentication error text
	 * appended when hasError is true. It hides the network and address fields and makes a header
	 * tap use the pick-network listener.
	 */
	private void showAuthError(boolean hasError) {
		cancelPendingRefresh();
		ImageView connectionStateImage = (ImageView) findInRootView(IdRes.List_ConnectionState_ImageView);
		ProgressBar connectingProgress = (ProgressBar) findInRootView(IdRes.List_Connecting_ProgressBar);
		TextView connectionStateText = (TextView) findInRootView(IdRes.Main_ConnectState_TextView);
		TextView connectedAPText = (TextView) findInRootView(IdRes.Main_ConnectedAP_TextView);
		TextView ssidView = (TextView) findInRootView(IdRes.connected_ssid);
		TextView bssidView = (TextView) findInRootView(IdRes.connected_bssid);
		View ipaddressLayout = findInRootView(IdRes.List_IPAddress_Layout);

		connectionStateImage.setVisibility(View.VISIBLE);
		connectionStateImage.setImageResource(DrawableRes.warning);
		connectingProgress.setVisibility(View.GONE);
		String labelNotConnected = getString(StringIds.labelNotConnected);
		connectionStateText
				.setText(hasError ? labelNotConnected + " "
						+ getString(StringIds.labelAuthenticationError)
						: labelNotConnected);
		connectedAPText.setVisibility(View.GONE);
		if (ssidView != null){
			ssidView.setVisibility(View.GONE);
			bssidView.setVisibility(View.GONE);
		}
		ipaddressLayout.setVisibility(View.GONE);
		findInRootView(IdRes.List_ConnectionState_Layout).setOnClickListener(
				connectionStateClickListener);
	}

	static String intToIpString(int ipAddress) {
		StringBuilder sb = new StringBuilder();
		sb.append(ipAddress & 0xFF).append(".");
		sb.append((ipAddress & 0xFF00) >> 8).append(".");
		sb.append((ipAddress & 0xFF0000) >> 16).append(".");
		// The long mask keeps the top byte positive, so 0xC0000000 gives 192 rather than a
		// negative value.
		sb.append((ipAddress & 0xFF000000L) >> 24);
		return sb.toString();
	}

	/**
	 * rootView is assigned in createView, so every header method depends on that having run.
	 */
	private View findInRootView(int id) {
		return rootView.findViewById(id);
	}

	/**
	 * Skipped while detached, since the refresh reads resources, prefs and views tied to the
	 * attached activity.
	 */
	@Override
	public void updateContent() {
		if (isAdded()) {
			refreshList();
			refreshConnectionState();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		adapter = new ScanResultExpandableAdapter(this);
		// listView is assigned in createView, which must already have run at this point.
		listView.setAdapter(adapter);
		return rootView;
	}

	/**
	 * Loads the preference keys, the host's WifiManager and SharedPreferences, the receiver's
	 * filter and the row paddings. Nearly every other method reads these, so they are valid only
	 * after attach.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		groupModeKey = getString(StringIds.keyGroupModeForList);
		fullSecurityKey = getString(StringIds.keyShowFullSecurities);
		wifiHelper = ((HostProvider)activity).getHost();
		wifiManager = wifiHelper.getWifiManager();
		prefs = wifiHelper.getSharedPreferences();

		wifiStateFilter = new IntentFilter();
		wifiStateFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		wifiStateFilter
		.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);

		entryPaddingBottom = getResources().getDimensionPixelSize(DimensionResourceIds.list_entry_apdding_bottom);
		entryChildPaddingLeft = getResources().getDimensionPixelSize(DimensionResourceIds.list_entry_child_padding_left);
	}

	/**
	 * Replaces the source list and regroups it. Unlike updateContent, it leaves the connection
	 * header as it is.
	 */
	@Override
	public void onScanResultsUpdated(ArrayList<ScanResult> newResults) {
		scanResults = newResults;
		refreshList();
	}

	/**
	 * SUSPENDED and UNKNOWN fall through to the default branch and leave the header as it is.
	 */
	public void onNetworkStateChanged(NetworkInfo networkInfo) {
		NetworkInfo.State state = networkInfo.getState();

		switch (state) {
		case CONNECTED:
			showConnected();
			break;
		case CONNECTING:
			showConnecting();
			break;
		case DISCONNECTING:
			showDisconnecting();
			break;
		case DISCONNECTED:
			hideConnectionState();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks the menu item for the stored sort type and shows only the list-sort group among the
	 * sort options. The snapshot item is shown only when results are present.
	 */
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		if (isAdded()) {
			int sortBy = getSortIdAt(getSortBy());
			if (sortBy != -1) {
				menu.findItem(sortBy).setChecked(true);
			}

			menu.findItem(IdRes.opt_sort_rating).setVisible(false);
			menu.findItem(IdRes.opt_sort_list).setVisible(true);
			menu.findItem(IdRes.opt_set_my_AP).setVisible(false);
			menu.findItem(IdRes.opt_filter).setVisible(false);
			menu.findItem(IdRes.opt_select_AP).setVisible(false);
			menu.findItem(IdRes.opt_snapshot_take).setVisible(!scanResults.isEmpty());
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		if (isAdded()){
			// Only the five sort items map to a type; any other id returns false so other handlers
			// can process it.
			int sortIndex = getSortIndex(item.getItemId());
			if (sortIndex != -1){
				setSortOrder(sortIndex, item);
				return true;
			}
		} 
		return false;
	}

	/**
	 * Resolves the long-pressed row, or the group row when the child index is -1, and runs item 2
	 * (connect) or 3 (alias). The range checks repeat those in onCreateContextMenu, because
	 * scanGroups may be rebuilt between opening the menu and picking an item. Any throwable yields
	 * false.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		try {
			ContextMenu.ContextMenuInfo info = item.getMenuInfo();
			if (info == null || !(info instanceof ExpandableListView.ExpandableListContextMenuInfo)){
				return false;
			}
			ExpandableListView.ExpandableListContextMenuInfo exinfo = (ExpandableListView.ExpandableListContextMenuInfo) info;
			int groupIndex = ExpandableListView
					.getPackedPositionGroup(exinfo.packedPosition);
			if (groupIndex < 0 || groupIndex >= scanGroups.size()) {
				return false;
			}
			ScanGroup grp = scanGroups.get(groupIndex);
			if (grp == null){
				return false;
			}
			int childIndex = ExpandableListView
					.getPackedPositionChild(exinfo.packedPosition);
			if (grp.children != null
					&& childIndex >= grp.children.size()){
				return false;
			}
			ScanResult result;
			if (childIndex != -1) {
				result = grp.children.get(childIndex);
			} else {
				result = grp.result;
			}
			if (result == null){
				return false;
			}
			switch (item.getItemId()) {
			case 2: // connect
				connectToNetwork(result);
				break;
			case 3: // alias
				AliasStore.showForBssid(getFragmentManager(), result.bssid);
				break;
			default:
				break;
			}
			return true;
		} catch (Throwable e){
		}
		return false;
	}

	/**
	 * Inflating into container attaches the layout there, so the list_ui view is looked up and
	 * removed from container before being returned as the fragment's root. Both the list and the
	 * no-item view start hidden until refreshList chooses one.
	 */
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(LayoutIds.list_ui, container).findViewById(
				IdRes.list_ui);
		container.removeView(rootView);
		listView = ((ExpandableListView) rootView
				.findViewById(IdRes.List_Wifi_ListView));
		listView.setGroupIndicator(null);
		listView.setOnGroupExpandListener(this);
		listView.setOnGroupCollapseListener(this);
		listView.setOnGroupClickListener(this);
		listView.setOnChildClickListener(this);
		registerForContextMenu(listView);

		findInRootView(IdRes.List_ConnectionState_Layout).setOnLongClickListener(
				connectionStateLongClickListener);

		findInRootView(IdRes.List_NoItem_View).setVisibility(View.GONE);
		findInRootView(IdRes.List_Wifi_ListView).setVisibility(View.GONE);
		return rootView;
	}

	/**
	 * Detaching the adapter releases the fragment-bound adapter along with the destroyed view.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		adapter = null;
		if (listView != null) {
			listView.setAdapter((ExpandableListAdapter) null);
		}
	}

	/**
	 * Returning false keeps the list's default click handling.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		if (isAdded()) {
			ScanResult result = scanGroups.get(groupPosition).children
					.get(childPosition);
			connectToNetwork(result);
		}
		return false;
	}

	/**
	 * Offers the menu for child rows and for groups holding a single result; an expandable group
	 * header gets none. Connect is listed when a connecter app exists or the install prompt is
	 * still enabled. The header title is the BSSID of the chosen row.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		boolean showMenu = false;
		if (v == listView) {
			ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) menuInfo;
			int groupIndex = ExpandableListView
					.getPackedPositionGroup(info.packedPosition);
			if (groupIndex < 0 || groupIndex >= scanGroups.size()) {
				return;
			}
			ScanGroup grp = scanGroups.get(groupIndex);
			int childIndex = ExpandableListView
					.getPackedPositionChild(info.packedPosition);
			if (grp.children != null
					&& childIndex >= grp.children.size()) {
				return;
			}
			if (grp.children != null && childIndex == -1) {
				return;
			}
			if (hasConnecterApp() || !isPromptDisabled()) {
				// 2: connect
				menu.add(0,
						2,
						0, StringIds.contextConnect);
				showMenu = true;
			}
			if (wifiHelper.areAliasesEnabled()) {
				// 3: alias
				menu.add(0, 3, 0,
						StringIds.contextAlias);
				showMenu = true;
			}
			if (showMenu) {
				menu.setHeaderTitle((childIndex != -1 ? grp.children.get(childIndex) : grp.result).bssid);
			}
		}
	}

	/**
	 * Only a single-result group connects on tap; a group with children gets its default expand or
	 * collapse, since this returns false.
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		if (isAdded()) {
			ScanGroup grp = scanGroups.get(groupPosition);
			if (grp.children == null) {
				connectToNetwork(grp.result);
			}
		}
		return false;
	}

	/**
	 * Collapsing forgets the network, so the next refresh leaves it collapsed.
	 */
	@Override
	public void onGroupCollapse(int groupPosition) {
		ScanGroup grp = scanGroups.get(groupPosition);
		removeRecentEntry(grp.result);
	}

	/**
	 * Records a user expansion so later rebuilds reopen the same network wherever it lands after
	 * sorting.
	 */
	@Override
	public void onGroupExpand(int groupPosition) {
		if (!expandEventsEnabled) {
			return;
		}
		ScanGroup grp = scanGroups.get(groupPosition);
		addRecentEntry(grp.result);
	}

	/**
	 * The receiver is registered on the host context here and unregistered in onPause, so each
	 * registration is paired with one removal.
	 */
	@Override
	public void onResume() {
		super.onResume();
		wifiHelper.getContext().registerReceiver(wifiReceiver,
				wifiStateFilter);
		updateContent();
	}

	/**
	 * Drops both pending handler messages before the view can go away. It also clears the results
	 * and cancels any open connecter prompt.
	 */
	@Override
	public void onPause() {
		super.onPause();
		cancelNoItem();
		cancelPendingRefresh();
		wifiHelper.getContext().unregisterReceiver(wifiReceiver);
		scanResults = Collections.emptyList();
		dismissDialog();
	}
}
