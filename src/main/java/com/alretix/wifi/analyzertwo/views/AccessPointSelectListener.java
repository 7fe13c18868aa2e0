package com.alretix.wifi.analyzertwo.views;

import android.util.Log;

import com.alretix.wifi.analyzertwo.ScanResult;
import com.alretix.wifi.analyzertwo.ScanResultListener;

/**
 * Stores the access point picked in the chooser and refreshes the view; while a snapshot is shown
 * the previous choice is backed up first if no backup exists yet.
 */
class AccessPointSelectListener
  implements ScanResultListener
{
  AccessPointSelectListener(ChannelRatingFragment frag)
  {
    this.owner = frag;
  }

  final ChannelRatingFragment owner;

  @Override
  public void onResultSelected(ScanResult accessPoint) {
    if (accessPoint != null) {
      String ssid = accessPoint.ssid;
      String bssid = accessPoint.bssid;
      int freq = accessPoint.frequency;
      try {
	// Only the first choice while a snapshot is shown is backed up, so later picks don't
	// overwrite the original.
	if ((this.owner.host.isViewingSnapshot()) && (!this.owner.hasMyApBackup())) {
	  this.owner.backupMyAp();
	}
	this.owner.saveMyAp(ssid, bssid, freq);

	this.owner.updateContent();
      } catch (RuntimeException e) {
	Log.e("ChannelRating", "Error when selecting access point!", e);
      }
    }
  }
}
