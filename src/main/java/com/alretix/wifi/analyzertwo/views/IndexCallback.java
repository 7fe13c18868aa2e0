package com.alretix.wifi.analyzertwo.views;

/**
 * Told the index that the user picked, such as the scroll window's offset.
 */
interface IndexCallback {
    /**
     * What the index means is set by the caller, for example a scroll offset.
     */
    void onIndexSelected(int index);
}
