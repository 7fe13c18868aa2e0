package com.alretix.wifi.analyzertwo.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.alretix.wifi.analyzertwo.ColorManager;
import com.alretix.wifi.analyzertwo.ScanHistoryTracker;

/**
 * Services a graph view needs from its container: state, preferences, Wi-Fi access and scan
 * history.
 */
public interface GraphHost {
  boolean isPaused();
  Context getContext();
  void refresh();
  ScanHistoryTracker getController();
  WifiManager getWifiManager();
  /**
   * Converts the app's own scan result to the Android platform ScanResult.
   */
  ScanResult toPlatformResult(final com.alretix.wifi.analyzertwo.ScanResult scanResult);
  OffscreenBitmap getDataStore();
  ColorManager getColorManager();
  SharedPreferences getSharedPreferences();
  boolean setPreference(String key, String value);
  String getPreference(String key);
  String getPreferenceOrDefault(String key, String defaultValue);
  void removePreference(String key);
  boolean isScanning();
}
