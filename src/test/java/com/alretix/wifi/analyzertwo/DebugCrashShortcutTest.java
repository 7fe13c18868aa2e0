/*
 * Drives MainScreen's debug features under Robolectric. Storage is marked mounted and a snapshot
 * is saved under a special name, and after that the debug items below are usable. Mock access
 * points are built on SetupMocksScreen and handed back to the main screen through a result
 * delivered by hand. The static controller lets setUpMocks pause the same main screen and later
 * resume it, so debugScreen must run first. crash routes an exception through the thread's handler
 * with process exit blocked, and the last test checks shortcuts returned to a launcher or
 * broadcast from Settings.
 */
package com.alretix.wifi.analyzertwo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class DebugCrashShortcutTest {
    /**
     * Set by debugScreen and reused by setUpMocks to pause, stop, restart and resume the same
     * MainScreen; static because both helpers are static.
     */
    static ActivityController<MainScreen> controller;

    /**
     * Storage is marked mounted before the activity is built, and one HOME scan is played so the
     * screen holds results when the save item is clicked; the tests that follow reach the
     * opt_debug items only after the name typed into the save dialog here.
     */
    static MainScreen debugScreen() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        controller = Robolectric.buildActivity(MainScreen.class).setup();
        MainScreen screen = controller.get();
        Radio.scan(screen, MainScreenTest.HOME);
        shadowOf(screen).clickMenuItem(IdRes.opt_snapshot_save_image);
        SnapshotsTest.enterName("*#dbg#");
        return screen;
    }

    /**
     * Fills the mock screen's four inputs and presses add; security is always "[ESS]", which
     * RulesTest shows parses to no encryption.
     */
    static void addMock(SetupMocksScreen setup, String ssid, String bssid, int frequency) {
        setup.ssidInput.setText(ssid);
        setup.bssidInput.setText(bssid);
        setup.frequencyInput.setText(String.valueOf(frequency));
        setup.securityInput.setText("[ESS]");
        setup.findViewById(IdRes.add).performClick();
    }

    /** Sets up four mock access points and returns with the given button ("mock" or "wifi mock"). */
    static void setUpMocks(MainScreen screen, int button) {
        // The debug item starts SetupMocksScreen for a result; its request intent is kept so the
        // same request can be answered by receiveResult at the end.
        shadowOf(screen).clickMenuItem(IdRes.opt_debug_setup_mocks);
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The main screen is paused and stopped while the mock screen is in front, and brought
        // back by restart and resume after the result is delivered.
        controller.pause().stop();
        SetupMocksScreen setup = Robolectric.buildActivity(SetupMocksScreen.class, request).setup().get();
        // Mocks outlive the activity, as the fresh instance checked below shows, so any left over
        // are cleared before the count is checked.
        setup.scanResults.clear();
        addMock(setup, "MockA", "02:00:00:00:00:01", 2412);
        addMock(setup, "MockB", "02:00:00:00:00:02", 2437);
        addMock(setup, "Wrong", "02:00:00:00:00:09", 2462);
        addMock(setup, "MockC", "02:00:00:00:00:03", 2462);
        addMock(setup, "MockD", "02:00:00:00:00:04", 5180);
        // Tapping row 2 loads the third mock, "Wrong", back into the inputs, which confirms the
        // rows keep the order they were added in.
        setup.getListView().performItemClick(null, 2, 2);
        assertEquals("Wrong", setup.ssidInput.getText().toString());
        // A long press on row 2 removes "Wrong", leaving 5 - 1 = 4 mocks.
        setup.getListView().getOnItemLongClickListener().onItemLongClick(setup.getListView(), null, 2, 2);
        assertEquals(4, setup.scanResults.size());
        // The chosen button finishes the screen; a newly built SetupMocksScreen still holds 4
        // results, so the list is kept beyond this instance.
        setup.findViewById(button).performClick();
        assertTrue(setup.isFinishing());
        assertEquals(4, Robolectric.buildActivity(SetupMocksScreen.class).setup().get().scanResults.size());
        // The mock screen's result code and intent are passed to the main screen by hand before it
        // is restarted and resumed.
        shadowOf(screen).receiveResult(request, shadowOf(setup).getResultCode(), shadowOf(setup).getResultIntent());
        controller.restart().resume();
    }

    @Test
    public void mocksReplaceTheScansTheirLevelsMoveAndTheDebugItemsWork() {
        MainScreen screen = debugScreen();
        setUpMocks(screen, IdRes.mock);
        // Returning with the mock button opens a config dialog with one row per mock, 4 in all;
        // the negative button closes it.
        AlertDialog config = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(4, config.getListView().getCount());
        config.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        MainScreenTest.idle(1);
        StringBuilder levels = new StringBuilder();
        // Six samples three seconds apart: the SSID order stays fixed while the first mock's level
        // is recorded each time.
        for (int i = 0; i < 6; i++) {
            MainScreenTest.idle(3);
            assertEquals("MockA MockB MockC MockD", MainScreenTest.ssids(screen));
            levels.append(((ScanResult) screen.scanResults.get(0)).level).append(',');
        }
        // Splitting the collected levels and counting distinct values shows the level changed at
        // least once over the 18 seconds.
        assertTrue(new java.util.HashSet<String>(java.util.Arrays.asList(levels.toString().split(","))).size() > 1);

        shadowOf(screen).clickMenuItem(IdRes.opt_debug_mocks_config);
        MainScreenTest.idle(0);
        config = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Toggling row 3 (MockD) in the reopened config and confirming drops it from the list
        // within four seconds.
        config.getListView().performItemClick(null, 3, 3);
        config.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MainScreenTest.idle(4);
        assertEquals("MockA MockB MockC", MainScreenTest.ssids(screen));

        // The colour records dialog's first row pairs the first mock with channel 1, matching its
        // 2412 MHz frequency.
        shadowOf(screen).clickMenuItem(IdRes.opt_debug_show_color_records);
        ListView records = (ListView) shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getView();
        assertEquals("MockA CH. 1", ((android.widget.TextView) records.getAdapter().getView(0, null, records)).getText().toString());

        // Stopping debug hides the debug menu; the incompatible-packages item then sets its
        // preference flag and finishes the screen.
        shadowOf(screen).clickMenuItem(IdRes.opt_debug_stop_debug);
        assertFalse(MainScreenTest.openMenu(screen).findItem(IdRes.opt_debug).isVisible());
        shadowOf(screen).clickMenuItem(IdRes.opt_debug_incompatible_packages);
        assertTrue(MainScreenTest.prefs().getBoolean("debug_incompatible_packages", false));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void wifiMockAddsTheMocksToTheRealScan() {
        MainScreen screen = debugScreen();
        setUpMocks(screen, IdRes.wifi_mock);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // With wifi mock, the real scan's HOME and CAFE come first, followed by the four mocks in
        // the order they were added.
        Radio.scan(screen, MainScreenTest.HOME, MainScreenTest.CAFE);
        assertEquals("HomeNet CafeFree MockA MockB MockC MockD", MainScreenTest.ssids(screen));
    }

    /** Hands the exception to the main thread's handler as the runtime does; the process exit it ends with is stopped. */
    static void crash(Throwable e) {
        // The current manager is saved and restored in finally, so later tests run without the
        // exit trap.
        SecurityManager before = System.getSecurityManager();
        // checkPermission is empty so that installing this manager and every other permission
        // check pass; only checkExit throws, turning the handler's exit into a SecurityException
        // that carries the status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        } catch (SecurityException exited) {
            // The handler is expected to end with exit status -1; any other status fails the test.
            assertEquals("exit -1", exited.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
    }

    @Test
    public void aCrashOpensTheReportScreenAndASecurityCrashTheAirplaneDialog() throws Exception {
        MainScreen screen = debugScreen();
        // The app's package info is given a single fixed signature before the crash is reported.
        shadowOf(screen.getPackageManager()).getInternalMutablePackageInfo(screen.getPackageName()).signatures =
                new android.content.pm.Signature[] { new android.content.pm.Signature("30820102") };
        // The test-exception item throws out of clickMenuItem; handing the caught exception to
        // crash stands in for the runtime's uncaught path.
        try {
            shadowOf(screen).clickMenuItem(IdRes.opt_debug_test_exception);
        } catch (RuntimeException e) {
            crash(e);
        }
        // The report screen is started from the application, so its intent is taken from the
        // application's shadow, not the screen's.
        Intent report = shadowOf(screen.getApplication()).getNextStartedActivity();
        Uncaught.ErrorReportActivity activity = Robolectric.buildActivity(Uncaught.ErrorReportActivity.class, report).setup().get();
        AlertDialog oops = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(screen.getString(StringIds.titleOops), shadowOf(oops).getTitle().toString());
        // The positive button starts an ACTION_SEND whose text holds a fixed phrase and which
        // resolves to a mail app registered for message/rfc822, then finishes the report screen.
        oops.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MainScreenTest.idle(0);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("my name is Max"));
        assertEquals(HelpAndShareTest.mailApp(activity, "message/rfc822"), mail.resolveActivity(activity.getPackageManager()));
        assertTrue(activity.isFinishing());

        // A second report screen built from the same intent checks the negative button: it
        // finishes and starts nothing.
        Uncaught.ErrorReportActivity cancelled = Robolectric.buildActivity(Uncaught.ErrorReportActivity.class, report).setup().get();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        MainScreenTest.idle(0);
        assertTrue(cancelled.isFinishing());
        assertEquals(null, shadowOf(cancelled).getNextStartedActivity());

        // An exception caused by a SecurityException takes another branch: its report screen shows
        // the airplane-mode title instead of the oops title.
        crash(new RuntimeException(new SecurityException("no wifi")));
        Intent airplane = shadowOf(screen.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(Uncaught.ErrorReportActivity.class, airplane).setup();
        assertEquals(screen.getString(StringIds.titleAirplaneMode),
                shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle().toString());
    }

    @Test
    public void aShortcutIsReturnedToALauncherOrBroadcastFromSettings() {
        CreateShortcutScreen picker = Robolectric.buildActivity(CreateShortcutScreen.class,
                new Intent(Intent.ACTION_CREATE_SHORTCUT)).setup().get();
        // The picker offers 3 rows; started with ACTION_CREATE_SHORTCUT, row 1 returns a shortcut
        // intent named for the app and targeting MainScreen.
        assertEquals(3, picker.getListView().getAdapter().getCount());
        picker.getListView().performItemClick(null, 1, 1);
        Intent shortcut = shadowOf(picker).getResultIntent();
        assertEquals("Wifianalyzertwo", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        assertEquals(MainScreen.class.getName(),
                ((Intent) shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getComponent().getClassName());

        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        android.preference.PreferenceScreen root = settings.getPreferenceScreen();
        Intent fromSettings = null;
        // Settings' root adapter is searched for the preference whose intent targets
        // CreateShortcutScreen, and tapping that row starts the picker.
        for (int i = 0; i < root.getRootAdapter().getCount(); i++) {
            Object item = root.getRootAdapter().getItem(i);
            if (item instanceof android.preference.Preference && ((android.preference.Preference) item).getIntent() != null
                    && CreateShortcutScreen.class.getName().equals(((android.preference.Preference) item).getIntent().getComponent().getClassName())) {
                ColorsTest.tapRow(settings.getListView(), i);
                fromSettings = shadowOf(settings).getNextStartedActivity();
            }
        }
        // Started from Settings, choosing row 0 sends the launcher's install-shortcut broadcast
        // instead of returning a result, and shows the created toast.
        CreateShortcutScreen installer = Robolectric.buildActivity(CreateShortcutScreen.class, fromSettings).setup().get();
        installer.getListView().performItemClick(null, 0, 0);
        // The last recorded broadcast is taken, since earlier ones may exist from startup.
        Intent install = shadowOf(installer.getApplication()).getBroadcastIntents().get(shadowOf(installer.getApplication()).getBroadcastIntents().size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
        assertEquals(installer.getString(StringIds.toastShorcurCreated), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
