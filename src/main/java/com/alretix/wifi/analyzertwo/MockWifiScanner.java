/*
 * Supplies scan results from a MockScanResultsGenerator to its AliasingScanResolver base, adding
 * generated results each time onScanResults is called. saveState and restoreState pass the bundle
 * straight to the generator, so the generator's state is the only state kept.
 */
package com.alretix.wifi.analyzertwo;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import java.util.ArrayList;

public class MockWifiScanner extends AliasingScanResolver implements
		MockScanner {

	private final MockScanResultsGenerator generator;

	public MockWifiScanner(Context context, WifiManager wifiManager) {
		super(context, wifiManager);
		this.generator = new MockScanResultsGenerator();
	}

	public MockWifiScanner(Context context, WifiManager wifiManager,
			ArrayList scanResults) {
		super(context, wifiManager);
		this.generator = new MockScanResultsGenerator(scanResults);
	}

	public MockScanResultsGenerator getGenerator() {
		return this.generator;
	}

	public void saveState(Bundle bundle) {
		this.generator.saveState(bundle);
	}

	/**
	 * Appends to the list it is given instead of replacing it, and each call advances the
	 * generator once.
	 */
	protected void onScanResults(ArrayList list) {
		list.addAll(this.generator.advance());
	}

	public void restoreState(Bundle bundle) {
		this.generator.restoreState(bundle);
	}
}
