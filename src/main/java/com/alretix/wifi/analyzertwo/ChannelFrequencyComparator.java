/*
 * Orders ChannelEntry objects by ascending frequency alone and ignores the channel number, so
 * tables can be binary-searched by frequency.
 */
package com.alretix.wifi.analyzertwo;

import java.util.Comparator;

class ChannelFrequencyComparator implements Comparator
{

    public int compareByFrequency(ChannelEntry first, ChannelEntry second)
    {
        if (first.frequency > second.frequency)
        {
            return 1;
        }

        if (first.frequency < second.frequency)
        {
            return -1;
        }

        return 0;
    }

    /**
     * Casts both arguments, so anything other than a ChannelEntry throws ClassCastException.
     */
    public int compare(Object first, Object second)
    {
        return compareByFrequency((ChannelEntry) first, (ChannelEntry) second);
    }
}
