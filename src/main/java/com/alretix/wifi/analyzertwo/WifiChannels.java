/*
 * Maps a Wi-Fi frequency in MHz to its channel number using two tables, one for 2.4 GHz and one
 * for 5 GHz, each binary-searched by frequency. fillChannelInfo tries the 2.4 GHz table first,
 * falls back to the 5 GHz one and records which band matched.
 */
package com.alretix.wifi.analyzertwo;

import java.util.Arrays;
import java.util.Comparator;

public class WifiChannels
{
    public static final Comparator FREQUENCY_COMPARATOR;
    public static final ChannelEntry[] CHANNELS_2_4GHZ;
    public static final ChannelEntry[] CHANNELS_5GHZ;

    /**
     * Searches the table by frequency and returns the channel number, or 0 when the frequency is
     * not in the table. For example, 2437 gives 6.
     */
    public static int channelForFrequency(ChannelEntry[] channels, int frequency)
    {
        // The key's channel of 0 is ignored, since the comparator looks only at frequency.
        int index = Arrays.binarySearch(channels, new ChannelEntry(0, frequency), FREQUENCY_COMPARATOR);
        if (index >= 0)
        {
            return channels[index].channel;
        } else
        {
            return 0;
        }
    }

    public static ChannelInfo fillChannelInfo(int frequency, ChannelInfo info)
    {
        // A passed-in info is reset and reused instead of allocating a new one; null gets a new
        // ChannelInfo.
        if (info != null)
        {
            info.fiveGhz = false;
            info.channel = 0;
        } else
        {
            info = new ChannelInfo();
        }

        int ch = channelForFrequency(CHANNELS_2_4GHZ, frequency);
        // A result of 0 means no 2.4 GHz match. For 5180 the 5 GHz table gives 36 and sets
        // fiveGhz; for 3000 both tables miss, leaving channel 0 and fiveGhz false.
        if (ch == 0)
        {
            ch = channelForFrequency(CHANNELS_5GHZ, frequency);
            if (ch != 0)
            {
                info.fiveGhz = true;
            }
        }

        info.channel = ch;
        return info;
    }

    static
    {
        CHANNELS_2_4GHZ = new ChannelEntry[] {
            new ChannelEntry(1, 2412), new ChannelEntry(2, 2417), new ChannelEntry(3, 2422), new ChannelEntry(4, 2427), new ChannelEntry(5, 2432), new ChannelEntry(6, 2437), new ChannelEntry(7, 2442), new ChannelEntry(8, 2447), new ChannelEntry(9, 2452), new ChannelEntry(10, 2457), 
            new ChannelEntry(11, 2462), new ChannelEntry(12, 2467), new ChannelEntry(13, 2472), new ChannelEntry(14, 2484)
        };
        // Entries must stay in ascending frequency order for the binary search, but channel
        // numbers need not be ordered: the 4.9 GHz entries 183 to 196 come before channel 7.
        CHANNELS_5GHZ = new ChannelEntry[] {
            new ChannelEntry(183, 4915), new ChannelEntry(184, 4920), new ChannelEntry(185, 4925), new ChannelEntry(187, 4935), new ChannelEntry(188, 4940), new ChannelEntry(189, 4945), new ChannelEntry(192, 4960), new ChannelEntry(196, 4980), new ChannelEntry(7, 5035), new ChannelEntry(8, 5040), 
            new ChannelEntry(9, 5045), new ChannelEntry(11, 5055), new ChannelEntry(12, 5060), new ChannelEntry(16, 5080), new ChannelEntry(34, 5170), new ChannelEntry(36, 5180), new ChannelEntry(38, 5190), new ChannelEntry(40, 5200), new ChannelEntry(42, 5210), new ChannelEntry(44, 5220), 
            new ChannelEntry(46, 5230), new ChannelEntry(48, 5240), new ChannelEntry(52, 5260), new ChannelEntry(56, 5280), new ChannelEntry(60, 5300), new ChannelEntry(64, 5320), new ChannelEntry(100, 5500), new ChannelEntry(104, 5520), new ChannelEntry(108, 5540), new ChannelEntry(112, 5560), 
            new ChannelEntry(116, 5580), new ChannelEntry(120, 5600), new ChannelEntry(124, 5620), new ChannelEntry(128, 5640), new ChannelEntry(132, 5660), new ChannelEntry(136, 5680), new ChannelEntry(140, 5700), new ChannelEntry(149, 5745), new ChannelEntry(153, 5765), new ChannelEntry(157, 5785), 
            new ChannelEntry(161, 5805), new ChannelEntry(165, 5825)
        };
        // Static initialization finishes before any method can run, so assigning the comparator
        // last does not affect lookups.
        FREQUENCY_COMPARATOR = new ChannelFrequencyComparator();
    }
}
