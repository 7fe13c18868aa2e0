/*
 * Orders scan results by SSID, then by BSSID when the SSIDs match, using String.compareTo. The
 * comparison is case-sensitive, and a null field reached during it throws.
 */
package com.alretix.wifi.analyzertwo;

import java.util.Comparator;

class ScanResultComparator implements Comparator
{

    public int compareResults(ScanResult result, ScanResult secondResult)
    {
        int ssidOrder = result.ssid.compareTo(secondResult.ssid);
        if (ssidOrder != 0)
        {
            return ssidOrder;
        }

        return result.bssid.compareTo(secondResult.bssid);
    }

    public int compare(Object first, Object second)
    {
        return compareResults((ScanResult) first, (ScanResult) second);
    }
}
