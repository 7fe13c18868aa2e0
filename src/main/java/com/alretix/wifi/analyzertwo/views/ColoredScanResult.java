package com.alretix.wifi.analyzertwo.views;

import com.alretix.wifi.analyzertwo.ScanResult;
import com.alretix.wifi.analyzertwo.WifiChannels;

/**
 * A scan result as the channel graph draws it: its colour, its animated level, and whether it is
 * on the 5 GHz band.
 */
class ColoredScanResult {
  final ScanResult scanResult;
  final int color;
  float level;
  boolean highlighted;

  ColoredScanResult(ScanResult scanResult, int color) {
    this.scanResult = scanResult;
    this.color = color;
    // Starts at the scan's level; the animated value changes later without touching the scan
    // result.
    this.level = scanResult.level;
    this.highlighted = WifiChannels.fillChannelInfo(scanResult.frequency, null).fiveGhz;
  }

  ColoredScanResult(ColoredScanResult other) {
    // Takes a clone of the scan result rather than sharing the reference.
    this.scanResult = (ScanResult) other.scanResult.clone();
    this.color = other.color;
    this.level = other.level;
    this.highlighted = other.highlighted;
  }
}
