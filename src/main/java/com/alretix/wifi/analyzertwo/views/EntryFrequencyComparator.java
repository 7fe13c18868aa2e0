/*
 * Sorts the graph's ColoredScanResult entries, using signum so a result is -1, 0 or 1.
 */
package com.alretix.wifi.analyzertwo.views;

import java.util.Comparator;

/**
 * Orders the graph's entries by frequency, lowest first.
 */
class EntryFrequencyComparator implements Comparator {
  final ChannelGraphView graph;

  EntryFrequencyComparator(final ChannelGraphView channelGraphView) {
    super();
    graph = channelGraphView;
  }

  @Override
  public int compare(Object lhs, Object rhs) {
    // This is a raw Comparator, so an element of any other type fails here with
    // ClassCastException.
    final ColoredScanResult a = (ColoredScanResult) lhs;
    final ColoredScanResult b = (ColoredScanResult) rhs;

    return compareFrequency(a, b);
  }

  public int compareFrequency(final ColoredScanResult a, final ColoredScanResult b) {
    // For example, 2412 against 2437 gives -25, and signum reduces that to -1.
    return Integer.signum(a.scanResult.frequency - b.scanResult.frequency);
  }
}
