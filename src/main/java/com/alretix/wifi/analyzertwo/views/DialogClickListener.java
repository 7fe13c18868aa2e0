/*
 * Handles a dialog button press: in Highlight mode it clears the highlighted network first. If the
 * graph is still attached, it then refreshes the graph and forgets the dialog.
 */
package com.alretix.wifi.analyzertwo.views;

import android.content.DialogInterface;

class DialogClickListener implements DialogInterface.OnClickListener {
  final ChannelGraphView graph;
  private final HighlightMode mode;

  DialogClickListener(final ChannelGraphView channelGraphView, HighlightMode mode) {
    super();
    graph = channelGraphView;
    this.mode = mode;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int which) {
    if (mode == HighlightMode.Highlight)
    {
      graph.highlightBssid = null;
      graph.highlightSsid = null;
    }

    // In Alias mode a press only refreshes the graph.
    if (graph.isAdded()) {
      graph.updateContent();
      graph.dialog = null;
    }
  }
}
