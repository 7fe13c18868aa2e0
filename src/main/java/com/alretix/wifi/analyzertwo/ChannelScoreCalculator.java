/*
 * Rates each candidate channel by starting at 100 and subtracting a penalty for every scanned
 * network, other than the connected one, whose frequency lies within the given interval.
 */
package com.alretix.wifi.analyzertwo;

import java.util.List;

public class ChannelScoreCalculator
{
    public static ChannelRating[] calculateScores(List scanResults, String connectedBSSID, ChannelEntry[] channels, int interval)
    {
        int count = channels.length;
        ChannelRating[] ratings = new ChannelRating[count];
        for(int i = 0; i < count; i++)
        {
            ChannelEntry entry = channels[i];
            int score = 100;
            // Every other network within the interval lowers the score, more so when it is strong and close.
            for(Object obj : scanResults)
            {
                ScanResult result = (ScanResult)obj;
                if(result.bssid.equals(connectedBSSID))
                    continue;
                int distance = Math.abs(entry.frequency - result.frequency);
                if(distance < interval)
                    score -= Math.round(((result.level + 100) / 60F) * (70 - distance * 2));
            }
			ratings[i] = new ChannelRating(channels[i].channel, score, channels[i].frequency);
		}
        return ratings;
    }
}
