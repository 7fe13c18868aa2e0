package com.alretix.wifi.analyzertwo.views;

/**
 * Holds the result of a verification that this tree does not contain. No key is made for it: the
 * array stays empty, so the check in AliasingScanResolver stays in force and a real scan passes at
 * most three networks on.
 */
public final class VerificationData {
    /**
     * Public and final; it holds no elements.
     */
    public static final byte[] verifiedBytes = new byte[0];
}
