/*
 * Orders SelectableScanResult objects by the ascending frequency of their wrapped scan result,
 * reducing the difference to -1, 0 or 1.
 */
package com.alretix.wifi.analyzertwo;

import java.util.Comparator;

class FrequencyComparator implements Comparator {
    public int compareFrequency(SelectableScanResult object1, SelectableScanResult object2) {
        // Example: 2412 against 5180 MHz gives -2768, returned as -1.
        return Integer.signum(object1.scanResult.scanResult.frequency - object2.scanResult.scanResult.frequency);
    }

    @Override
    public int compare(Object object1, Object object2) {
        return compareFrequency((SelectableScanResult) object1, (SelectableScanResult) object2);
    }
}
