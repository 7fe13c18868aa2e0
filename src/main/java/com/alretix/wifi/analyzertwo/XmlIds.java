package com.alretix.wifi.analyzertwo;

// XmlIds (R.xml) holds identifiers of XML resources.
public final class XmlIds {

    /**
     * Holds the id of the settings XML resource. It is assigned in the static block, so callers
     * read it at run time instead of inlining it.
     */
    public static final int settings;

    static {
        // This id must match the settings entry in the packaged XML resources.
        settings = 2131034112;
    }
}
