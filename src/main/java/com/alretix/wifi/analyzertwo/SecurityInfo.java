/*
 * Derives an encryption label and an IBSS (ad-hoc) flag from a Wi-Fi capabilities string, filling
 * a reusable SecurityInfo. Below API level 8 it matches a fixed list of names. From level 8 on, it
 * classifies key management as none, WEP, PSK or EAP and, for PSK, tells WPA from WPA2. Equality
 * compares both fields.
 */
package com.alretix.wifi.analyzertwo;

import android.os.Build;
import android.text.TextUtils;

public class SecurityInfo {
    public boolean ibss;
    public String encryption;

    /**
     * Checked in array order, with later matches overwriting earlier ones, so the last listed name
     * found in the string becomes the label.
     */
    private static final String[] knownSecurityNames = new String[] { "IEEE8021X", "WPA-EAP", "WPA2", "WPA", "WEP" };

    private static SecurityType detectSecurityType(String capabilities) {
        // "WPA2-PSK" does not contain "WPA-PSK", so the two flags are independent:
        // "[WPA-PSK-TKIP][WPA2-PSK-CCMP]" gives WPA_WPA2, while "[WPA2-PSK-CCMP]" gives WPA2.
        boolean wpa1 = capabilities.contains("WPA-PSK");
        boolean wpa2 = capabilities.contains("WPA2-PSK");
        return  wpa2 && wpa1 ? SecurityType.WPA_WPA2: wpa2 ? SecurityType.WPA2 : wpa1 ? SecurityType.WPA : SecurityType.UNKNOWN;
    }

    public static void parseInto(String capabilities, SecurityInfo info) {
        // Reset first, so a reused object keeps no label or IBSS flag from an earlier call.
        info.reset();
        String enc = null;
        if (Build.VERSION.SDK_INT < 8) {
            for (int knownSecurityIndex = 0; knownSecurityIndex < knownSecurityNames.length; knownSecurityIndex++) {
                String knownSecurity = knownSecurityNames[knownSecurityIndex];
                if (capabilities.contains(knownSecurity)) {
                    enc = knownSecurity;
                }
            }
        }
        else {
            int keyManagement = classifyKeyManagement(capabilities);
            switch (keyManagement) {
                // No key management was found, so encryption stays null.
                case 0:
                    break;
                case 1:
                    enc = "WEP";
                    break;
                case 2:
                    switch(detectSecurityType(capabilities)) {
                    case WPA:
                        enc = "WPA";
                        break;
                    // A mixed WPA and WPA2 network is labelled WPA2.
                    case WPA_WPA2:
                    case WPA2:
                        enc = "WPA2";
                        break;
                    default:
                        enc = "?";
                    }
                    break;
                case 3:
                    enc = "EAP";
                    break;
                default:
                    enc = "?";
                    break;
            }
        }
        info.encryption = enc;
        // IBSS in the capabilities marks an ad-hoc network; the flag is never cleared here, and
        // the reset above handles that.
        if (capabilities.indexOf("IBSS") != -1) {
            info.ibss = true;
        }
    }

    // 0: none, 1: WEP, 2: PSK, 3: EAP
    private static int classifyKeyManagement(String capabilities) {
        // Order matters: a string containing both WEP and PSK is classed as WEP. "[WPA-PSK-TKIP]"
        // returns 2 and "[WPA-EAP-CCMP]" returns 3.
        if (capabilities.contains("WEP")){
            return 1;
        }
        if (capabilities.contains("PSK")){
            return 2;
        }
        if (capabilities.contains("EAP")){
            return 3;
        }
        return 0;
    }

    public void reset() {
        this.ibss = false;
        this.encryption = null;
    }

    @Override
    public boolean equals( Object obj ) {
        boolean result = false;
        // Requires exactly the same class, so a subclass instance never equals a plain
        // SecurityInfo; TextUtils.equals treats two null labels as equal.
        if (obj != null && obj.getClass().equals( getClass())) {
            SecurityInfo ci = (SecurityInfo) obj;
            result = this.ibss == ci.ibss;
            result &= TextUtils.equals(this.encryption, ci.encryption);
        }
        return result;
    }
}
