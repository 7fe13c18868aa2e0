package com.alretix.wifi.analyzertwo;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.widget.Toast;

import com.alretix.wifi.analyzertwo.views.GraphHost;
import com.alretix.wifi.analyzertwo.views.OffscreenBitmap;

/**
 * Host object handed to the graph views. It gives them the context, preferences, colors, scan
 * history, shared drawing buffer and alias database.
 */
class WifiScanContext implements GraphHost {

    final MainScreen mainScreen;
    public final Context context;
    public final WifiManager wifiManager;
    private AliasDatabase aliasDatabase;
    public final SharedPreferences preferences;

    public final ColorManager colorManager;

    public final ScanHistoryTracker bundleState;
    private final OffscreenBitmap drawingBuffer;

    public String pendingName;

    public WifiScanContext(MainScreen mainScreen, Context context, float major) {
        this.mainScreen = mainScreen;
        colorManager = new ColorManager();
        bundleState = new ScanHistoryTracker();
        drawingBuffer = new OffscreenBitmap();
        this.context = context;
        wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
        // Mode 0 opens a private preferences file.
        preferences = this.context.getSharedPreferences("preference_name", 0);
    }
    /**
     * Opens the alias database lazily on first use. Returns false if it cannot be opened.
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
        // Returns null unless the current scanner is an AliasingScanResolver.
        return mainScreen.scanner instanceof AliasingScanResolver ? ((AliasingScanResolver)mainScreen.scanner).findMatchingResult(scanResult) : null;
    }

    @Override
    public String getPreference(String s) {
        // A null key or a database that cannot be opened gives null, not an exception.
        return openDatabase() && s != null ? aliasDatabase.getAlias(s) : null;
    }

    @Override
    public String getPreferenceOrDefault(String stringId, String s1) {
        // When aliases are disabled the first argument is returned as is. It is also the fallback
        // when no alias is stored.
        if (!preferences.getBoolean("enable_wifi_ap_aliases", true))
            return stringId;

        String lookup = getPreference(s1);
        if (lookup == null)
            return stringId;

        return lookup;
   }

    public void restoreState(Bundle bundle) {
        colorManager.restoreState(bundle);
        bundleState.restoreState(bundle);
    }

    @Override
    public WifiManager getWifiManager() {
        return wifiManager;
    }

    public void saveState(Bundle bundle) {
        colorManager.saveState(bundle);
        bundleState.saveState(bundle);
    }

    @Override
    public void removePreference(String key) {
        if (openDatabase())
            aliasDatabase.removeAlias(key);
    }

    @Override
    public boolean setPreference(String key, String value) {
        // A second toast follows the one openDatabase already shows. True is returned even though
        // nothing was stored.
        if (!openDatabase()) {
            Toast.makeText(context, StringIds.toastUnableToOpenDatabaseFile, Toast.LENGTH_LONG).show();
            return true;
        }
        else
            return aliasDatabase.setAlias(key, value);
    }

    @Override
    public boolean isScanning() {
        // True exactly while pendingName is set.
        return pendingName != null;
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
    public ScanHistoryTracker getController() {
        return bundleState;
    }

    @Override
    public OffscreenBitmap getDataStore() {
        return drawingBuffer;
    }

    public void closeDatabase() {
        // The field is left non-null after close, so openDatabase will not reopen it.
        if (aliasDatabase != null)
            aliasDatabase.close();
    }

    @Override
    public boolean isPaused() {
        // Reads the same aliases flag as getPreferenceOrDefault, with the same default of true.
        return preferences.getBoolean("enable_wifi_ap_aliases", true);
    }

    @Override
    public void refresh() {
        if (mainScreen.currentView != null) {
            mainScreen.currentView.updateContent();
        }
    }

}
