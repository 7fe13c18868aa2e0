/*
 * Removes repeated scan results in place, keeping only the strongest entry for each identical
 * BSSID, SSID, frequency and capabilities, and the survivors keep their original order. It sorts
 * an array of indexes rather than the list, marks duplicates with null and then deletes the nulls.
 */
package com.alretix.wifi.analyzertwo;

import java.util.Arrays;
import java.util.List;

public class ScanResultDeduplicator {
    /**
     * Static and stateful: it holds the list only for the duration of one sort.
     */
    private static ScanResultIndexComparator sorter = new ScanResultIndexComparator();

    public static void removeDuplicates(List results) {
        int size = results.size();
        if (size == 0) {
            return;
        }
        Integer[] indexes = new Integer[size];
        for (int i = 0; i < size; i++) {
            indexes[i] = i;
        }

        // Sort indexes so that duplicates become adjacent, strongest signal first
        sorter.setResults(results);
        Arrays.sort(indexes, sorter);
        // Clearing it stops the static comparator from keeping the list reachable.
        sorter.setResults(null);

        ScanResult lastResult = null;

        for (int i = 0; i < size; i++) {
            int resultIndex = indexes[i];
            ScanResult o = (ScanResult) results.get(resultIndex);
            if (lastResult != null
                    && lastResult.bssid.equals(o.bssid)
                    && lastResult.ssid.equals(o.ssid)
                    && lastResult.frequency == o.frequency
                    && lastResult.capabilities.equals(o.capabilities)) {
                // Example: two copies with levels -50 and -70 sort with -50 first, so the -70 copy
                // is nulled at its original index.
                results.set(resultIndex, null);
            }
            else {
                lastResult = o;
            }
        }

        // Walking backwards keeps the indexes of entries not yet checked valid while elements are
        // removed.
        for (int i = size-1; i >= 0; i--) {
            if (results.get(i) == null) {
                results.remove(i);
            }
        }
    }
}
