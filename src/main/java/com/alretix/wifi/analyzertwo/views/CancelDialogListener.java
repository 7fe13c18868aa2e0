/*
 * Forgets the graph's dialog reference when the user cancels that dialog.
 */
package com.alretix.wifi.analyzertwo.views;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnCancelListener {
  final ChannelGraphView graph;

  CancelDialogListener(final ChannelGraphView channelGraphView) {
    super();
    graph = channelGraphView;
  }

  @Override
  public void onCancel(DialogInterface dialogInterface) {
    graph.dialog = null;
  }
}
