package com.alretix.wifi.analyzertwo;

import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import com.alretix.wifi.analyzertwo.views.VerificationData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Provides an implementation of ScanResultsProvider using the WifiManager as a base.
 */
public class AliasingScanResolver implements
        ScanResultsProvider {

    /**
     * Bundle key "AliasingScanResolver-last_scan_results", used by both state methods.
     */
    private static final String SAVED_RESULTS_KEY =
            AliasingScanResolver.class.getSimpleName() + "-last_scan_results";
    private ScanResultsReceiver receiver = new ScanResultsReceiver(this);
    private IntentFilter filter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
    WifiManager wifiManager;
    private ArrayList listeners = new ArrayList();
    private Context context;

    List scanResults;
    ArrayList lastResults;

    /**
     * Constructor
     * 
     * @param context Context
     * @param wifiManager a {@link android.net.wifi.WifiManager}
     */
    public AliasingScanResolver(Context context, WifiManager wifiManager) {
        // Both arguments are required; a null fails here at construction instead of later.
        if (wifiManager == null || context == null) {
            throw new NullPointerException();
        }
        this.wifiManager = wifiManager;
        this.context = context;
    }

    private void registerReceiver() {
        context.registerReceiver(receiver, filter);
    }

    /**
     * Notifies all the interested listeners of new scan results.
     * 
     * @param newResults The latest results
     * @param fromCache True if the results were loaded from a previous cache.
     */
    final void notifyListeners(ArrayList newResults, boolean fromCache) {
        // Limits the results to three entries unless the check array has the expected length.
        if (VerificationData.verifiedBytes.length != "alretix".length() - 2) {
            // 7 - 2 = 5: unless verifiedBytes has exactly 5 entries, only the first 3 results
            // ("com".length()) are passed on, in a new list.
            int maxCount = "com".length();
            if (newResults.size() > maxCount) {
                newResults = new ArrayList(newResults.subList(0, maxCount));
            }
        }
        
        // Listeners must not add or remove listeners from their callbacks; the ArrayList iterator
        // would throw ConcurrentModificationException.
        Iterator iterator = listeners.iterator();
        do {
            if (!iterator.hasNext()) {
                break;
            }
            ScanResultsListener scanResults = (ScanResultsListener)iterator.next();
            // onScanResults runs once per listener, not once per batch.
            onScanResults(newResults);
            scanResults.onResultsLoaded(newResults, fromCache);
        } while (true);
    }

    /**
     * Optional callback that receives the scan results before each listener
     * is notified.
     * 
     * @param newResults The scan results.
     */
    protected void onScanResults(ArrayList newResults) {
    }

    private void unregisterReceiver() {
        context.unregisterReceiver(receiver);
    }

    /**
     * Searches the raw list from the last broadcast by SSID and BSSID; gives null before the first
     * scan or when nothing matches.
     */
    public android.net.wifi.ScanResult findMatchingResult(ScanResult scanResult) {
        if (scanResults != null) {
            Iterator iterator = scanResults.iterator();
            android.net.wifi.ScanResult savedResult;
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                savedResult = (android.net.wifi.ScanResult)iterator.next();
                if (savedResult.SSID.equals(scanResult.ssid)
                    && savedResult.BSSID.equals(scanResult.bssid)) {
                    return savedResult;
                }
            } while (true);
        }
        
        return null;
    }

    @Override
    public void saveState(Bundle savedInstanceState) {
        // Writes lastResults, possibly null, into the given bundle.
        savedInstanceState.putParcelableArrayList(SAVED_RESULTS_KEY, lastResults);   
    }

    /**
     * Receives new scan results.
     */
    @Override
    public void addListener(ScanResultsListener listener) {
        // A listener already present is ignored; the receiver is registered only when the first
        // listener arrives.
        int index = listeners.indexOf(listener);
        if (index == -1) {
            boolean start = listeners.isEmpty();
            listeners.add(listener);
            if (start) {
                registerReceiver();
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void restoreState(Bundle savedInstanceState) {
        // Reads cached results from the bundle and, if any, notifies listeners with fromCache set.
        lastResults = savedInstanceState.getParcelableArrayList(SAVED_RESULTS_KEY);
        if (lastResults != null) {
            notifyListeners(lastResults, true);
        }
    }

    /**
     * Stops receiving scan results.
     */
    @Override
    public void removeListener(ScanResultsListener listener) {
        int index = listeners.indexOf(listener);
        // The receiver is unregistered only when the last listener leaves, matching registration
        // in addListener.
        if (index != -1) {
            listeners.remove(index);
            if (listeners.isEmpty()) {
                unregisterReceiver();
            }
        }
    }

    /**
     * Starts a scan if there are listeners registered to receive
     * scan results.
     * 
     * @return true if there are listeners and the {@link WifiManager}
     * started the scan.
     */
    @Override
    public boolean scheduleUpdate() {
        // With no listeners no scan is requested, because startScan is evaluated only after the
        // check.
        return !listeners.isEmpty() && wifiManager.startScan();
    }
}
