/*
 * Orders channel ratings by channel number. The direction is read from the fragment's saved sort
 * flag on every comparison: ascending when the flag is true (1, 6, 11) and reversed otherwise (11,
 * 6, 1).
 */
package com.alretix.wifi.analyzertwo.views;

import com.alretix.wifi.analyzertwo.ChannelRating;

import java.util.Comparator;

class ChannelSortComparator
  implements Comparator
{
  ChannelSortComparator(ChannelRatingFragment frag)
  {
    this.owner = frag;
  }

  final ChannelRatingFragment owner;
  @Override
  public int compare(Object lhs, Object rhs) {
    return compareChannelsBySort((ChannelRating)lhs, (ChannelRating)rhs);
  }

  public int compareChannelsBySort(ChannelRating info1, ChannelRating info2)
  {
    int n1 = info1.channel;
    int n2 = info2.channel;
    int result = n1 < n2 ? -1 : n1 > n2 ? 1 : 0;
    return this.owner.isSortRatingAsc() ? result : -result;
  }
}
