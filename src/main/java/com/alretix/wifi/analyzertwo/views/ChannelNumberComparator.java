package com.alretix.wifi.analyzertwo.views;

import com.alretix.wifi.analyzertwo.ChannelInfo2;

import java.util.Comparator;

/**
 * Orders channel entries by ascending channel number.
 */
class ChannelNumberComparator
  implements Comparator
{
  ChannelNumberComparator(ChannelRatingFragment frag) {
    this.owner = frag; }

  final ChannelRatingFragment owner;
  @Override
  public int compare(Object obj1, Object obj2) {
    return compareChannels((ChannelInfo2)obj1, (ChannelInfo2)obj2);
  }

  public int compareChannels(ChannelInfo2 info1, ChannelInfo2 info2) { int n1 = info1.channel;
    int n2 = info2.channel;
    int result = n1 < n2 ? -1 : n1 > n2 ? 1 : 0;
    return result;
  }
}
