package com.alretix.wifi.analyzertwo;

import android.os.Bundle;

/**
 * Source of scan results that notifies registered listeners and can save or restore its state in a
 * Bundle.
 */
public interface ScanResultsProvider {
    void addResultsListener(ScanResultsListener listener);
    void removeResultsListener(ScanResultsListener listener);
    boolean isScanning();
    void saveState(Bundle b);
    void restoreState(Bundle b);
}
