package com.alretix.wifi.analyzertwo.views;

/**
 * Runnable wrapper that calls the graph's hideBand, so the call can be posted for later.
 */
class HideBandTask implements Runnable {
  final ChannelGraphView graph;

  HideBandTask(final ChannelGraphView channelGraphView) {
    graph = channelGraphView;
  }

  @Override
  public void run() {
    graph.hideBand();
  }
}
