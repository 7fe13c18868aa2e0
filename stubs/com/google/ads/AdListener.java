// Stand-in for the ad SDK, which no registry here serves: told what happens to an ad.
package com.google.ads;

public interface AdListener {
    void onReceiveAd(Ad ad);

    void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode);

    void onPresentScreen(Ad ad);

    void onDismissScreen(Ad ad);

    void onLeaveApplication(Ad ad);
}
