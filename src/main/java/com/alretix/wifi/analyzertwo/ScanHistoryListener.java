/*
 * Callback that ScanHistoryTracker invokes after clear(true) empties its history.
 */
package com.alretix.wifi.analyzertwo;

public interface ScanHistoryListener {
	public abstract void onScanChanged();
}
