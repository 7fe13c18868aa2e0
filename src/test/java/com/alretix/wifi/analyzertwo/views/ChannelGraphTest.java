/*
 * Robolectric tests of the channel graph screen: per-band graphs and their colours, the band icon,
 * long-press highlight and alias menus, the 5 GHz scroll window, and drawing preferences. open
 * builds a new MainScreen, feeds it a scan and stores it in the static screen field, which
 * graph24, graph5 and setAliases callers rely on, so each test calls open first. longPress walks x
 * across a graph, using hitTest to find where a network's curve stands, then presses there.
 * Preferences are written with commit to the "preference_name" store, so the next scan sees them.
 */
package com.alretix.wifi.analyzertwo.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.alretix.wifi.analyzertwo.IdRes;
import com.alretix.wifi.analyzertwo.MainScreen;
import com.alretix.wifi.analyzertwo.Radio;
import com.alretix.wifi.analyzertwo.ScanResult;
import com.alretix.wifi.analyzertwo.StringIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ChannelGraphTest {
    /**
     * HOME and NEIGHBOUR share 2437 MHz, which is channel 6, so their curves overlap. OFFICE at
     * 5180 MHz belongs to the 5 GHz graph.
     */
    static final android.net.wifi.ScanResult HOME = Radio.network("HomeNet", "00:11:22:33:44:55", "[WPA2-PSK-CCMP][ESS]", 2437, -45);
    static final android.net.wifi.ScanResult NEIGHBOUR = Radio.network("Neighbour", "00:11:22:33:44:77", "[ESS]", 2437, -75);
    static final android.net.wifi.ScanResult OFFICE = Radio.network("Office5G", "cc:dd:ee:ff:00:11", "[WPA2-PSK-CCMP][ESS]", 5180, -60);

    static MainScreen screen;

    static ChannelGraphView open(android.net.wifi.ScanResult... networks) {
        screen = Robolectric.buildActivity(MainScreen.class).setup().get();
        Radio.scan(screen, networks);
        return (ChannelGraphView) screen.getSupportFragmentManager().findFragmentById(IdRes.Main_ContentView);
    }

    static void idle(int seconds) {
        // idleFor moves the main looper's clock forward, which runs delayed posts such as hiding
        // the band icon.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static String names(ChannelGraphView.GraphView graph) {
        StringBuilder sb = new StringBuilder();
        for (Object o : graph.entries) {
            // Each graph entry is a ColoredScanResult, and its ssid is joined with spaces in
            // drawing order.
            sb.append(((ColoredScanResult) o).scanResult.ssid).append(' ');
        }
        return sb.toString().trim();
    }

    /** Presses the graph long at the x where the network's curve stands. */
    static void longPress(ChannelGraphView.GraphView graph, String ssid) {
        for (int x = 0; x < graph.getWidth(); x++) {
            boolean hit = false;
            for (Object result : graph.hitTest(x)) {
                hit |= ((ScanResult) result).ssid.equals(ssid);
            }
            if (hit) {
                long t = SystemClock.uptimeMillis();
                // The down event at that x comes before performLongClick, so the long-click
                // handler sees a press where the network's curve is.
                graph.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 100, 0));
                graph.performLongClick();
                idle(0);
                return;
            }
        }
        // No x across the graph's width hit the network, so the test fails with its SSID.
        throw new AssertionError(ssid);
    }

    static ChannelGraphView.GraphView graph24() {
        return (ChannelGraphView.GraphView) screen.findViewById(IdRes.main_graph_2_4g);
    }

    static ChannelGraphView.GraphView graph5() {
        return (ChannelGraphView.GraphView) screen.findViewById(IdRes.main_graph_5g);
    }

    static void setAliases(boolean on) {
        RuntimeEnvironment.getApplication().getSharedPreferences("preference_name", Context.MODE_PRIVATE).edit()
                .putBoolean("enable_wifi_ap_aliases", on).commit();
    }

    @Test
    public void eachBandShowsItsNetworksInTheirColoursAndTheBandIconSwitchesAndHides() {
        ChannelGraphView graph = open(HOME, OFFICE);
        assertEquals("HomeNet", names(graph24()));
        // The first 2.4 GHz entry is drawn opaque red, and the first 5 GHz entry below is opaque
        // blue.
        assertEquals(0xFFFF0000, ((ColoredScanResult) graph24().entries.get(0)).color);
        // Having a 5 GHz network in the scan shows the 5G-available toast.
        assertEquals(screen.getString(StringIds.toast5GAvailable), ShadowToast.getTextOfLatestToast());
        View band = screen.findViewById(IdRes.band);
        assertEquals(View.VISIBLE, band.getVisibility());

        // Tapping the band icon swaps the visible view to 5 GHz, and a new scan fills that graph.
        band.performClick();
        Radio.scan(screen, HOME, OFFICE);
        assertEquals(View.VISIBLE, screen.findViewById(IdRes.view_5g).getVisibility());
        assertEquals(View.GONE, screen.findViewById(IdRes.view_2_4g).getVisibility());
        assertEquals("Office5G", names(graph5()));
        assertEquals(0xFF0000FF, ((ColoredScanResult) graph5().entries.get(0)).color);
        // Seven seconds without input hides the band icon again.
        idle(7);
        assertEquals(View.GONE, band.getVisibility());
    }

    @Test
    public void aLongPressHighlightsOrOffersTheChooserWhenNetworksOverlap() {
        // With aliases off, a long press acts on the networks directly instead of offering a menu.
        setAliases(false);
        ChannelGraphView graph = open(HOME, NEIGHBOUR);
        longPress(graph24(), "HomeNet");
        AlertDialog chooser = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListView rows = (ListView) shadowOf(chooser).getView();
        // The two overlapping networks produce a chooser with two rows. Row 1 is NEIGHBOUR, so its
        // BSSID becomes the highlight.
        assertEquals(2, rows.getAdapter().getCount());
        rows.performItemClick(null, 1, 1);
        idle(0);
        assertEquals("00:11:22:33:44:77", graph.highlightBssid);

        // The chooser's negative button clears any highlight.
        chooser.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertNull(graph.highlightBssid);
    }

    @Test
    public void aLongPressOnOneNetworkTogglesItsHighlight() {
        setAliases(false);
        ChannelGraphView graph = open(HOME);
        // With a single network under the press, each long press toggles its highlight on and then
        // off.
        longPress(graph24(), "HomeNet");
        assertEquals("00:11:22:33:44:55", graph.highlightBssid);
        longPress(graph24(), "HomeNet");
        assertNull(graph.highlightBssid);
    }

    @Test
    public void withAliasesOnALongPressOffersHighlightAndAlias() {
        // No alias setting is written here, and the long press then offers a two-item menu of
        // Highlight and Set alias.
        ChannelGraphView graph = open(HOME);
        longPress(graph24(), "HomeNet");
        AlertDialog menu = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListView items = menu.getListView();
        assertEquals(2, items.getAdapter().getCount());
        assertEquals("Highlight", items.getAdapter().getItem(0).toString());
        assertEquals("Set alias", items.getAdapter().getItem(1).toString());
        items.performItemClick(null, 0, 0);
        idle(0);
        assertEquals("00:11:22:33:44:55", graph.highlightBssid);

        // Choosing Set alias opens a dialog whose title names the network's BSSID.
        longPress(graph24(), "HomeNet");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        idle(0);
        assertEquals("Alias of 00:11:22:33:44:55", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theScrollWindowMovesTheFiveGhzGraph() {
        // Far5G at 5745 MHz lies far from 5180 MHz, so the 5 GHz graph cannot show both at once
        // and the thumbnail with its scroll window appears.
        ChannelGraphView graph = open(OFFICE, Radio.network("Far5G", "cc:dd:ee:ff:00:22", "[ESS]", 5745, -70));
        screen.findViewById(IdRes.band).performClick();
        Radio.scan(screen, OFFICE, Radio.network("Far5G", "cc:dd:ee:ff:00:22", "[ESS]", 5745, -70));
        assertEquals(View.VISIBLE, screen.findViewById(IdRes.thumbnail_frame).getVisibility());
        int before = graph5().getMinFreq();
        View window = screen.findViewById(IdRes.scroll_window);
        long t = SystemClock.uptimeMillis();
        // A down, move and up five pixels from the window's right edge drags the view right, which
        // raises the graph's minimum frequency.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, window.getWidth() - 5, 10, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, window.getWidth() - 5, 10, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, window.getWidth() - 5, 10, 0));
        assertTrue(graph5().getMinFreq() > before);
        // The window's white arrows (16 px high) are drawn over its fill, not covered by it.
        Bitmap drawn = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        // Native graphics mode makes this draw produce real pixels.
        window.draw(new Canvas(drawn));
        int whiteRows = 0;
        for (int y = 0; y < drawn.getHeight(); y++) {
            int white = 0;
            for (int x = 0; x < drawn.getWidth(); x++) {
                if (drawn.getPixel(x, y) == Color.WHITE) white++;
            }
            // Only rows with at least 16 pure white pixels are counted, and 16 such rows are
            // needed to pass.
            if (white >= 16) whiteRows++;
        }
        assertTrue(whiteRows >= 16);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theFillAndOpenNetworkSettingsChangeTheDrawing() {
        ChannelGraphView graph = open(WifiListTest.CAFE);
        // Two seconds of idling let delayed main-looper work finish before the snapshot is taken.
        idle(2);
        Bitmap filled = graph.getSnapshot();
        RuntimeEnvironment.getApplication().getSharedPreferences("preference_name", Context.MODE_PRIVATE).edit()
                .putBoolean("channel_graph_fill", false).commit();
        Radio.scan(screen, WifiListTest.CAFE);
        idle(2);
        Bitmap outlined = graph.getSnapshot();
        // Turning off channel_graph_fill must change the picture, and turning on
        // show_open_network_indicator must change it again.
        assertTrue(!filled.sameAs(outlined));
        RuntimeEnvironment.getApplication().getSharedPreferences("preference_name", Context.MODE_PRIVATE).edit()
                .putBoolean("show_open_network_indicator", true).commit();
        Radio.scan(screen, WifiListTest.CAFE);
        idle(2);
        assertTrue(!outlined.sameAs(graph.getSnapshot()));
    }
}
