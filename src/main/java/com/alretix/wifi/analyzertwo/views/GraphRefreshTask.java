package com.alretix.wifi.analyzertwo.views;

/**
 * Runnable that calls hideBand on the given graph; holds only that reference.
 */
class GraphRefreshTask implements Runnable {
  final ChannelGraphView graph;

  GraphRefreshTask(final ChannelGraphView channelGraphView) {
    graph = channelGraphView;
  }

  @Override
  public void run() {
    graph.hideBand();
  }
}
