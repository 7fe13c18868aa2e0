/*
 * Robolectric tests for network aliases: setting one from the list's long-press menu, refusing a
 * name already taken or empty, clearing one, and counting, exporting, clearing and importing
 * aliases from the settings screen. Each test starts with external storage mounted and no alias
 * file, opens the access point list and scans two known networks, so row 0 is the home network and
 * row 1 the cafe one. The helpers drive the real dialogs through ShadowAlertDialog and idle the
 * looper after each click, so the dialogs and toasts exist before the asserts run.
 */
package com.alretix.wifi.analyzertwo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AliasesTest {
    MainScreen screen;

    @Before
    public void start() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Deleting the file keeps an earlier test's export from changing what this test exports or
        // imports.
        AliasFileIO.aliasFile.delete();
        screen = Robolectric.buildActivity(MainScreen.class).setup().get();
        // Switches to the access point list so its rows exist for the long-press.
        screen.findViewById(IdRes.Main_Icon_AccessPoint).performClick();
        Radio.scan(screen, MainScreenTest.HOME, MainScreenTest.CAFE);
    }

    /** Long-presses the list row and returns the items of the menu that opens. */
    ListView longPressRow(int row) {
        ListView list = (ListView) screen.findViewById(IdRes.List_Wifi_ListView);
        list.getChildAt(row).performLongClick();
        MainScreenTest.idle(0);
        return ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
    }

    void setAlias(int row, String alias, int button) {
        ListView menu = longPressRow(row);
        // The alias item is taken to be the last item of the long-press menu.
        menu.performItemClick(null, menu.getCount() - 1, 0);
        MainScreenTest.idle(0);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(alias);
        // The button picks OK or the other action; the last step of the test shows the negative
        // button clearing the alias.
        dialog.getButton(button).performClick();
        MainScreenTest.idle(0);
    }

    String rowName(int row) {
        ListView list = (ListView) screen.findViewById(IdRes.List_Wifi_ListView);
        return ((TextView) list.getChildAt(row).findViewById(IdRes.Entry_Name_TextView)).getText().toString();
    }

    @Test
    public void anAliasIsSetFromTheListShownEverywhereRefusedWhenTakenOrEmptyAndCleared() {
        setAlias(0, "Home", AlertDialog.BUTTON_POSITIVE);
        assertEquals("Home", screen.appState.getAlias("00:11:22:33:44:55"));
        assertTrue(rowName(0).startsWith("Home"));
        AliasDatabase database = new AliasDatabase(screen);
        database.open();
        assertEquals(1, database.countAliases());
        assertEquals("Home", database.getAlias("00:11:22:33:44:55"));
        // Opening the database again must neither lose nor duplicate the stored row.
        database.open();
        assertEquals(1, database.countAliases());
        assertEquals("Home", database.getAlias("00:11:22:33:44:55"));
        database.close();

        // Row 1 asks for the name row 0 already has, so a toast refuses it and the dialog stays
        // open.
        setAlias(1, "Home", AlertDialog.BUTTON_POSITIVE);
        assertEquals(screen.getString(StringIds.toastAliasAlreadyExists), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
        ShadowAlertDialog.getLatestDialog().dismiss();
        setAlias(1, "", AlertDialog.BUTTON_POSITIVE);
        assertEquals(screen.getString(StringIds.toastEmptyAlias), ShadowToast.getTextOfLatestToast());
        ShadowAlertDialog.getLatestDialog().dismiss();

        // The alias must still resolve after switching to the channel graph view.
        screen.findViewById(IdRes.Main_Icon_ChannelGraph).performClick();
        assertEquals("Home", screen.appState.getAliasOrDefault("HomeNet", "00:11:22:33:44:55"));
        screen.findViewById(IdRes.Main_Icon_AccessPoint).performClick();
        // Switching back and scanning again fills the list before the next long-press.
        Radio.scan(screen, MainScreenTest.HOME, MainScreenTest.CAFE);
        // The negative button clears the alias, and the row name falls back to the network name.
        setAlias(0, "", AlertDialog.BUTTON_NEGATIVE);
        assertEquals(null, screen.appState.getAlias("00:11:22:33:44:55"));
        assertTrue(rowName(0).startsWith("HomeNet"));
    }

    @Test
    public void withAliasesOffTheListOffersNoAliasItem() {
        // With aliases turned off, only the connect item remains in the menu.
        MainScreenTest.prefs().edit().putBoolean("enable_wifi_ap_aliases", false).commit();
        ListView menu = longPressRow(0);
        assertEquals(1, menu.getCount());
        assertEquals(screen.getString(StringIds.contextConnect), menu.getAdapter().getItem(0).toString());
    }

    @Test
    public void settingsCountClearExportAndImportTheAliases() throws Exception {
        // Two aliases set directly give the summary "2 aliases".
        screen.appState.setAlias("00:11:22:33:44:55", "Home");
        screen.appState.setAlias("66:77:88:99:aa:bb", "Cafe");
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        assertEquals("2 aliases", settings.findPreference("manage_ap_aliases").getSummary());

        SettingsTest.tap(settings, "manage_ap_aliases");
        ListView actions = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
        // Row 1 of the manage dialog exports; with no file yet it writes at once, one MAC|name
        // line per alias ending in CRLF.
        ColorsTest.tapRow(actions, 1);
        String file = new String(Files.readAllBytes(AliasFileIO.aliasFile.toPath()), "UTF-8");
        assertTrue(file.contains("00:11:22:33:44:55|Home\r\n"));
        screen.appState.setAlias("00:11:22:33:44:77", "Neighbour");
        SettingsTest.tap(settings, "manage_ap_aliases");
        // With the file already present, the export waits for OK on a confirmation before
        // overwriting it.
        ColorsTest.tapRow(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView(), 1);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MainScreenTest.idle(0);
        assertTrue(new String(Files.readAllBytes(AliasFileIO.aliasFile.toPath()), "UTF-8").contains("|Neighbour\r\n"));

        SettingsTest.tap(settings, "manage_ap_aliases");
        // Row 0 clears all aliases after OK, and the summary then becomes null.
        ColorsTest.tapRow(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView(), 0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MainScreenTest.idle(0);
        assertEquals(null, settings.findPreference("manage_ap_aliases").getSummary());

        SettingsTest.tap(settings, "manage_ap_aliases");
        // Exporting with no aliases shows a message instead of writing the file.
        ColorsTest.tapRow(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView(), 1);
        assertEquals(settings.getString(StringIds.noAliasToExport),
                shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());

        SettingsTest.tap(settings, "manage_ap_aliases");
        // Row 2 imports; while no alias exists it needs no confirmation, and the file written
        // above holds three aliases.
        ColorsTest.tapRow(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView(), 2);
        assertEquals("3 aliases", settings.findPreference("manage_ap_aliases").getSummary());

        FileOutputStream out = new FileOutputStream(AliasFileIO.aliasFile);
        out.write("#comment\r\n00:11:22:33:44:55|Home\r\nbroken line\r\n".getBytes("UTF-8"));
        out.close();
        SettingsTest.tap(settings, "manage_ap_aliases");
        ColorsTest.tapRow(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView(), 2);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MainScreenTest.idle(0);
        assertEquals(settings.getString(StringIds.formatAliasFileFormatError, AliasFileIO.aliasFile.getPath(), 3),
                shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
        // The aliases present before the failed import remain, so the summary is not null.
        assertFalse(settings.findPreference("manage_ap_aliases").getSummary() == null);
    }
}
