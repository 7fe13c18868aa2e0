/*
 * Orders channel ratings from the highest rating to the lowest, with equal ratings comparing as
 * zero. The fragment uses it to rank the candidate better channels before keeping the top three.
 */
package com.alretix.wifi.analyzertwo.views;

import com.alretix.wifi.analyzertwo.ChannelRating;

import java.util.Comparator;

class RatingDescComparator
  implements Comparator
{
  RatingDescComparator(ChannelRatingFragment frag) {
    this.owner = frag; }

  final ChannelRatingFragment owner;
  @Override
  public int compare(Object lhs, Object rhs) {
    return compareRatingsDesc((ChannelRating)lhs, (ChannelRating)rhs);
  }

  public int compareRatingsDesc(ChannelRating info1, ChannelRating info2) {
    int rating1 = info1.rating;
    int rating2 = info2.rating;
    int result = rating1 < rating2 ? 1 : rating1 > rating2 ? -1 : 0;
    return result;
  }
}
