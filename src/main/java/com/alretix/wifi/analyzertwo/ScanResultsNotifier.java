/*
 * Supplies generated scan results to registered ScanResultsListener objects. scheduleUpdate posts
 * message 0 with a 300 ms delay, and ScanUpdateHandler answers it with notifyListeners(false).
 * restoreState instead notifies at once with manual set to true. Each notification advances the
 * generator once and hands the same list to every listener.
 */
package com.alretix.wifi.analyzertwo;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Iterator;

public class ScanResultsNotifier implements ScanResultsProvider, MockScanner {

	private ArrayList listeners = new ArrayList();
	@SuppressLint("HandlerLeak")
	private Handler handler = new ScanUpdateHandler(this);
	private final MockScanResultsGenerator generator;

	public ScanResultsNotifier() {
		this.generator = new MockScanResultsGenerator();
	}

	public ScanResultsNotifier(ArrayList list) {
		this.generator = new MockScanResultsGenerator(list);
	}

	void notifyListeners(boolean manual) {
		ArrayList results = generator.advance();
		Iterator it = this.listeners.iterator();
		while (it.hasNext()) {
			((ScanResultsListener) it.next()).onResultsLoaded(results, manual);
		}
	}

	public MockScanResultsGenerator getGenerator() {
		return this.generator;
	}

	public void saveState(Bundle bundle) {
		this.generator.saveState(bundle);
	}

	/**
	 * Null is rejected but duplicates are not, so a listener added twice receives every batch
	 * twice.
	 */
	public void addListener(ScanResultsListener scanResultsListener) {
		if (scanResultsListener == null) {
			throw new NullPointerException();
		}
		this.listeners.add(scanResultsListener);
	}

	public void restoreState(Bundle outState) {
		this.generator.restoreState(outState);
		notifyListeners(true);
	}

	public void removeListener(ScanResultsListener scanResultsListener) {
		this.listeners.remove(scanResultsListener);
	}

	/**
	 * Returns false without queueing anything when there are no listeners. Each successful call
	 * queues its own message, so repeated calls produce repeated notifications.
	 */
	public boolean scheduleUpdate() {
		boolean result = false;
		if (!this.listeners.isEmpty()) {
			result = this.handler.sendEmptyMessageDelayed(0, 300);
		}
		return result;
	}
}
