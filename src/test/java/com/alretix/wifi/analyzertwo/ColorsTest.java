/*
 * Robolectric tests of network colours: the order in which palette colours go to networks as they
 * appear, and how each keeps its colour across scans. They also check that a palette edited in the
 * colours screen reaches the main screen when settings return, and that the colours screen edits,
 * moves, deletes, saves and resets colours. The helpers read a network's colour without creating
 * one, tap list rows, fire context menu items at a chosen row and confirm the colour picker dialog
 * with a given colour.
 */
package com.alretix.wifi.analyzertwo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ColorsTest {
    /**
     * The first three palette colours, in the order new networks receive them.
     */
    static final int RED = 0xFFFF0000, BLUE = 0xFF0000FF, CYAN = 0xFF00FFFF;

    static int colorOf(MainScreen screen, int index) {
        // With create set to false, reading a colour never adds a record; an unknown network would
        // read as the palette's first colour.
        return screen.appState.colorManager.getColor((ScanResult) screen.scanResults.get(index), false);
    }

    /** Clicks the row of a list, as a tap on it does. */
    static void tapRow(ListView list, int position) {
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
        MainScreenTest.idle(0);
    }

    static boolean contextItem(ColorsConfigScreen screen, int itemId, final int position) {
        // getMenuInfo is overridden so the screen sees the context menu as opened on the given
        // row, as a long-press would give.
        RoboMenuItem item = new RoboMenuItem(itemId) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, position, position);
            }
        };
        return screen.onContextItemSelected(item);
    }

    static void pickColor(ColorsConfigScreen screen, int color) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Sets the picker's colour directly, then OK applies it.
        screen.colorPicker.setCurrentColor(color);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MainScreenTest.idle(0);
    }

    @Test
    public void eachNetworkGetsAPaletteColourAndKeepsItWhileItStays() {
        MainScreen screen = Robolectric.buildActivity(MainScreen.class).setup().get();
        Radio.scan(screen, MainScreenTest.HOME, MainScreenTest.CAFE);
        assertEquals(RED, colorOf(screen, 0));
        assertEquals(BLUE, colorOf(screen, 1));

        // Reordering keeps each colour: HOME and CAFE keep their records, and Third takes the
        // first colour with the fewest users; RED and BLUE have one user each and CYAN has none,
        // so Third gets CYAN.
        Radio.scan(screen, MainScreenTest.CAFE, MainScreenTest.HOME, Radio.network("Third", "01:02:03:04:05:06", "[ESS]", 2462, -60));
        assertEquals(BLUE, colorOf(screen, 0));
        assertEquals(RED, colorOf(screen, 1));
        assertEquals(CYAN, colorOf(screen, 2));
    }

    @Test
    public void aColourAddedInTheColoursScreenReachesTheNetworksOnReturn() {
        MainScreen main = Robolectric.buildActivity(MainScreen.class).setup().get();
        Radio.scan(main, MainScreenTest.HOME);
        shadowOf(main).clickMenuItem(IdRes.opt_settings);
        Intent settingsIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        Settings settings = Robolectric.buildActivity(Settings.class, settingsIntent).setup().get();
        tapRow(settings.getListView(), SettingsTest.rowOf(settings, settings.getString(StringIds.keyColors)));

        Intent colorsIntent = shadowOf(settings).getNextStartedActivity();
        assertEquals(ColorsConfigScreen.class.getName(), colorsIntent.getComponent().getClassName());
        ActivityController<ColorsConfigScreen> colors = Robolectric.buildActivity(ColorsConfigScreen.class, colorsIntent).setup();
        // After deleting all, only the add row is left at position 0, so the tap adds the picked
        // colour as the sole palette entry.
        shadowOf(colors.get()).clickMenuItem(IdRes.colors_opt_delete_all);
        tapRow(colors.get().getListView(), 0);
        pickColor(colors.get(), 0xFF123456);
        // Pausing and stopping the screen stores the palette before settings return.
        colors.pause().stop().destroy();

        settings.finish();
        // Once the settings result arrives, the main screen uses the stored palette, and HOME gets
        // its only colour.
        shadowOf(main).receiveResult(settingsIntent, shadowOf(settings).getResultCode(), null);
        assertEquals(0xFF123456, colorOf(main, 0));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void theColoursScreenEditsMovesDeletesAndResets() {
        ActivityController<ColorsConfigScreen> controller = Robolectric.buildActivity(ColorsConfigScreen.class).setup();
        ColorsConfigScreen screen = controller.get();
        ListAdapter rows = screen.getListAdapter();
        // One row for each default colour plus the add row at the end.
        assertEquals(ColorsConfigScreen.defaultColors.length + 1, rows.getCount());
        ViewGroup addRow = (ViewGroup) rows.getView(rows.getCount() - 1, null, screen.getListView());
        assertEquals(screen.getResources().getDimension(DimensionResourceIds.colorconfig_text_size),
                ((TextView) addRow.getChildAt(1)).getTextSize(), 0.5f);

        // Row 1 holds the second colour, and the pick replaces it with green.
        tapRow(screen.getListView(), 1);
        pickColor(screen, 0xFF00AA00);
        // Item 2 on row 0 swaps it with row 1, bringing green to the top; item 1 on row 1 then
        // swaps them back, and item 3 on row 0 deletes that row.
        contextItem(screen, 1 + 1, 0);
        assertEquals(0xFF00AA00, screen.colors[0]);
        contextItem(screen, 1, 1);
        assertEquals(0xFF00AA00, screen.colors[1]);
        contextItem(screen, 1 + 2, 0);
        assertEquals(0xFF00AA00, screen.colors[0]);
        assertEquals(ColorsConfigScreen.defaultColors.length - 1, screen.colors.length);
        // The default palette itself stays unchanged by the edits.
        assertFalse(ColorsConfigScreen.defaultColors[1] == 0xFF00AA00);

        // Pausing saves the edited palette to the preferences.
        controller.pause();
        assertEquals(ColorsConfigScreen.defaultColors.length - 1,
                ColorsConfigScreen.readColors(MainScreenTest.prefs()).length);
        // Restoring and pausing again removes the stored palette key altogether instead of saving
        // the defaults.
        shadowOf(screen).clickMenuItem(IdRes.colors_opt_restore);
        controller.pause();
        assertEquals(null, MainScreenTest.prefs().getString("customized_colors", null));
    }
}
