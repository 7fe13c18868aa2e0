package com.alretix.wifi.analyzertwo;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest.ErrorCode;

/**
 * Tracks ad state on the main screen. Leaving the app through an ad counts as a click.
 */
class AdEventListener implements AdListener {

	final MainScreen screen;

	AdEventListener(MainScreen screen) {
		this.screen = screen;
	}

	/**
	 * Logs the click, pushes the next ad time forward and removes the ad.
	 */
	private void onAdClicked() {
		screen.app.onActivityTag(screen, "Click");
		Settings.setNextAdTime(screen.appState.preferences);
		screen.destroyAd();
	}

	public void onDismissScreen(Ad arg0) {
	}

	public void onFailedToReceiveAd(Ad arg0, ErrorCode arg1) {
		// Marks no ad as loaded, so later code does not treat a failed request as a shown ad.
		screen.adLoaded = false;
	}

	public void onLeaveApplication(Ad arg0) {
		onAdClicked();
	}

	public void onPresentScreen(Ad arg0) {
	}

	public void onReceiveAd(Ad arg0) {
		screen.app.onActivityTag(screen, "Receive");
		screen.adLoaded = true;
	}
}
