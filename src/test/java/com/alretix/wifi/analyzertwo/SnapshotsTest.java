/*
 * Robolectric tests for taking, listing, opening, renaming, sending and deleting scan snapshots
 * through MainScreen's menu and ViewSnapshotsScreen. Before each test, start mounts external
 * storage, empties the snapshot directory and builds a MainScreen that has scanned HOME and CAFE.
 * openSnapshots starts the list from the menu, keeps the request intent and waits until loading
 * ends. returnFrom then gives the list's result code and intent back to the same MainScreen, so it
 * must follow an openSnapshots call. Name dialogs are filled through enterName, and context-menu
 * actions are simulated by a RoboMenuItem that carries a list position.
 */
package com.alretix.wifi.analyzertwo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SnapshotsTest {
    MainScreen screen;
    /**
     * This field is set by openSnapshots and read by returnFrom, so the result always goes back
     * against the intent that opened the latest list.
     */
    Intent request;

    @Before
    public void start() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // File.listFiles returns null when the directory does not exist, so a missing directory is
        // treated as empty.
        for (File f : ViewSnapshotsScreen.snapshotDirectory.listFiles() == null ? new File[0]
                : ViewSnapshotsScreen.snapshotDirectory.listFiles()) {
            f.delete();
        }
        screen = Robolectric.buildActivity(MainScreen.class).setup().get();
        // Two scanned networks give the take and save actions some content to write.
        Radio.scan(screen, MainScreenTest.HOME, MainScreenTest.CAFE);
    }

    /** Types the name into the latest name dialog and presses OK. */
    static void enterName(String name) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(IdRes.Export_Filename_EditText)).setText(name);
        // Idling after OK lets the save or rename that the button posted run before the caller
        // asserts.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MainScreenTest.idle(0);
    }

    static File file(String name) {
        return new File(ViewSnapshotsScreen.snapshotDirectory, name);
    }

    ViewSnapshotsScreen openSnapshots() throws InterruptedException {
        shadowOf(screen).clickMenuItem(IdRes.opt_snapshot_view);
        request = shadowOf(screen).getNextStartedActivityForResult().intent;
        ViewSnapshotsScreen list = Robolectric.buildActivity(ViewSnapshotsScreen.class, request).setup().get();
        waitForList(list);
        return list;
    }

    void returnFrom(ViewSnapshotsScreen list) {
        shadowOf(screen).receiveResult(request, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    static void waitForList(ViewSnapshotsScreen list) throws InterruptedException {
        // The loop alternates 20 ms sleeps with draining the main looper for at most 100 rounds,
        // about two seconds. It returns quietly if loading is still true, which leaves later
        // asserts to catch a list that never loaded.
        for (int i = 0; i < 100 && list.loading; i++) {
            Thread.sleep(20);
            MainScreenTest.idle(0);
        }
    }

    static void contextItem(ViewSnapshotsScreen list, int itemId, final int position) {
        list.onContextItemSelected(new RoboMenuItem(itemId) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                // The menu info has a null target view and uses the position as both position and
                // id. The list's context handler reads the chosen file from it.
                return new AdapterView.AdapterContextMenuInfo(null, position, position);
            }
        });
    }

    static int position(ViewSnapshotsScreen list, String name) {
        // Files are found by name because the test does not fix the order in which the list sorts
        // them.
        for (int i = 0; i < list.files.length; i++) {
            if (list.files[i].getName().equals(name)) {
                return i;
            }
        }
        throw new AssertionError(name + " in " + Arrays.toString(list.files));
    }

    @Test
    public void takeWritesTheScanAsCsvAndAnExistingNameGetsAnother() throws Exception {
        shadowOf(screen).clickMenuItem(IdRes.opt_snapshot_take);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The default name offered as the hint is a timestamp of four digits, two, two and then
        // six digits, joined by dashes.
        assertTrue(((EditText) dialog.findViewById(IdRes.Export_Filename_EditText)).getHint().toString()
                .matches("\\d{4}-\\d\\d-\\d\\d-\\d{6}"));
        enterName("home");
        // Each CSV row holds the quoted SSID, BSSID, capabilities, frequency in MHz, channel and
        // level in dBm. Rows end in CRLF and follow scan order, HOME then CAFE.
        assertEquals("\"HomeNet\",00:11:22:33:44:55,[WPA2-PSK-CCMP][ESS],2437 MHz,Channel 6,-45 dBm\r\n"
                + "\"CafeFree\",66:77:88:99:aa:bb,[ESS],2412 MHz,Channel 1,-70 dBm\r\n",
                new String(java.nio.file.Files.readAllBytes(file("home.csv").toPath()), "UTF-8"));
        assertEquals(screen.getString(StringIds.toastSaved), ShadowToast.getTextOfLatestToast());

        shadowOf(screen).clickMenuItem(IdRes.opt_snapshot_take);
        enterName("home");
        // Saving again under an existing name does not overwrite the file. The toast begins "Saved
        // as home" and the directory now holds two files.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Saved as home"));
        assertEquals(2, ViewSnapshotsScreen.snapshotDirectory.list().length);

        // With storage removed, OK does not save. A new name dialog is shown in place of the one
        // just confirmed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        shadowOf(screen).clickMenuItem(IdRes.opt_snapshot_take);
        AlertDialog first = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        enterName("again");
        assertTrue(ShadowAlertDialog.getLatestDialog() != first);
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
    }

    @Test
    public void saveImageWritesTheViewAsPngOrTurnsDebugOn() {
        shadowOf(screen).clickMenuItem(IdRes.opt_snapshot_save_image);
        enterName("graph");
        assertTrue(file("graph.png").length() > 0);
        // Both the time graph and the signal meter offer image saving. A scan after each switch
        // gives the new view something to draw before it is saved.
        for (int icon : new int[] { IdRes.Main_Icon_TimeGraph, IdRes.Main_Icon_SingalMeter }) {
            screen.findViewById(icon).performClick();
            Radio.scan(screen, MainScreenTest.HOME);
            assertTrue(MainScreenTest.openMenu(screen).findItem(IdRes.opt_snapshot_save_image).isVisible());
            shadowOf(screen).clickMenuItem(IdRes.opt_snapshot_save_image);
            enterName("view" + icon);
            assertTrue(file("view" + icon + ".png").length() > 0);
        }
        screen.findViewById(IdRes.Main_Icon_AccessPoint).performClick();
        // The access point view hides the save-image item.
        assertFalse(MainScreenTest.openMenu(screen).findItem(IdRes.opt_snapshot_save_image).isVisible());

        shadowOf(screen).clickMenuItem(IdRes.opt_snapshot_save_image);
        // Entering this name as an image name makes the debug menu item visible.
        enterName("*#dbg#");
        assertTrue(MainScreenTest.openMenu(screen).findItem(IdRes.opt_debug).isVisible());
    }

    @Test
    public void anOpenedCsvIsShownUntilBackAndDeletingItStopsTheShow() throws Exception {
        // exportScanResults writes old.csv directly, holding only the CAFE network, without going
        // through the name dialog.
        ViewSnapshotsScreen.exportScanResults(screen, "old", Arrays.asList(new ScanResult(MainScreenTest.CAFE)));
        ViewSnapshotsScreen list = openSnapshots();
        list.onItemClick(null, null, position(list, "old.csv"), 0);
        returnFrom(list);
        // While the snapshot is shown, MainScreen lists its networks, shows the viewing banner and
        // hides the time graph icon. A live scan does not replace the list.
        assertEquals("CafeFree", MainScreenTest.ssids(screen));
        assertEquals("Viewing snapshot old (tap to stop)",
                ((android.widget.TextView) screen.findViewById(IdRes.Main_Viewing_Snapshot)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(IdRes.Main_Icon_TimeGraph).getVisibility());
        Radio.scan(screen, MainScreenTest.HOME);
        assertEquals("CafeFree", MainScreenTest.ssids(screen));

        // The back key ends the snapshot view, so the next live scan is listed again.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, screen.findViewById(IdRes.Main_Viewing_Snapshot).getVisibility());
        Radio.scan(screen, MainScreenTest.HOME);
        assertEquals("HomeNet", MainScreenTest.ssids(screen));

        list = openSnapshots();
        list.onItemClick(null, null, position(list, "old.csv"), 0);
        returnFrom(list);
        // Tapping the banner also ends the view and clears appState.snapshotName.
        screen.findViewById(IdRes.Main_Viewing_Snapshot).performClick();
        assertNull(screen.appState.snapshotName);
        list = openSnapshots();
        list.onItemClick(null, null, position(list, "old.csv"), 0);
        returnFrom(list);
        list = openSnapshots();
        // Item 5 asks for confirmation, and OK deletes the file. After the list returns,
        // MainScreen no longer holds a snapshot name, even though that snapshot was being viewed.
        contextItem(list, 5, position(list, "old.csv"));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MainScreenTest.idle(0);
        assertFalse(file("old.csv").exists());
        list.finish();
        returnFrom(list);
        assertNull(screen.appState.snapshotName);
    }

    @Test
    public void snapshotsAreRenamedKeepingTheirExtensionSentAndPngsOpenInAViewer() throws Exception {
        ViewSnapshotsScreen.exportScanResults(screen, "a", Arrays.asList(new ScanResult(MainScreenTest.CAFE)));
        ViewSnapshotsScreen.exportScanResults(screen, "b", Arrays.asList(new ScanResult(MainScreenTest.CAFE)));
        // An empty PNG file sits beside the two CSVs so the later check can show that the list
        // filters by file type.
        assertTrue(file("pic.png").createNewFile());
        ViewSnapshotsScreen list = openSnapshots();
        assertEquals(3, list.files.length);

        // Item 4 renames the file. Entering an existing name is refused with a toast while the
        // dialog stays usable, and the second name keeps the .csv extension.
        contextItem(list, 4, position(list, "a.csv"));
        enterName("b");
        assertEquals(screen.getString(StringIds.toastAlreadyExists), ShadowToast.getTextOfLatestToast());
        enterName("renamed");
        // Renaming reloads the list, so the test waits again before checking the files on disk.
        waitForList(list);
        assertTrue(file("renamed.csv").exists());
        assertFalse(file("a.csv").exists());

        // Item 3 sends the file through a chooser that wraps an ACTION_SEND. Its subject names the
        // file, and it must resolve to the mail app that HelpAndShareTest registers for
        // message/rfc822.
        contextItem(list, 3, position(list, "b.csv"));
        Intent chooser = shadowOf(list).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT).contains("b.csv"));
        assertEquals(HelpAndShareTest.mailApp(list, "message/rfc822"), send.resolveActivity(list.getPackageManager()));

        list.finish();
        screen.findViewById(IdRes.Main_Icon_TimeGraph).performClick();
        // Opened from the time graph view, the list holds only the PNG file.
        list = openSnapshots();
        assertEquals("pic.png", list.files[0].getName());
        assertEquals(1, list.files.length);
        // Tapping a PNG starts a viewer with the image/png type and finishes the list.
        list.onItemClick(null, null, 0, 0);
        Intent viewer = shadowOf(list).getNextStartedActivity();
        assertEquals("image/png", viewer.getType());
        assertTrue(list.isFinishing());
    }
}
