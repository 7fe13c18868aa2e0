/*
 * Reacts to ad callbacks for the main screen. A received ad is logged with a tag and sets
 * adLoaded, and a failed load clears it. Leaving the app through an ad is handled as a click.
 */
package com.alretix.wifi.analyzertwo;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest.ErrorCode;

class AdEventListener implements AdListener {

	final MainScreen screen;

	AdEventListener(MainScreen screen) {
		this.screen = screen;
	}

	/**
	 * Reached only from onLeaveApplication. It logs the click, pushes the next ad time forward in
	 * preferences, then destroys the ad on the screen.
	 */
	private void onAdClicked() {
		screen.app.onActivityTag(screen, "Click");
		Settings.setNextAdTime(screen.appState.preferences);
		screen.destroyAd();
	}

	public void onDismissScreen(Ad ad) {
	}

	public void onFailedToReceiveAd(Ad ad, ErrorCode errorCode) {
		screen.adLoaded = false;
	}

	public void onLeaveApplication(Ad ad) {
		onAdClicked();
	}

	public void onPresentScreen(Ad ad) {
	}

	public void onReceiveAd(Ad ad) {
		screen.app.onActivityTag(screen, "Receive");
		screen.adLoaded = true;
	}
}
