/*
 * Holds what the graph views read from their host: context, WifiManager, private preferences,
 * color manager, scan history, a shared offscreen drawing buffer and BSSID alias lookups. The
 * alias database opens on first use; a failed open shows a toast and turns the aliases preference
 * off. saveState and restoreState pass one Bundle to the color manager and the scan history.
 * refresh asks the main screen's current view to update.
 */
package com.alretix.wifi.analyzertwo;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.widget.Toast;

import com.alretix.wifi.analyzertwo.views.GraphHost;
import com.alretix.wifi.analyzertwo.views.OffscreenBitmap;

class WifiScanContext implements GraphHost {

    final MainScreen mainScreen;
    public final Context context;
    public final WifiManager wifiManager;
    private AliasDatabase aliasDatabase;
    public final SharedPreferences preferences;

    public final ColorManager colorManager;

    public final ScanHistoryTracker scanHistory;
    private final OffscreenBitmap drawingBuffer;

    /**
     * A non-null value means a saved snapshot is on screen, as isViewingSnapshot reports.
     */
    public String snapshotName;

    public WifiScanContext(MainScreen mainScreen, Context context, float density) {
        this.mainScreen = mainScreen;
        colorManager = new ColorManager();
        scanHistory = new ScanHistoryTracker();
        drawingBuffer = new OffscreenBitmap();
        this.context = context;
        wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
        preferences = this.context.getSharedPreferences("preference_name", Context.MODE_PRIVATE);
    }
    /**
     * Opens the alias database on first use and reports whether it is open. On a RuntimeException
     * it shows a toast, saves the aliases flag as false and leaves the field null, so a later call
     * tries again.
     */
    private boolean openDatabase() {
        if (aliasDatabase == null) {
            try {
                aliasDatabase = new AliasDatabase(context);
                aliasDatabase.open();
            } catch (RuntimeException e) {
                Toast.makeText(context, StringIds.toastUnableToOpenDatabaseFile, Toast.LENGTH_LONG).show();
                preferences.edit().putBoolean("enable_wifi_ap_aliases", false).commit();
                aliasDatabase = null;
                return false;
            }
        }

        return true;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public android.net.wifi.ScanResult toPlatformResult(ScanResult scanResult) {
        // Only an AliasingScanResolver scanner can map a result back to the platform type; any
        // other scanner gives null.
        return mainScreen.scanner instanceof AliasingScanResolver ? ((AliasingScanResolver)mainScreen.scanner).findMatchingResult(scanResult) : null;
    }

    @Override
    public String getAlias(String bssid) {
        // openDatabase runs first, even for a null bssid, which then returns null without a
        // lookup.
        return openDatabase() && bssid != null ? aliasDatabase.getAlias(bssid) : null;
    }

    @Override
    public String getAliasOrDefault(String defaultName, String bssid) {
        // With aliases turned off, the default name is returned without opening the database.
        if (!preferences.getBoolean("enable_wifi_ap_aliases", true))
            return defaultName;

        String lookup = getAlias(bssid);
        if (lookup == null)
            return defaultName;

        return lookup;
   }

    public void restoreState(Bundle bundle) {
        colorManager.restoreState(bundle);
        scanHistory.restoreState(bundle);
    }

    @Override
    public WifiManager getWifiManager() {
        return wifiManager;
    }

    public void saveState(Bundle bundle) {
        colorManager.saveState(bundle);
        scanHistory.saveState(bundle);
    }

    @Override
    public void removeAlias(String alias) {
        if (openDatabase())
            aliasDatabase.removeAlias(alias);
    }

    @Override
    public boolean setAlias(String bssid, String alias) {
        // If the database cannot be opened, a toast is shown and true is returned with nothing
        // stored.
        if (!openDatabase()) {
            Toast.makeText(context, StringIds.toastUnableToOpenDatabaseFile, Toast.LENGTH_LONG).show();
            return true;
        }
        else
            return aliasDatabase.setAlias(bssid, alias);
    }

    @Override
    public boolean isViewingSnapshot() {
        return snapshotName != null;
    }

    @Override
    public SharedPreferences getSharedPreferences() {
        return preferences;
    }

    @Override
    public ColorManager getColorManager() {
        return colorManager;
    }

    @Override
    public ScanHistoryTracker getScanHistory() {
        return scanHistory;
    }

    @Override
    public OffscreenBitmap getDrawingBuffer() {
        return drawingBuffer;
    }

    public void closeDatabase() {
        if (aliasDatabase != null)
            aliasDatabase.close();
    }

    @Override
    public boolean areAliasesEnabled() {
        // Reads the same aliases flag as getAliasOrDefault, with the same default of true.
        return preferences.getBoolean("enable_wifi_ap_aliases", true);
    }

    @Override
    public void refresh() {
        // The current view may be null, and then nothing is refreshed.
        if (mainScreen.currentView != null) {
            mainScreen.currentView.updateContent();
        }
    }

}
