/*
 * Robolectric tests of the time graph screen, where each scanned network gets a history of levels
 * and a label that selects it. open feeds two scans so every network has at least two readings,
 * and it stores the activity in the static screen that the label and dialog helpers read. Dialog
 * choices go through pick, which idles the main looper so that posted updates of the label list
 * happen before the test checks it.
 */
package com.alretix.wifi.analyzertwo.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alretix.wifi.analyzertwo.IdRes;
import com.alretix.wifi.analyzertwo.MainScreen;
import com.alretix.wifi.analyzertwo.Radio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TimeGraphTest {
    static MainScreen screen;

    static TimeGraphFragment open() {
        screen = Robolectric.buildActivity(MainScreen.class).setup().get();
        screen.findViewById(IdRes.Main_Icon_TimeGraph).performClick();
        Radio.scan(screen, ChannelRatingTest.HOME, WifiListTest.CAFE);
        // The second scan lowers the first network to -55 so the history ends with two different
        // values.
        Radio.scan(screen, Radio.network("HomeNet", "00:11:22:33:44:55", "[WPA2-PSK-CCMP][ESS]", 2437, -55), WifiListTest.CAFE);
        return (TimeGraphFragment) screen.getSupportFragmentManager().findFragmentById(IdRes.Main_ContentView);
    }

    static ViewGroup labels() {
        return (ViewGroup) screen.findViewById(IdRes.TimeGraph_APLayout);
    }

    /**
     * Joins the label texts in view order with single spaces, giving strings such as "CafeFree
     * HomeNet".
     */
    static String shown() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < labels().getChildCount(); i++) {
            sb.append(((TextView) labels().getChildAt(i)).getText()).append(' ');
        }
        return sb.toString().trim();
    }

    /**
     * Falls back to the shadow's view when the latest dialog has no list of its own, as with a
     * dialog built around a custom list view.
     */
    static ListView latestList() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        return dialog.getListView() != null ? dialog.getListView() : (ListView) shadowOf(dialog).getView();
    }

    static void pick(ListView list, int position) {
        // There is no row view to pass, so null is used and the position doubles as the row id.
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachNetworkHasAHistoryLineAndALabelThatSelectsIt() {
        TimeGraphFragment graph = open();
        assertEquals("CafeFree HomeNet", shown());
        ScanResultItem home = (ScanResultItem) labels().getChildAt(1).getTag();
        // The label's tag holds the network, whose channels array ends with the newest level, -55,
        // and has the first scan's -45 just before it.
        assertEquals(-55, home.channels[home.channels.length - 1]);
        assertEquals(-45, home.channels[home.channels.length - 2]);

        labels().getChildAt(1).performClick();
        assertEquals("HomeNet", graph.selectedAp.ssid);
        // A second click on the same label clears the selection rather than keeping it.
        labels().getChildAt(1).performClick();
        assertNull(graph.selectedAp);
    }

    @Test
    public void theFilterDialogAndTheLabelMenusChooseWhichNetworksShow() {
        TimeGraphFragment graph = open();
        shadowOf(screen).clickMenuItem(IdRes.opt_filter);
        AlertDialog filter = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListView rows = (ListView) shadowOf(filter).getView();
        // A long press on a filter row opens a menu on top of the filter dialog; its first item
        // leaves both rows checked and its second leaves none.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        pick(latestList(), 0);
        assertEquals(2, rows.getCheckedItemCount());
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        pick(latestList(), 1);
        assertEquals(0, rows.getCheckedItemCount());
        // With only row 0 checked, confirming the filter leaves just CafeFree among the labels.
        rows.setItemChecked(0, true);
        filter.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("CafeFree", shown());

        // A long press on the panel and then its first menu item brings back every label, while
        // the same first item on a label's own menu leaves only that network shown.
        screen.findViewById(IdRes.TimeGraph_APPanel).performLongClick();
        pick(latestList(), 0);
        assertEquals("CafeFree HomeNet", shown());
        labels().getChildAt(1).performLongClick();
        pick(latestList(), 0);
        assertEquals("HomeNet", shown());
        assertFalse(graph.filterList.isEmpty());
    }
}
