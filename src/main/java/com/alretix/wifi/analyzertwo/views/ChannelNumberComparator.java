/*
 * Orders channel ratings by channel number, lowest first, whatever the saved sort direction is.
 * The fragment uses it as a first pass before sorting by rating, and to list suggested channels in
 * numeric order.
 */
package com.alretix.wifi.analyzertwo.views;

import com.alretix.wifi.analyzertwo.ChannelRating;

import java.util.Comparator;

class ChannelNumberComparator
  implements Comparator
{
  ChannelNumberComparator(ChannelRatingFragment frag) {
    this.owner = frag; }

  final ChannelRatingFragment owner;
  @Override
  public int compare(Object lhs, Object rhs) {
    return compareChannels((ChannelRating)lhs, (ChannelRating)rhs);
  }

  public int compareChannels(ChannelRating info1, ChannelRating info2) { int n1 = info1.channel;
    int n2 = info2.channel;
    int result = n1 < n2 ? -1 : n1 > n2 ? 1 : 0;
    return result;
  }
}
