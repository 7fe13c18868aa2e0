/*
 * Holds three fixed integer ids for array resources, all assigned in the static block, so none of
 * them is a compile-time constant.
 */
package com.alretix.wifi.analyzertwo;

public final class SettingsArrayIds {

	public static final int settingsAutoScanIntervalEntries;
	public static final int settingsAutoScanIntervalEntryValues;
	public static final int timeGraphFilterContext;

    static {
        settingsAutoScanIntervalEntries = 0x7f070000;
        settingsAutoScanIntervalEntryValues = 0x7f070001;
        timeGraphFilterContext = 0x7f070002;
    }
}
