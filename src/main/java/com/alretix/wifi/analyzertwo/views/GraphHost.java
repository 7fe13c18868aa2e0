/*
 * Any container can back a view by implementing these methods. Alias calls take a BSSID key, and
 * toPlatformResult converts between two ScanResult classes.
 */
package com.alretix.wifi.analyzertwo.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.alretix.wifi.analyzertwo.ColorManager;
import com.alretix.wifi.analyzertwo.ScanHistoryTracker;

/**
 * Services a graph view needs from its container: state, preferences, aliases, Wi-Fi access and
 * scan history.
 */
public interface GraphHost {
  boolean areAliasesEnabled();
  Context getContext();
  void refresh();
  ScanHistoryTracker getScanHistory();
  WifiManager getWifiManager();
  /**
   * The parameter is the app's own ScanResult class; the return is android.net.wifi.ScanResult,
   * imported above.
   */
  ScanResult toPlatformResult(final com.alretix.wifi.analyzertwo.ScanResult scanResult);
  OffscreenBitmap getDrawingBuffer();
  ColorManager getColorManager();
  SharedPreferences getSharedPreferences();
  boolean setAlias(String bssid, String alias);
  String getAlias(String bssid);
  String getAliasOrDefault(String defaultName, String bssid);
  void removeAlias(String alias);
  boolean isViewingSnapshot();
}
