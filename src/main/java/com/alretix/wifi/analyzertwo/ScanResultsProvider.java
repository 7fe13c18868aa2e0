/*
 * Source of scan results with listener registration, an update request that returns a boolean, and
 * state saving and restoring through a Bundle.
 */
package com.alretix.wifi.analyzertwo;

import android.os.Bundle;

public interface ScanResultsProvider {
    void addListener(ScanResultsListener listener);
    void removeListener(ScanResultsListener listener);
    boolean scheduleUpdate();
    void saveState(Bundle b);
    void restoreState(Bundle b);
}
