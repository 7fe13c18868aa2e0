package com.alretix.wifi.analyzertwo.views;

import com.alretix.wifi.analyzertwo.ChannelInfo2;

import java.util.Comparator;

/**
 * Orders channel entries by rating from highest to lowest.
 */
class RatingDescComparator
  implements Comparator
{
  RatingDescComparator(ChannelRatingFragment frag) {
    this.owner = frag; }

  final ChannelRatingFragment owner;
  @Override
  public int compare(Object obj1, Object obj2) {
    return compareRatingsDesc((ChannelInfo2)obj1, (ChannelInfo2)obj2);
  }

  public int compareRatingsDesc(ChannelInfo2 info1, ChannelInfo2 info2) {
    int rating1 = info1.rating;
    int rating2 = info2.rating;
    int result = rating1 < rating2 ? 1 : rating1 > rating2 ? -1 : 0;
    return result;
  }
}
