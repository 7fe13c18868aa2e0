package com.alretix.wifi.analyzertwo;

import java.util.List;

public class ChannelScoreCalculator
{
    public static ChannelRating[] calculateScores(List scanResults, String connectedBSSID, ChannelEntry[] channels, int interval)
    {
        int l = channels.length;
        ChannelRating[] ar = new ChannelRating[l];
        for(int i = 0; i < l; i++)
        {
            ChannelEntry entry = channels[i];
            int j = 100;
            // Every other network within the interval lowers the score, more so when it is strong and close.
            for(Object obj : scanResults)
            {
                ScanResult result = (ScanResult)obj;
                if(result.bssid.equals(connectedBSSID))
                    continue;
                int k = Math.abs(entry.frequency - result.frequency);
                // Example: a network at -40 dBm that is 5 MHz away subtracts round((60 / 60) * (70
                // - 10)) = 60. Scores are not floored at zero.
                if(k < interval)
                    j -= Math.round(((float)(result.level + 100) / 60F) * (70 - k * 2));
            }
			ar[i] = new ChannelRating(channels[i].channel, j, channels[i].frequency);
		}
        return ar;
    }
}
