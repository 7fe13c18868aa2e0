package com.alretix.wifi.analyzertwo;

import java.util.Comparator;

class ChannelFrequencyComparator implements Comparator
{

    /**
     * Compares frequency only; the channel is ignored, so a key built with channel 0 finds any
     * entry of the same frequency.
     */
    public int compareByFrequency(ChannelEntry chanentry, ChannelEntry chanentry1)
    {
        if (chanentry.frequency > chanentry1.frequency)
        {
            return 1;
        }

        if (chanentry.frequency < chanentry1.frequency)
        {
            return -1;
        }

        return 0;
    }

    public int compare(Object obj, Object obj1)
    {
        return compareByFrequency((ChannelEntry) obj, (ChannelEntry)obj1);
    }
}
