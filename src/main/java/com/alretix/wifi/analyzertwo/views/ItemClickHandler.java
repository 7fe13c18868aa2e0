/*
 * Handles a tap in the network chooser list. The row position picks a ScanResult from items. That
 * network's BSSID and SSID then either become the graph's highlight or open the alias editor for
 * that BSSID. Afterwards the handler refreshes the graph if it is attached and closes the dialog.
 */
package com.alretix.wifi.analyzertwo.views;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.alretix.wifi.analyzertwo.AliasStore;
import com.alretix.wifi.analyzertwo.ScanResult;

import java.util.List;

class ItemClickHandler implements AdapterView.OnItemClickListener {
  final ChannelGraphView graph;
  private final List items;
  private final HighlightMode mode;

  ItemClickHandler(final ChannelGraphView channelGraphView, List items, HighlightMode mode) {
    super();
    graph = channelGraphView;
    this.items = items;
    this.mode = mode;
  }

  @Override
  public void onItemClick(AdapterView adapterView, View view, int position, long id) {
    try {
      // The position indexes items, so that list must match the adapter's order.
      String bssid = ((ScanResult) items.get(position)).bssid;
      String ssid = ((ScanResult) items.get(position)).ssid;
      switch (mode)
      {
      case Highlight:
        graph.highlightBssid = bssid;
        graph.highlightSsid = ssid;
        break;
      case Alias:
        AliasStore.showForBssid(graph.getFragmentManager(), bssid);
        break;
      }

      if (graph.isAdded()) {
        graph.updateContent();
      }

      graph.dismissDialog();
    } catch (NullPointerException e) {
      Log.e("Wifianalyzertwo-ChannelGraphView", "Weird!", e);
    }
  }
}
