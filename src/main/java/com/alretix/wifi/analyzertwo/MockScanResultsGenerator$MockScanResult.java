package com.alretix.wifi.analyzertwo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel order is trend, scanResult, enabled. Reading and writing must stay in that order.
 */
public class MockScanResultsGenerator$MockScanResult implements Parcelable {
	public Trend trend = Trend.HOLD; 
	public boolean enabled = false;
	public ScanResult scanResult;
	
	public MockScanResultsGenerator$MockScanResult() {
		
	}

	public static final Parcelable.Creator CREATOR = new MockScanResultCreator();
	
	MockScanResultsGenerator$MockScanResult(Parcel source) {
		trend = (Trend) source.readSerializable();
		// A null class loader means the framework loader is used to find the ScanResult class.
		scanResult = source.readParcelable(null);
		// The boolean was written with writeSerializable, so it is read back as a boxed Boolean.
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
