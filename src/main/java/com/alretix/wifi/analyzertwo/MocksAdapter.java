/*
 * List adapter over a setup screen's scan results, drawing each as a built-in two-line row: SSID
 * with BSSID on top, then frequency, channel, an optional 5G marker and the capabilities string.
 * The count reads the screen's list on every call, so a null list shows as empty.
 */
package com.alretix.wifi.analyzertwo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * This adapter lists the scan results held by a SetupMocksScreen.
 */
class MocksAdapter extends BaseAdapter {
	final SetupMocksScreen screen;
	
	/**
	 * Constructor
	 * @param screen The activity to act as an adapter for.
	 */
	MocksAdapter(SetupMocksScreen screen) {
		this.screen = screen;
	}

	@Override
	public int getCount() {
		return screen.scanResults == null ? 0 : screen.scanResults.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows read the screen's list directly in getView, not through getItem.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when no recycled view is offered; otherwise the recycled
			// two-line row is refilled.
			convertView = View.inflate(screen, android.R.layout.two_line_list_item, null);
		}
		
		ScanResult scanResult = (ScanResult) screen.scanResults.get(position);
		TextView text1 = (TextView)convertView.findViewById(android.R.id.text1);
		TextView text2 = (TextView)convertView.findViewById(android.R.id.text2);
		text1.setText(String.format("%s(%s)", scanResult.ssid, scanResult.bssid));
		
		ChannelInfo info = WifiChannels.fillChannelInfo(scanResult.frequency, null);
		// The " 5G" suffix is added only when the channel info flags the frequency as 5 GHz.
		text2.setText(String.format("%d MHz(CH %d%s) %s",
		        scanResult.frequency,
		        info.channel,
		        info.fiveGhz ? " 5G" : "",
		        scanResult.capabilities));
		return convertView;
	}
}
