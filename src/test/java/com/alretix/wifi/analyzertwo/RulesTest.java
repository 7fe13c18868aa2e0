/*
 * Checks rules in the app's parsing and fallback code: security labels from capability strings,
 * rejection of snapshot files holding a bad line, a malformed colour preference, and flinging
 * while a snapshot is shown. label appends " ibss" to the parsed encryption when the ibss flag is
 * set, so an absent encryption prints as "null".
 */
package com.alretix.wifi.analyzertwo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.MotionEvent;

import com.alretix.wifi.analyzertwo.views.ChannelRatingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    static String label(String capabilities) {
        SecurityInfo info = new SecurityInfo();
        SecurityInfo.parseInto(capabilities, info);
        return info.encryption + (info.ibss ? " ibss" : "");
    }

    @Test
    public void capabilitiesGiveTheSecurityLabel() {
        assertEquals("WPA2", label("[WPA2-PSK-CCMP][ESS]"));
        // When both WPA and WPA2 appear WPA2 wins, and an EAP entry is labelled EAP instead of
        // WPA2.
        assertEquals("WPA2", label("[WPA-PSK-TKIP][WPA2-PSK-CCMP][ESS]"));
        assertEquals("WPA", label("[WPA-PSK-TKIP][ESS]"));
        assertEquals("WEP", label("[WEP][ESS]"));
        assertEquals("EAP", label("[WPA2-EAP-CCMP][ESS]"));
        assertEquals("null", label("[ESS]"));
        assertEquals("null ibss", label("[IBSS]"));
    }

    @Test
    public void aSnapshotWithABadLineIsNotOpened() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // ensureStorageDir sets the static snapshotDirectory used below; the activity is only
        // built, not set up.
        ViewSnapshotsScreen.ensureStorageDir(Robolectric.buildActivity(MainScreen.class).get());
        File bad = new File(ViewSnapshotsScreen.snapshotDirectory, "bad.csv");
        FileOutputStream out = new FileOutputStream(bad);
        // The first line is a well-formed snapshot row and the second is not; one bad line makes
        // the whole file read as null, the same result as a missing file.
        out.write("\"A\",00:00:00:00:00:01,[ESS],2412 MHz,Channel 1,-50 dBm\r\nnot a scan line\r\n".getBytes("UTF-8"));
        out.close();
        assertNull(ViewSnapshotsScreen.readScanResults(bad));
        assertNull(ViewSnapshotsScreen.readScanResults(new File(ViewSnapshotsScreen.snapshotDirectory, "none.csv")));
    }

    @Test
    public void aMalformedColourSettingFallsBackToTheDefaults() {
        // Only the first of the three entries is a number; the setting is not used, and the first
        // network gets the first default colour.
        MainScreenTest.prefs().edit().putString("customized_colors", "-65536,,x").commit();
        MainScreen screen = Robolectric.buildActivity(MainScreen.class).setup().get();
        Radio.scan(screen, MainScreenTest.HOME);
        assertEquals(ColorsConfigScreen.defaultColors[0], ColorsTest.colorOf(screen, 0));
    }

    @Test
    public void whileASnapshotIsShownFlingingSkipsViewsWithoutSnapshots() {
        MainScreen screen = Robolectric.buildActivity(MainScreen.class).setup().get();
        // Starting on the signal meter, a snapshot named "old" with one CAFE result is delivered
        // to the screen as the snapshot viewer's result.
        screen.findViewById(IdRes.Main_Icon_SingalMeter).performClick();
        shadowOf(screen).clickMenuItem(IdRes.opt_snapshot_view);
        android.content.Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        java.util.ArrayList<ScanResult> results = new java.util.ArrayList<ScanResult>();
        results.add(new ScanResult(MainScreenTest.CAFE));
        shadowOf(screen).receiveResult(request, android.app.Activity.RESULT_OK, new android.content.Intent()
                .putExtra("com.alretix.wifi.analyzertwo.Snapshot.extra.SNAPSHOT_NAME", "old")
                .putParcelableArrayListExtra("com.alretix.wifi.analyzertwo.Snapshot.extra.SCAN_RESULTS", results));

        // The same 250-pixel leftward fling used in MainScreenTest must land on channel rating
        // while the snapshot is shown.
        long t = android.os.SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 300, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 50, 300, 0));
        assertTrue(screen.currentView instanceof ChannelRatingFragment);
    }
}
