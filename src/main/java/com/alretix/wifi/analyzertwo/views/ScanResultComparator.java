/*
 * Sorts scan results for the list by the owner's chosen key. The keys are the alias or SSID,
 * channel, signal level and security. Ties on channel, signal or security fall back to the alias
 * comparison. Afterwards the whole result is negated when the owner sorts descending.
 */
package com.alretix.wifi.analyzertwo.views;

import com.alretix.wifi.analyzertwo.ScanResult;
import com.alretix.wifi.analyzertwo.SecurityInfo;
import com.alretix.wifi.analyzertwo.WifiChannels;

import java.util.Comparator;

class ScanResultComparator implements Comparator<ScanResult> {
    final WifiListFragment owner;
    
    ScanResultComparator(WifiListFragment owner) {
        this.owner = owner;
    }
    
    /**
     * Compares display names without regard to case, using the alias for the BSSID where one
     * exists, or the SSID otherwise.
     */
    int compareSsid(ScanResult lhs, ScanResult rhs) {
        String nameA = owner.wifiHelper.getAliasOrDefault(lhs.ssid, lhs.bssid);
        String nameB = owner.wifiHelper.getAliasOrDefault(rhs.ssid, rhs.bssid);
        return nameA.compareToIgnoreCase(nameB);
    }
    
    public int compareResults(ScanResult lhs, ScanResult rhs) {
        int result = 0;
        switch (owner.getSortBy()) {
        case 0: // SSID
            result = compareSsid(lhs, rhs);
            break;
        case 1: { // channel
            // Each channel number is copied into an int right after its call, before the next
            // lookup reuses owner.channelInfo.
            int channelA = WifiChannels.fillChannelInfo(lhs.frequency, owner.channelInfo).channel;
            int channelB = WifiChannels.fillChannelInfo(rhs.frequency, owner.channelInfo).channel;
            if (channelA < channelB) {
                result = -1;
                break;
            }
            if (channelA > channelB) {
                result = 1;
                break;
            }
            result = compareSsid(lhs, rhs);
            break;
        }
        case 2: { // signal strength
            // Stronger signals sort first: levels of -40 and -70 give -1, placing -40 ahead, and a
            // descending sort turns that into 1.
            if (lhs.level < rhs.level) {
                result = 1;
                break;
            }
            if (lhs.level > rhs.level) {
                result = -1;
                break;
            }
            result = compareSsid(lhs, rhs);
            break;
        }
        case 3: { // security
            // Both results are parsed into static scratch objects on WifiListFragment, so each
            // comparison overwrites what the previous one left there.
            SecurityInfo.parseInto(lhs.capabilities, WifiListFragment.scanInfoA);
            SecurityInfo.parseInto(rhs.capabilities, WifiListFragment.scanInfoB);
            int safeA = WifiListFragment.scanInfoA.encryption == null ? 0 : WifiListFragment.scanInfoA.encryption.length();
            int safeB = WifiListFragment.scanInfoB.encryption == null ? 0 : WifiListFragment.scanInfoB.encryption.length();
            // Two secured networks, or two open ones, are ordered by name. Otherwise a secured lhs
            // returns 1, so open networks come first in ascending order.
            if (safeA > 0 && safeB > 0 || safeA == 0 && safeB == 0) {
                result = compareSsid(lhs, rhs);
                break;
            }
            result = safeA > 0 ? 1 : -1;
            break;
        }
        // An unknown sort key leaves the result at 0, treating every pair as equal.
        default:
            break;
        }
        
        if (!owner.isSortAscending()) {
            result = -result;
        }
        return result;
    }
    
    @Override
    public int compare(ScanResult lhs, ScanResult rhs) {
        return compareResults(lhs, rhs);
    }
}
