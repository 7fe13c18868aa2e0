/*
 * Covers MainScreen's core behaviour: switching views, scanning, pausing scans while an address is
 * obtained, the wifi-off dialog, automatic wifi on and off, and state kept across recreation. The
 * static helpers are shared with the other test classes: two fixed networks, the app's preference
 * file, the shadow WifiManager, advancing the main looper by whole seconds, re-preparing the
 * options menu, and the SSIDs the screen holds joined by spaces. Tests write preferences or wifi
 * state before building the activity, so the screen starts with them.
 */
package com.alretix.wifi.analyzertwo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.alretix.wifi.analyzertwo.views.ChannelGraphView;
import com.alretix.wifi.analyzertwo.views.ChannelRatingFragment;
import com.alretix.wifi.analyzertwo.views.MeterFragment;
import com.alretix.wifi.analyzertwo.views.TimeGraphFragment;
import com.alretix.wifi.analyzertwo.views.WifiListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * HOME is 2437 MHz at -45 dBm with WPA2; CAFE is 2412 MHz at -70 dBm with no encryption.
     */
    static final android.net.wifi.ScanResult HOME = Radio.network("HomeNet", "00:11:22:33:44:55", "[WPA2-PSK-CCMP][ESS]", 2437, -45);
    static final android.net.wifi.ScanResult CAFE = Radio.network("CafeFree", "66:77:88:99:aa:bb", "[ESS]", 2412, -70);

    /**
     * Settings live in the file named "preference_name", not the default preferences, so tests
     * write there for the screen to see them.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("preference_name", Context.MODE_PRIVATE);
    }

    static WifiManager wifi() {
        return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * idleFor runs every task due within the given time on the main looper; idle(0) runs only
     * tasks already due.
     */
    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Opens the options menu, which prepares it anew. */
    static android.view.Menu openMenu(MainScreen screen) {
        // Invalidating and idling makes the screen prepare the menu again, so visibility and
        // checked states match the current state.
        screen.invalidateOptionsMenu();
        idle(0);
        return shadowOf(screen).getOptionsMenu();
    }

    /**
     * Casts each entry to the app's own ScanResult, not the platform's; an empty list gives an
     * empty string after trim.
     */
    static String ssids(MainScreen screen) {
        StringBuilder sb = new StringBuilder();
        for (Object o : screen.scanResults) {
            sb.append(((ScanResult) o).ssid).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void startShowsTheChannelGraphWithTheScannedNetworks() {
        MainScreen screen = Robolectric.buildActivity(MainScreen.class).setup().get();
        Radio.scan(screen, HOME, CAFE);

        // Startup installs Uncaught as this thread's handler, which DebugCrashShortcutTest.crash
        // relies on.
        assertTrue(Thread.currentThread().getUncaughtExceptionHandler() instanceof Uncaught);
        assertTrue(screen.currentView instanceof ChannelGraphView);
        assertEquals("HomeNet CafeFree", ssids(screen));
    }

    @Test
    public void iconFlingAndViewMenuSwitchViewsAndTheChoiceIsKept() {
        ActivityController<MainScreen> controller = Robolectric.buildActivity(MainScreen.class).setup();
        MainScreen screen = controller.get();
        screen.findViewById(IdRes.Main_Icon_TimeGraph).performClick();
        assertTrue(screen.currentView instanceof TimeGraphFragment);

        // A 250-pixel leftward drag over 40 ms counts as a fling and moves from the time graph to
        // channel rating, which the menu then shows as checked.
        long t = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 300, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 50, 300, 0));
        assertTrue(screen.currentView instanceof ChannelRatingFragment);
        android.view.Menu menu = openMenu(screen);
        assertTrue(menu.findItem(IdRes.Main_Icon_ChannelRating).isChecked());
        assertFalse(menu.findItem(IdRes.Main_Icon_SingalMeter).isChecked());

        shadowOf(screen).clickMenuItem(IdRes.Main_Icon_SingalMeter);
        assertTrue(screen.currentView instanceof MeterFragment);
        // A newly built screen shows the meter again, so the choice is saved, not held only in
        // memory.
        controller.pause().stop().destroy();
        assertTrue(Robolectric.buildActivity(MainScreen.class).setup().get().currentView instanceof MeterFragment);
    }

    @Test
    public void autoScanBringsMergedNetworksEveryInterval() {
        // Interval is 10000 ms. The first scan holds two HomeNet entries with one BSSID, at -80
        // and -45; they merge into one that keeps -45.
        prefs().edit().putString("auto_scan_interval", "10000").commit();
        android.net.wifi.ScanResult weakHome = Radio.network("HomeNet", "00:11:22:33:44:55", "[WPA2-PSK-CCMP][ESS]", 2437, -80);
        shadowOf(wifi()).setScanResults(java.util.Arrays.asList(weakHome, HOME, CAFE));
        MainScreen screen = Robolectric.buildActivity(MainScreen.class).setup().get();
        idle(1);
        assertEquals("HomeNet CafeFree", ssids(screen));
        assertEquals(-45, ((ScanResult) screen.scanResults.get(0)).level);

        // With only CAFE on the radio, 1 + 5 = 6 s is still within the 10 s interval so HomeNet
        // stays; 6 more seconds (12 s) pass it and the list becomes CafeFree.
        shadowOf(wifi()).setScanResults(java.util.Arrays.asList(CAFE));
        idle(5);
        assertEquals("HomeNet CafeFree", ssids(screen));
        idle(6);
        assertEquals("CafeFree", ssids(screen));
    }

    @Test
    public void withAutoScanOffTheScanItemTakesExactlyOneScan() {
        // With auto_scan false a scan broadcast is ignored; the scan item accepts exactly the next
        // result, and the one after it is ignored again.
        prefs().edit().putBoolean("auto_scan", false).commit();
        MainScreen screen = Robolectric.buildActivity(MainScreen.class).setup().get();
        Radio.scan(screen, HOME);
        assertTrue(screen.scanResults.isEmpty());

        shadowOf(screen).clickMenuItem(IdRes.opt_scan);
        Radio.scan(screen, HOME);
        assertEquals("HomeNet", ssids(screen));
        Radio.scan(screen, CAFE);
        assertEquals("HomeNet", ssids(screen));
    }

    @Test
    public void scanPausesWhileAnAddressIsObtained() {
        MainScreen screen = Robolectric.buildActivity(MainScreen.class).setup().get();
        // An OBTAINING_IPADDR state suspends scanning; the toast is absent at 1 s and present by 4
        // s, so it waits past the first second.
        Intent obtaining = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.OBTAINING_IPADDR, 1, 0, true, NetworkInfo.State.CONNECTING));
        screen.sendBroadcast(obtaining);
        idle(1);
        assertTrue(screen.scanSuspended);
        assertNull(ShadowToast.getLatestToast());
        idle(3);
        assertEquals(screen.getString(StringIds.toastDisableScanWhenObtainingAddress), ShadowToast.getTextOfLatestToast());

        // The HOME broadcast still fills the list, but with only CAFE on the radio the list stays
        // HomeNet for 10 s; CONNECTED ends the suspension and brings CafeFree within a second.
        Radio.scan(screen, HOME);
        idle(10);
        shadowOf(wifi()).setScanResults(java.util.Arrays.asList(CAFE));
        idle(10);
        assertEquals("HomeNet", ssids(screen));

        screen.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, 1, 0, true, NetworkInfo.State.CONNECTED)));
        idle(1);
        assertFalse(screen.scanSuspended);
        assertEquals("CafeFree", ssids(screen));
    }

    @Test
    public void wifiOffShowsTheDialogWhoseButtonsOpenSettingsOrEndTheApp() {
        // Wifi is off before startup, so the wifi-off dialog shows; its negative button opens the
        // network picker, and cancelling it finishes the screen.
        wifi().setWifiEnabled(false);
        MainScreen screen = Robolectric.buildActivity(MainScreen.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(screen.getString(StringIds.dialogWifiOff), shadowOf(dialog).getMessage().toString());

        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertEquals("android.net.wifi.PICK_WIFI_NETWORK", shadowOf(screen).getNextStartedActivity().getAction());
        dialog.cancel();
        idle(0);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void autoWifiOnTurnsWifiOnAndAutoWifiOffTurnsItOffAtTheEnd() {
        // auto_wifi_on enables wifi at startup; an ENABLING broadcast shows a dialog, and ENABLED
        // with ENABLING as the previous state hides it.
        wifi().setWifiEnabled(false);
        prefs().edit().putBoolean("auto_wifi_on", true).putBoolean("auto_wifi_off", true).commit();
        ActivityController<MainScreen> controller = Robolectric.buildActivity(MainScreen.class).setup();
        assertTrue(wifi().isWifiEnabled());
        controller.get().sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLING));
        idle(0);
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
        controller.get().sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED)
                .putExtra(WifiManager.EXTRA_PREVIOUS_WIFI_STATE, WifiManager.WIFI_STATE_ENABLING));
        idle(0);
        assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());

        // finish is called before pause so the pause happens while finishing; with auto_wifi_off,
        // wifi is then off and the turning-off toast is shown.
        controller.get().finish();
        controller.pause();
        assertFalse(wifi().isWifiEnabled());
        assertEquals(controller.get().getString(StringIds.toastTurningWifiOff), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rotationKeepsHistoryColoursAndTheShownView() {
        ActivityController<MainScreen> controller = Robolectric.buildActivity(MainScreen.class).setup();
        MainScreen screen = controller.get();
        // The access point view is chosen, and two scans build history in which HOME and CAFE get
        // different colours.
        screen.findViewById(IdRes.Main_Icon_AccessPoint).performClick();
        Radio.scan(screen, CAFE);
        Radio.scan(screen, HOME, CAFE);
        assertEquals("HomeNet CafeFree", ssids(screen));
        int homeColor = screen.appState.colorManager.getColor((ScanResult) screen.scanResults.get(0), false);
        assertFalse(homeColor == screen.appState.colorManager.getColor((ScanResult) screen.scanResults.get(1), false));
        int history = screen.appState.scanHistory.getResults().size();

        // recreate keeps the shown view, the history size and HOME's colour across the
        // configuration change.
        MainScreen rotated = controller.recreate().get();
        assertTrue(rotated.currentView instanceof WifiListFragment);
        assertEquals(history, rotated.appState.scanHistory.getResults().size());
        assertEquals(homeColor, rotated.appState.colorManager.getColor((ScanResult) rotated.scanResults.get(0), false));
    }
}
