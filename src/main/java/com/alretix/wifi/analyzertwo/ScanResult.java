/*
 * A copy of the platform Wi-Fi scan result's fields that can be changed and parcelled, so results
 * can be kept in bundles and their levels adjusted. fromList converts a platform list, clone
 * copies one entry, and the Parcel constructor reads the fields back in the order writeToParcel
 * writes them.
 */
package com.alretix.wifi.analyzertwo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ScanResult implements Parcelable, Cloneable {
	public static final Parcelable.Creator CREATOR = new ScanResultCreator();

	public String bssid;
	public String ssid;
	public String capabilities;
	public int level;
	public int frequency;

	public ScanResult() {

	}

	public ScanResult(android.net.wifi.ScanResult src) {
		this.bssid = src.BSSID;
		this.ssid = src.SSID;
		this.capabilities = src.capabilities;
		this.frequency = src.frequency;
		this.level = src.level;
	}

	ScanResult(Parcel source) {
		bssid = source.readString();
		ssid = source.readString();
		capabilities = source.readString();
		frequency = source.readInt();
		level = source.readInt();
	}

	/**
	 * A null source yields an empty list, never null.
	 */
	static ArrayList fromList(List source) {
		ArrayList result;

		if (source != null) {
			result = new ArrayList();

			for (Object object : source) {
				android.net.wifi.ScanResult scanResult = (android.net.wifi.ScanResult) object;
				result.add(new ScanResult(scanResult));
			}
		} else {
			result = new ArrayList();
		}

		return result;
	}

	@Override
	public Object clone() {
		// A field-by-field copy. The strings are shared, which is harmless because Java strings
		// are immutable.
		ScanResult result = new ScanResult();
		result.ssid = ssid;
		result.bssid = bssid;
		result.capabilities = capabilities;
		result.frequency = frequency;
		result.level = level;
		return result;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public String toString() {
		return String.format("(%s %s %s %d %d)", ssid, bssid, capabilities, frequency, level);
	}	

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The Parcel constructor reads the fields in this same order: bssid, ssid, capabilities,
		// frequency, level.
		dest.writeString(bssid);
		dest.writeString(ssid);
		dest.writeString(capabilities);
		dest.writeInt(frequency);
		dest.writeInt(level); // dBm
	}
}
