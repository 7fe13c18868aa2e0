/*
 * Callback receiving a loaded list of scan results together with a scanning flag.
 */
package com.alretix.wifi.analyzertwo;

import java.util.ArrayList;

public interface ScanResultsListener {
    void onResultsLoaded(ArrayList<ScanResult> results, boolean scanning);
}
