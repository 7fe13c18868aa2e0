/*
 * Receives each batch of scan results. Unless a snapshot is being viewed or the batch is
 * throttled, it stores the batch on the screen, merges duplicates if enabled, clamps levels,
 * assigns colors, updates history, redraws and schedules the next scan.
 */
package com.alretix.wifi.analyzertwo;

import java.util.ArrayList;

class MainScanListener implements ScanResultsListener {

	final MainScreen screen;

	MainScanListener(MainScreen screen) {
		this.screen = screen;
	}

	public void onResultsLoaded(ArrayList<ScanResult> results, boolean sorted) {
		if (screen.appState.isViewingSnapshot()) {
			return;
		}
		MyApplication app = (MyApplication) screen.getApplicationContext();
		// only every eighth frame is processed
		if (app.sizeFactor <= 0 || app.sizeFactor % 8 != 0) {
			return;
		}

		// With auto-scan off, a batch passes only if a scan was explicitly requested. The flag is
		// then cleared, so each request lets exactly one batch through.
		if (!screen.isAutoScanEnabled()) {
			if (screen.scanRequested) {
				screen.scanRequested = false;
			} else {
				return;
			}
		}
		screen.scanResults = results;

		if (screen.mergeDuplicates) {
			ScanResultDeduplicator.removeDuplicates(screen.scanResults);
		}

		for (ScanResult result : results) {
			// A level below the floor is raised to it: -105 becomes -100.
			if (result.level < -100) {
				result.level = -100;
			}
		}

		screen.appState.colorManager.assignColors(screen.scanResults);

		if (!sorted) {
			screen.appState.scanHistory.update(screen.scanResults);
		}

		screen.refreshCurrentView();

		screen.scheduleScan(false);
	}
}
