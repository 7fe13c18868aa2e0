/*
 * Keeps a rolling signal history for each access point seen in successive scans. results holds
 * scan results sorted by ScanResultComparator (SSID, then BSSID). levels holds a parallel int[30]
 * for each result at the same index, so every insert and removal must touch both lists together.
 * update shifts each history one slot left, appending the new level, or -100 when the result was
 * absent, and drops an entry once all 30 slots read -100. Listeners are notified only by
 * clear(true).
 */
package com.alretix.wifi.analyzertwo;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class ScanHistoryTracker {

	private static final String SCAN_RESULTS_KEY = (new StringBuilder())
			.append(ScanHistoryTracker.class.getSimpleName())
			.append("-scan_results").toString();
	private static final String LEVELS_KEY = (new StringBuilder())
			.append(ScanHistoryTracker.class.getSimpleName()).append("-levels")
			.toString();
	public static final Comparator ORDER = new ScanResultComparator();
	private final ArrayList listeners = new ArrayList();
	private ArrayList results;
	private ArrayList levels;

    @SuppressWarnings("unchecked")
	public ScanHistoryTracker() {
		this.results = new ArrayList();
		this.levels = new ArrayList();
	}

	/**
	 * Drops the oldest of the 30 slots and writes level into the last one, so index 29 always
	 * holds the newest value.
	 */
	private static void shiftLevel(int[] last, int level) {
		for (int i = 1; i < 30; i++) {
			last[i - 1] = last[i];
		}
		last[29] = level;
	}

	private static boolean allMissing(int[] last) {
		boolean missing = true;
		for (int i = 0; i < last.length; i++) {
			if (last[i] != -100) {
				missing = false;
			}
		}
		return missing;
	}

	/**
	 * Slots 0 to 28 start at 255, which allMissing does not count as missing, so a new entry
	 * survives 29 absent scans and is removed on the 30th.
	 */
	private static int[] newLevels(int level) {
		int[] levels = new int[30];
		Arrays.fill(levels, 0, 29, 255);
		levels[29] = level;
		return levels;
	}

    @SuppressWarnings("unchecked")
	public ArrayList getResults() {
		return this.results;
	}

	public void saveState(Bundle bundle) {
		bundle.putParcelableArrayList(SCAN_RESULTS_KEY, this.results);
		bundle.putSerializable(LEVELS_KEY, this.levels);
	}

	public void update(List incoming) {
        // Starts as a copy of every known result; each match in this scan is struck out, leaving
        // only the results absent from it.
        @SuppressWarnings("unchecked")
		ArrayList missingResults = new ArrayList(this.results);
		for (Iterator iterator = incoming.iterator(); iterator.hasNext();) {
			ScanResult scanResult = (ScanResult) iterator.next();
			// Requires results to be sorted by ORDER, which inserting at -index-1 below keeps
			// true.
			int index = Collections.binarySearch(results, scanResult, ORDER);
			if (index >= 0) {
				shiftLevel((int[]) levels.get(index), scanResult.level);
                int missingIndex = Collections.binarySearch(missingResults, scanResult, ORDER);
                if (missingIndex >= 0) {
                    missingResults.remove(missingIndex);
                }
            } else {
				// A miss returns -(insertion point)-1; for example, -3 means insert at 2. The same
				// index is used for levels so both lists stay aligned.
				int insertAt = -index - 1;
				results.add(insertAt, scanResult);
				levels.add(insertAt, newLevels(scanResult.level));
			}
		}

		Iterator it = missingResults.iterator();
		while (it.hasNext()) {
			ScanResult scanResult = (ScanResult) it.next();
			int index = Collections.binarySearch(results, scanResult, ORDER);
			// Every missing entry is still in results at this point, because only this loop
			// removes entries, so index is non-negative.
			int[] last = (int[]) levels.get(index);
			shiftLevel(last, -100);
			if (allMissing(last)) {
				levels.remove(index);
				results.remove(index);
			}
		}
	}

	public void clear(boolean notify) {
		results.clear();
		levels.clear();
		if (notify) {
			Iterator iterator = listeners.iterator();
            while (iterator.hasNext()) {
                ((ScanHistoryListener) iterator.next()).onScanChanged();
            }
        }
	}

    @SuppressWarnings("unchecked")
	public ArrayList getLevels() {
		return this.levels;
	}

    @SuppressWarnings("unchecked")
	public void restoreState(Bundle bundle) {
		ArrayList results = bundle.getParcelableArrayList(
		SCAN_RESULTS_KEY);
		if (results != null) {
			this.results = results;
		}
		ArrayList levels = (ArrayList) bundle.getSerializable(LEVELS_KEY);
		if (levels != null) {
			this.levels = levels;
		}
	}

	public void addListener(ScanHistoryListener listener) {
		// Skips duplicates using indexOf, so each listener is called at most once per clear.
		if (listeners.indexOf(listener) == -1) {
			listeners.add(listener);
		}
	}

	public void removeListener(ScanHistoryListener listener) {
		int index = listeners.indexOf(listener);
		if (index != -1) {
			listeners.remove(index);
		}
	}
}
