/*
 * Handles interstitial ad callbacks for the main screen. A received ad is logged and stored in the
 * screen's interstitialAd field. Leaving the app through the ad logs a click, pushes back the next
 * allowed ad time in preferences and drops the stored ad. A failed load is only logged, and the
 * dismiss and present callbacks do nothing.
 */
package com.alretix.wifi.analyzertwo;

import android.util.Log;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;

class InterstitialAdListener implements AdListener {

    final MainScreen mainScreen;

    InterstitialAdListener(MainScreen mainScreen) {
        this.mainScreen = mainScreen;
    }

    /**
     * Clearing interstitialAd after the click drops the main screen's reference to the ad that was
     * just used.
     */
    private void handleAdClick() {
        mainScreen.app.onActivityTag(mainScreen, "Click");
        Settings.setNextAdTime(mainScreen.appState.preferences);
        mainScreen.interstitialAd = null;
    }

    @Override
    public void onDismissScreen(Ad ad) {
    }

    @Override
    public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
        Log.e("Ad", "onFailedToReceiveAd " + errorCode);
    }

    @Override
    public void onLeaveApplication(Ad ad) {
        // Leaving the application is counted as a click on the ad.
        handleAdClick();
    }

    @Override
    public void onPresentScreen(Ad ad) {
    }

    @Override
    public void onReceiveAd(Ad ad) {
        mainScreen.app.onActivityTag(mainScreen, "Receive");
        // The cast needs this listener to be attached only to InterstitialAd objects; any other Ad
        // type throws ClassCastException here.
        mainScreen.interstitialAd = (InterstitialAd)ad;
    }
}
