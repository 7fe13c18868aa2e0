/*
 * Compares two positions of a ScanResult list by BSSID, SSID, frequency and capabilities, then by
 * descending level, so identical networks sort together with the strongest first. setResults must
 * supply the list before any comparison, because the indexes are looked up in it.
 */
package com.alretix.wifi.analyzertwo;

import java.util.Comparator;
import java.util.List;

class ScanResultIndexComparator implements Comparator {
    private List results;

    public int compareIndexes(Integer object1, Integer object2) {
        ScanResult res1 = (ScanResult) results.get(object1);
        ScanResult res2 = (ScanResult) results.get(object2);
        int result = res1.bssid.compareTo(res2.bssid);
        if (result == 0) {
            result = res1.ssid.compareTo(res2.ssid);
            if (result == 0) {
                result = res1.frequency - res2.frequency;
                if (result == 0) {
                    result = res1.capabilities.compareTo(res2.capabilities);
                    if (result == 0) {
                        // The operands are reversed: -40 against -60 gives -60 - (-40) = -20, so
                        // -40 sorts first.
                        result = res2.level - res1.level;
                    }
                }
            }
        }
        return result;
    }

    public void setResults(List results) {
        this.results = results;
    }

    @Override
    public int compare(Object object1, Object object2) {
        return compareIndexes((Integer) object1, (Integer) object2);
    }
}
