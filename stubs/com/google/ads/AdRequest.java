// Stand-in for the ad SDK, which no registry here serves: a request for an ad, sent nowhere.
package com.google.ads;

public class AdRequest {
    public static final String TEST_EMULATOR = "TEST_EMULATOR";

    public enum ErrorCode {
        NO_FILL, NETWORK_ERROR
    }

    /**
     * This stub ignores the device and the keyword, unlike the real request, which keeps them for
     * the ad call.
     */
    public AdRequest addTestDevice(String device) {
        return this;
    }

    public AdRequest addKeyword(String keyword) {
        return this;
    }
}
