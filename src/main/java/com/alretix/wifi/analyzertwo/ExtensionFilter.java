/*
 * Accepts a file name ending in a dot plus any extension from the screen's filters array,
 * lowercasing the name first.
 */
package com.alretix.wifi.analyzertwo;

import java.io.File;
import java.io.FilenameFilter;

class ExtensionFilter implements FilenameFilter {
    final ViewSnapshotsScreen screen;

    ExtensionFilter(ViewSnapshotsScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean accept(File dir, String filename) {
        boolean reject = true;
        filename = filename.toLowerCase();
        String[] extensions = screen.filters;
        for (int i = 0; i < extensions.length && reject; i++) {
            // For example "Scan.PNG" becomes "scan.png" and matches "png"; only the name is
            // lowercased, so filters must already be lowercase.
            if (filename.endsWith("." + extensions[i])) {
                reject = false;
            }
        }
        return !reject;
    }
}
