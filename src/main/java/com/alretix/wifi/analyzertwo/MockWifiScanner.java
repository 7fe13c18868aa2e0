package com.alretix.wifi.analyzertwo;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import java.util.ArrayList;

public class MockWifiScanner extends AliasingScanResolver implements
		MockScanner {

	private final MockScanResultsGenerator generator;

	public MockWifiScanner(Context context, WifiManager wifimanager) {
		super(context, wifimanager);
		this.generator = new MockScanResultsGenerator();
	}

	public MockWifiScanner(Context context, WifiManager wifimanager,
			ArrayList scanResArray) {
		super(context, wifimanager);
		this.generator = new MockScanResultsGenerator(scanResArray);
	}

	public MockScanResultsGenerator getGenerator() {
		return this.generator;
	}

	/**
	 * Delegates to the generator's saveState.
	 */
	public void saveState(Bundle bundle) {
		this.generator.saveState(bundle);
	}

	/**
	 * Each fill advances the generator by one step.
	 */
	protected void onScanResults(ArrayList list) {
		list.addAll(this.generator.advance());
	}

	/**
	 * Delegates to the generator's restoreState.
	 */
	public void restoreState(Bundle bundle) {
		this.generator.restoreState(bundle);
	}
}
