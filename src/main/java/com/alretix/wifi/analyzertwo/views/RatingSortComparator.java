/*
 * Orders channel ratings by rating, reading the fragment's saved sort flag on every comparison.
 * When the flag is true the highest ratings come first (100, 70, 40); when it is false the lowest
 * come first.
 */
package com.alretix.wifi.analyzertwo.views;

import com.alretix.wifi.analyzertwo.ChannelRating;

import java.util.Comparator;

class RatingSortComparator
  implements Comparator
{
  RatingSortComparator(ChannelRatingFragment frag)
  {
    this.owner = frag;
  }

  final ChannelRatingFragment owner;

  @Override
  public int compare(Object lhs, Object rhs) {
    return compareRatingsBySort((ChannelRating)lhs, (ChannelRating)rhs);
  }

  public int compareRatingsBySort(ChannelRating info1, ChannelRating info2)
  {
    int r1 = info1.rating;
    int r2 = info2.rating;
    int result = r1 < r2 ? -1 : r1 > r2 ? 1 : 0;
    return this.owner.isSortRatingAsc() ? -result : result;
  }
}
