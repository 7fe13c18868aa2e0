package com.alretix.wifi.analyzertwo;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

/**
 * Produces fake scan results whose signal levels drift by a random trend on each advance.
 */
public class MockScanResultsGenerator {
	private ArrayList mockResults = new ArrayList();
	private Random random = new Random();
	private static Comparator comparator = new ResultComparator();
	private static final String bundleKey = MockScanResultsGenerator.class.getSimpleName() + "-" + "mock_scan_results";
	
	public static AlertDialog createConfigDialog(Activity activity, MockScanResultsGenerator generator) {
		List entries = generator.getSortedEntries();
		String []titles = new String[entries.size()];
		boolean initialChecks[] = new boolean[entries.size()];
		for (int i = 0; i < entries.size(); i++) {
			titles[i] = ((MockEntry) entries.get(i)).getLabel();
			initialChecks[i] = ((MockEntry) entries.get(i)).isEnabled();
		}
		
		return new AlertDialog.Builder(activity)
            .setTitle("Mock gen config")
            .setMultiChoiceItems(titles, initialChecks, new MultiChoiceListener(initialChecks))
            .setPositiveButton(android.R.string.ok, new PositiveListener(entries, initialChecks))
			.setNegativeButton("Enable all", new EnableAllListener(entries))
            .create();
	}
	
	public List getSortedEntries() {
		ArrayList result = new ArrayList(mockResults.size());
		for (Object object : mockResults) {
			MockScanResultsGenerator$MockScanResult mockScanResult = (MockScanResultsGenerator$MockScanResult) object;
			result.add(new MockEntry(mockScanResult));			
		}
		
		Collections.sort(result, comparator);
		return result;
	}

	public MockScanResultsGenerator(ArrayList source) {
		for (Object object : source) {
			ScanResult element = (ScanResult) object;
			MockScanResultsGenerator$MockScanResult mock = new MockScanResultsGenerator$MockScanResult();		
			mock.scanResult = element;
			
			// Starting level between -79 and -41 dBm, e.g. -1 * 19 - 60 = -79.
			mock.scanResult.level = (random.nextBoolean() ? 1 : -1) * random.nextInt(20) - 60;
			mock.trend = Trend.values()[random.nextInt(Trend.values().length)];
			
			mockResults.add(mock);
		}		
	}
	
	public MockScanResultsGenerator(){
		
	}

	public void saveState(Bundle outState) {
		outState.putParcelableArrayList(bundleKey, mockResults);
	}

	public ArrayList advance() {
		ArrayList result = new ArrayList();
		
		for (Object object : mockResults) {
			MockScanResultsGenerator$MockScanResult mockScanResult = (MockScanResultsGenerator$MockScanResult) object;
			
			if (!mockScanResult.enabled) {
				continue;
			}
			
			ScanResult scanResult = mockScanResult.scanResult;
			int dbStep = 2;
			int trendBias;

			if (mockScanResult.trend == Trend.HOLD) {

				// A large bias makes a held network likely to keep holding on the next pick.
				trendBias = Trend.values().length * 2;

				if (random.nextBoolean()) {
					scanResult.level += random.nextInt(2);
				} else {
					scanResult.level -= random.nextInt(2);
				}				
			} else {
				// Step is 2 or 4 dB, or 5 or 10 in about one tick out of ten.
				final int stepFactor = random.nextInt(2) + 1;

				if (random.nextInt(10) == 1) {
					dbStep = 5; // erratic behaviour
				}
				dbStep *= stepFactor;

				if (mockScanResult.trend == Trend.UP) {
					scanResult.level += dbStep;
				} else if (mockScanResult.trend == Trend.DOWN) {
					scanResult.level -= dbStep;
				}			
				trendBias = 1;
			}

			// Clamped to the range -100 to -30 dBm.
			scanResult.level = Math.min(-30, Math.max(-100, scanResult.level));
			// A clone is returned so callers cannot change the generator's stored state.
			result.add(scanResult.clone());

			// choice covers 0 to trendBias + count - 1. Any value at or past the last index maps
			// to the last trend.
			int choice = random.nextInt(trendBias + Trend.values().length);

			// choices past the last trend all fall on the last one
			mockScanResult.trend = Trend.values()[Math.min(
					Trend.values().length - 1, choice)];
		}
		
		return result;
	}

	public void restoreState(Bundle savedInstanceState) {
		ArrayList parcelableArrayList = savedInstanceState.getParcelableArrayList(bundleKey);
		
		if (parcelableArrayList != null) {
			mockResults = parcelableArrayList;
		}
	}
}
