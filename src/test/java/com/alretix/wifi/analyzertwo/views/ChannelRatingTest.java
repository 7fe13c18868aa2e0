/*
 * Robolectric tests of the channel rating screen, fed two networks on channel 6. open builds
 * MainScreen, switches to the rating view, scans HOME and NEIGHBOUR, and stores the screen in the
 * static field that text and visibility read. chooseHome picks row 0 of the latest AP chooser and
 * idles the main looper. chooseHome and channels are public so SettingsTest can use them with its
 * own MainScreen. channels builds each row view from the adapter and joins the channel-number
 * labels with spaces.
 */
package com.alretix.wifi.analyzertwo.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alretix.wifi.analyzertwo.IdRes;
import com.alretix.wifi.analyzertwo.MainScreen;
import com.alretix.wifi.analyzertwo.Radio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ChannelRatingTest {
    static final android.net.wifi.ScanResult HOME = Radio.network("HomeNet", "00:11:22:33:44:55", "[WPA2-PSK-CCMP][ESS]", 2437, -45);
    /**
     * NEIGHBOUR shares channel 6 with HOME at a strong -50 dBm.
     */
    static final android.net.wifi.ScanResult NEIGHBOUR = Radio.network("Neighbour", "00:11:22:33:44:77", "[ESS]", 2437, -50);

    static MainScreen screen;

    static ChannelRatingFragment open() {
        screen = Robolectric.buildActivity(MainScreen.class).setup().get();
        screen.findViewById(IdRes.Main_Icon_ChannelRating).performClick();
        Radio.scan(screen, HOME, NEIGHBOUR);
        return (ChannelRatingFragment) screen.getSupportFragmentManager().findFragmentById(IdRes.Main_ContentView);
    }

    public static void chooseHome() {
        ListView choices = (ListView) shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getView();
        // Row 0 is HOME here and in SettingsTest's single-network scan.
        choices.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(int id) {
        return textOf(screen, id);
    }

    static String textOf(MainScreen screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static int visibility(int id) {
        return screen.findViewById(id).getVisibility();
    }

    public static String channels(ChannelRatingFragment rating) {
        StringBuilder sb = new StringBuilder();
        ListView list = (ListView) rating.getView().findViewById(IdRes.ChannelRating_ListView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            sb.append(((TextView) row.findViewById(IdRes.ChannelRatingItem_ChannelNoTextView)).getText()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void myApIsChosenAndItsChannelIsRatedWithUpToThreeBetterOnes() {
        ChannelRatingFragment rating = open();
        assertEquals(View.VISIBLE, visibility(IdRes.ChannelRating_YourAPNotSetTextView));
        // Before an AP is chosen, the list shows all 14 channels in order.
        assertEquals("1 2 3 4 5 6 7 8 9 10 11 12 13 14", channels(rating));

        screen.findViewById(IdRes.ChannelRating_YourAPNotSetTextView).performClick();
        chooseHome();
        assertEquals(View.VISIBLE, visibility(IdRes.ChannelRating_analyzertwoesultLayout));
        assertEquals("HomeNet (00:11:22:33:44:55)", text(IdRes.ChannelRating_SSIDAndStatusImageTextView));
        assertEquals("6", text(IdRes.ChannelRating_MyChannelNoTextView));
        assertEquals(View.VISIBLE, visibility(IdRes.ChannelRating_BetterChannelsLayout));
        // HOME's channel 6 gets at most three better channels, 1, 11 and 12. The "and more" label
        // is visible as well.
        assertEquals("1, 11, 12", text(IdRes.ChannelRating_BetterChannelNoTextView));
        assertEquals(View.VISIBLE, visibility(IdRes.ChannelRating_AndMoreTextView));

        // Context item 203 returns the screen to the not-set state and hides the result layout.
        rating.onContextItemSelected(new org.robolectric.fakes.RoboMenuItem(203));
        assertEquals(View.VISIBLE, visibility(IdRes.ChannelRating_YourAPNotSetTextView));
        assertEquals(View.GONE, visibility(IdRes.ChannelRating_analyzertwoesultLayout));
    }

    @Test
    public void theSortMenuAndTheChannelsSettingShapeTheList() {
        RuntimeEnvironment.getApplication().getSharedPreferences("preference_name", Context.MODE_PRIVATE).edit()
                .putString("available_channels_2_4g", "11,1,6").commit();
        ChannelRatingFragment rating = open();
        shadowOf(screen).clickMenuItem(IdRes.opt_set_my_AP);
        chooseHome();
        assertEquals("1 6 11", channels(rating));
        assertEquals("1, 11", text(IdRes.ChannelRating_BetterChannelNoTextView));

        // Choosing sort by rating twice reverses the order: the first choice puts channel 6 last
        // and the second puts it first.
        shadowOf(screen).clickMenuItem(IdRes.opt_sort_rating_by_rating);
        assertTrue(channels(rating).endsWith("6"));
        shadowOf(screen).clickMenuItem(IdRes.opt_sort_rating_by_rating);
        assertTrue(channels(rating).startsWith("6"));
    }
}
