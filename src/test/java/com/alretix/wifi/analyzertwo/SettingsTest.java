/*
 * Robolectric tests that drive the Settings preference activity and check what reaches shared
 * preferences, the activity result and MainScreen. The static helpers find a preference's row
 * through the preference screen's root adapter, then tap that row through ColorsTest.tapRow or
 * build a fresh row view. A further helper reaches into the channel dialog's view tree by child
 * position. The first test starts Settings from MainScreen's menu so that the same intent and
 * result code can be handed back with receiveResult before onResume; the rest build Settings alone
 * and read MainScreenTest.prefs(). Each dialog commit is followed by MainScreenTest.idle(0) so
 * posted main-looper work has run before the asserts.
 */
package com.alretix.wifi.analyzertwo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alretix.wifi.analyzertwo.views.ChannelRatingFragment;
import com.alretix.wifi.analyzertwo.views.ChannelRatingTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /** The row of the settings list that shows the preference with the given key. */
    static int rowOf(Settings settings, String key) {
        // The root adapter's positions are the same positions the settings ListView uses, so the
        // index found here can go straight to tapRow and getView.
        ListAdapter adapter = settings.getPreferenceScreen().getRootAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Items that are not Preference instances are skipped by the instanceof check, and so
            // are preferences with a null key.
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                return i;
            }
        }
        // Failing with the key as the message makes a misspelt or missing preference stop the test
        // here instead of returning an unusable row.
        throw new AssertionError(key);
    }

    static void tap(Settings settings, String key) {
        ColorsTest.tapRow(settings.getListView(), rowOf(settings, key));
    }

    static View rowView(Settings settings, String key) {
        ListView list = settings.getListView();
        // A null convertView makes the adapter build a new row, and the keep-screen-on check is
        // made on that row.
        return list.getAdapter().getView(rowOf(settings, key), null, list);
    }

    /** The channels dialog's list (child 1), or its All (0) / None (1) button from the row above it. */
    static View channelsDialogPart(AlertDialog dialog, int button) {
        ViewGroup content = (ViewGroup) shadowOf(dialog).getView();
        // A negative button selects the list itself, and 0 or 1 selects a child of the first row.
        // For example, channelsDialogPart(dialog, -1) returns content.getChildAt(1), and
        // channelsDialogPart(dialog, 1) returns the second child of content.getChildAt(0).
        return button < 0 ? content.getChildAt(1) : ((ViewGroup) content.getChildAt(0)).getChildAt(button);
    }

    @Test
    public void settingsPersistAndTakeEffectInMainScreen() {
        MainScreen main = Robolectric.buildActivity(MainScreen.class).setup().get();
        shadowOf(main).clickMenuItem(IdRes.opt_settings);
        // MainScreen starts Settings for a result, so this exact intent is used both to build
        // Settings and to hand its result back later.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        Settings settings = Robolectric.buildActivity(Settings.class, intent).setup().get();

        // The row is fetched before the tap so the next assert shows that tapping changes the
        // keep-screen-on flag of that row view.
        View keepScreenRow = rowView(settings, "keep_screen_on");
        tap(settings, "keep_screen_on");
        assertTrue(keepScreenRow.getKeepScreenOn());
        tap(settings, "show_exit");
        tap(settings, "auto_scan");
        tap(settings, "merge_duplicates");
        settings.finish();
        assertEquals(4 + 1, shadowOf(settings).getResultCode());

        // The result code that Settings finished with is delivered to MainScreen, and onResume
        // then applies the changed settings.
        shadowOf(main).receiveResult(intent, shadowOf(settings).getResultCode(), null);
        main.onResume();
        MainScreenTest.idle(0);
        assertTrue(main.findViewById(android.R.id.content).getKeepScreenOn());
        // One tap each on merge_duplicates and auto_scan leaves both off, while show_exit makes
        // the exit item visible and the scan item stays visible.
        assertFalse(main.mergeDuplicates);
        assertTrue(shadowOf(main).getOptionsMenu().findItem(IdRes.opt_exit).isVisible());
        assertTrue(shadowOf(main).getOptionsMenu().findItem(IdRes.opt_scan).isVisible());
        assertFalse(main.isAutoScanEnabled());
    }

    @Test
    public void scanIntervalIsChosenFromItsListAndShownAsTheSummary() {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        // Before any choice the summary reads "3 seconds". Tapping row 3 of the choice dialog
        // stores "5000" and changes the summary to "5 seconds".
        assertEquals("3 seconds", settings.findPreference("auto_scan_interval").getSummary());
        tap(settings, "auto_scan_interval");
        ListView choices = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
        ColorsTest.tapRow(choices, 3);
        assertEquals("5000", MainScreenTest.prefs().getString("auto_scan_interval", null));
        assertEquals("5 seconds", settings.findPreference("auto_scan_interval").getSummary());
    }

    @Test
    public void hideAdSetsAnAdFreeWeekWithItsDateAsSummary() {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        tap(settings, "hide_ad");
        long next = MainScreenTest.prefs().getLong("next_show_ad_time_millisec", 0);
        long week = Settings.intervalToNextAd;
        // The one-minute tolerance covers the time between the tap and this read. The stored time
        // must be about now plus Settings.intervalToNextAd.
        assertTrue(Math.abs(next - System.currentTimeMillis() - week) < 60000);
        assertTrue(settings.findPreference("hide_ad").getSummary().toString().startsWith("No ads until"));
        tap(settings, "hide_ad");
        // A default of -1 separates a stored 0 from a missing key, so the second tap must write 0
        // rather than remove the value.
        assertEquals(0, MainScreenTest.prefs().getLong("next_show_ad_time_millisec", -1));
    }

    @Test
    public void twoFourGhzChannelsAreTickedAndStoredAsACommaList() {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        tap(settings, "available_channels_2_4g");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListView channels = (ListView) channelsDialogPart(dialog, -1);
        // The All button must tick all 14 rows of the 2.4 GHz list. None then clears them before
        // rows 0, 5 and 10 are ticked.
        channelsDialogPart(dialog, 0).performClick();
        assertEquals(14, channels.getCheckedItemCount());
        channelsDialogPart(dialog, 1).performClick();
        channels.setItemChecked(0, true);
        channels.setItemChecked(5, true);
        channels.setItemChecked(10, true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MainScreenTest.idle(0);
        // Rows 0, 5 and 10 are stored as "1,6,11", so row i stands for channel i + 1 and the
        // ticked channels are joined with commas.
        assertEquals("1,6,11", MainScreenTest.prefs().getString("available_channels_2_4g", null));

        tap(settings, "available_channels_2_4g");
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        channelsDialogPart(dialog, 1).performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MainScreenTest.idle(0);
        // Saving with nothing ticked stores an empty string and shows the default-channels toast.
        assertEquals("", MainScreenTest.prefs().getString("available_channels_2_4g", null));
        assertEquals(settings.getString(StringIds.toastDefaultChannels), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fiveGhzChannelsAreTickedThenRatedInThe5GhzBand() {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        tap(settings, "available_channels_5g");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListView channels = (ListView) channelsDialogPart(dialog, -1);
        for (int i = 0; i < WifiChannels.CHANNELS_5GHZ.length; i++) {
            int channel = WifiChannels.CHANNELS_5GHZ[i].channel;
            // Ticking by channel number instead of by row index keeps the test independent of
            // where 36 and 149 sit in CHANNELS_5GHZ.
            channels.setItemChecked(i, channel == 36 || channel == 149);
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MainScreenTest.idle(0);
        assertEquals("36,149", MainScreenTest.prefs().getString("available_channels_5g", null));

        ActivityController<MainScreen> controller = Robolectric.buildActivity(MainScreen.class).setup();
        MainScreen main = controller.get();
        main.findViewById(IdRes.Main_Icon_ChannelRating).performClick();
        // At 5180 MHz, which is 5 GHz channel 36, this network makes the rating screen rate the 5
        // GHz band.
        android.net.wifi.ScanResult fast = Radio.network("Fast", "00:11:22:33:44:66", "[ESS]", 5180, -40);
        Radio.scan(main, fast);
        shadowOf(main).clickMenuItem(IdRes.opt_set_my_AP);
        ChannelRatingTest.chooseHome();
        ChannelRatingFragment rating = (ChannelRatingFragment) main.getSupportFragmentManager().findFragmentById(IdRes.Main_ContentView);
        // With "36,149" stored, the rating list shows only those two channels.
        assertEquals("36 149", ChannelRatingTest.channels(rating));

        tap(settings, "available_channels_5g");
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        channelsDialogPart(dialog, 1).performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MainScreenTest.idle(0);
        assertEquals("", MainScreenTest.prefs().getString("available_channels_5g", null));
        // After the preference is cleared, pause and resume make MainScreen read it again, and a
        // fresh scan rates the eight channels listed below.
        controller.pause().resume();
        Radio.scan(main, fast);
        assertEquals("36 40 44 48 149 153 157 161", ChannelRatingTest.channels(rating));
    }
}
