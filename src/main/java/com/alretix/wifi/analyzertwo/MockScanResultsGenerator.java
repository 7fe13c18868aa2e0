/*
 * Simulates changing Wi-Fi signal levels from a list of ScanResult objects. Each result is wrapped
 * in a MockScanResult with a random starting level and trend. Each call to advance steps the level
 * of every enabled entry, clamps it, returns clones and picks the next trend at random. Entries
 * start disabled, so advance returns an empty list until some are enabled. The config dialog lists
 * the entries sorted by frequency, and saveState/restoreState keep the list in a Bundle.
 */
package com.alretix.wifi.analyzertwo;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

public class MockScanResultsGenerator {
	private ArrayList mockResults = new ArrayList();
	private Random random = new Random();
	private static Comparator comparator = new FrequencyComparator();
	/**
	 * The class-name prefix keeps this key apart from other bundle entries.
	 */
	private static final String bundleKey = MockScanResultsGenerator.class.getSimpleName() + "-" + "mock_scan_results";
	
	public static AlertDialog createConfigDialog(Activity activity, MockScanResultsGenerator generator) {
		List entries = generator.getSortedEntries();
		String []titles = new String[entries.size()];
		boolean initialChecks[] = new boolean[entries.size()];
		for (int i = 0; i < entries.size(); i++) {
			titles[i] = ((SelectableScanResult) entries.get(i)).describe();
			initialChecks[i] = ((SelectableScanResult) entries.get(i)).isChecked();
		}
		
		// The same initialChecks array goes to both the multi-choice listener and the OK listener.
		return new AlertDialog.Builder(activity)
            .setTitle("Mock gen config")
            .setMultiChoiceItems(titles, initialChecks, new CheckedItemsListener(initialChecks))
            .setPositiveButton(android.R.string.ok, new ApplyCheckedListener(entries, initialChecks))
			.setNegativeButton("Enable all", new SelectAllItemsListener(entries))
            .create();
	}
	
	public List getSortedEntries() {
		ArrayList result = new ArrayList(mockResults.size());
		for (Object object : mockResults) {
			MockScanResult mockScanResult = (MockScanResult) object;
			result.add(new SelectableScanResult(mockScanResult));			
		}
		
		Collections.sort(result, comparator);
		return result;
	}

	public MockScanResultsGenerator(ArrayList source) {
		for (Object object : source) {
			ScanResult element = (ScanResult) object;
			MockScanResult mock = new MockScanResult();		
			mock.scanResult = element;
			
			// Mutates the source element in place. Sign times 0..19, minus 60, gives a start
			// between -79 and -41 dBm.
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
			MockScanResult mockScanResult = (MockScanResult) object;
			
			if (!mockScanResult.enabled) {
				continue;
			}
			
			ScanResult scanResult = mockScanResult.scanResult;
			int dbStep = 2;
			int trendBias;

			if (mockScanResult.trend == Trend.HOLD) {

				// For HOLD the level jitters by at most 1 dBm. The wide bias makes the next pick
				// fall mostly on the last trend: with three trends, nextInt(9) maps 7 of 9
				// outcomes there.
				trendBias = Trend.values().length * 2;

				if (random.nextBoolean()) {
					scanResult.level += random.nextInt(2);
				} else {
					scanResult.level -= random.nextInt(2);
				}				
			} else {
				// The step is 2, or 5 with a one-in-ten chance, times 1 or 2, so it is 2, 4, 5 or
				// 10 dBm.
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

			// Clamps the level to the range -100 through -30 dBm.
			scanResult.level = Math.min(-30, Math.max(-100, scanResult.level));
			// A clone is returned, so later steps do not change lists already handed out.
			result.add(scanResult.clone());

			// Outside HOLD the bias is 1: with three trends, nextInt(4) gives the last trend 2 of
			// 4 times.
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

	public static class MockScanResult implements Parcelable {
		public Trend trend = Trend.HOLD; 
		/**
		 * New entries stay out of advance until enabled.
		 */
		public boolean enabled = false;
		public ScanResult scanResult;
		
		public MockScanResult() {
			
		}

		public static final Parcelable.Creator CREATOR = new MockScanResultCreator();
		
		MockScanResult(Parcel source) {
			// The read order must match writeToParcel: trend, then scanResult, then enabled.
			trend = (Trend) source.readSerializable();
			scanResult = source.readParcelable(ScanResult.class.getClassLoader());
			enabled = (Boolean) source.readSerializable();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeSerializable(trend);
			dest.writeParcelable(scanResult, flags);
			dest.writeSerializable(enabled);
		}		
	}
}
