package com.alretix.wifi.analyzertwo;

/**
 * Raw sound resource id. It must match the generated resources.
 */
public final class SoundIds {
    public static final int beep = 2131099648;
}
