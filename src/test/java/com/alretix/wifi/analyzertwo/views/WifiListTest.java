/*
 * Robolectric tests of the network list screen, covering grouping, the sort menu, the connection
 * header and what tapping a network does. openList builds the activity, switches to the list and
 * feeds three scan results, two of which share a name and security, and it stores the activity in
 * the static screen that text and broadcast use. order turns the fragment's scanGroups into a
 * short string, so each assertion reads as the list's current order. Broadcasts and button clicks
 * are followed by idling the main looper so that receivers and posted work finish before the test
 * checks the views.
 */
package com.alretix.wifi.analyzertwo.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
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
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;

@RunWith(RobolectricTestRunner.class)
public class WifiListTest {
    /**
     * HOME_A and HOME_B share name and security but differ in BSSID, frequency and level, which
     * makes them one group of two, while CAFE is the only open network.
     */
    static final android.net.wifi.ScanResult HOME_A = Radio.network("HomeNet", "00:11:22:33:44:55", "[WPA2-PSK-CCMP][ESS]", 2437, -45);
    static final android.net.wifi.ScanResult HOME_B = Radio.network("HomeNet", "00:11:22:33:44:66", "[WPA2-PSK-CCMP][ESS]", 2412, -80);
    static final android.net.wifi.ScanResult CAFE = Radio.network("CafeFree", "66:77:88:99:aa:bb", "[ESS]", 2462, -60);

    static MainScreen screen;

    static WifiListFragment openList() {
        screen = Robolectric.buildActivity(MainScreen.class).setup().get();
        screen.findViewById(IdRes.Main_Icon_AccessPoint).performClick();
        Radio.scan(screen, HOME_A, HOME_B, CAFE);
        return (WifiListFragment) screen.getSupportFragmentManager().findFragmentById(IdRes.Main_ContentView);
    }

    /**
     * Each group prints as its name plus "+" and its child count, for example "HomeNet+2"; a group
     * with no children list prints its name alone.
     */
    static String order(WifiListFragment list) {
        StringBuilder sb = new StringBuilder();
        for (ScanGroup group : list.scanGroups) {
            sb.append(group.result.ssid).append(group.children == null ? "" : "+" + group.children.size()).append(' ');
        }
        return sb.toString().trim();
    }

    static String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Idling after the send lets the registered receivers run before the test reads the header
     * views.
     */
    static void broadcast(Intent intent) {
        screen.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void networksAreGroupedByNameAndSecurityAndSortedFromTheMenu() {
        WifiListFragment list = openList();
        assertEquals("HomeNet+2 CafeFree", order(list));

        // The by-name item flips direction on each selection: the first puts CafeFree first and
        // the second puts HomeNet first again.
        shadowOf(screen).clickMenuItem(IdRes.opt_sort_list_ab);
        assertEquals("CafeFree HomeNet+2", order(list));
        shadowOf(screen).clickMenuItem(IdRes.opt_sort_list_ab);
        assertEquals("HomeNet+2 CafeFree", order(list));
        shadowOf(screen).clickMenuItem(IdRes.opt_sort_list_by_channel);
        assertEquals("HomeNet+2 CafeFree", order(list));
        // Sorting by channel also orders the children, so HOME_B at 2412 comes before HOME_A at
        // 2437.
        assertEquals(2412, list.scanGroups.get(0).children.get(0).frequency);
        shadowOf(screen).clickMenuItem(IdRes.opt_sort_list_by_openness);
        assertEquals("CafeFree HomeNet+2", order(list));
        shadowOf(screen).clickMenuItem(IdRes.opt_sort_list_by_strength);
        // Sorting by strength puts the group holding HOME_A at -45 first, its strongest member.
        assertEquals(-45, list.scanGroups.get(0).result.level);

        // The preference file and key must match the ones the app reads; turning grouping off
        // makes the natural sort list each access point on its own, so both HomeNet entries appear
        // with no children.
        RuntimeEnvironment.getApplication().getSharedPreferences("preference_name", 0).edit()
                .putBoolean("group_mode_for_list", false).commit();
        shadowOf(screen).clickMenuItem(IdRes.opt_sort_list_by_natural);
        assertEquals("HomeNet HomeNet CafeFree", order(list));
    }

    @Test
    public void expandedGroupsStayExpandedAcrossScans() {
        WifiListFragment list = openList();
        ExpandableListView view = (ExpandableListView) screen.findViewById(IdRes.List_Wifi_ListView);
        // Group 0 is HomeNet before the rescan; after the reversed scan it moves to position 1,
        // and the expanded state moves with it rather than staying at position 0.
        view.expandGroup(0);
        Radio.scan(screen, CAFE, HOME_B, HOME_A);
        assertEquals("CafeFree HomeNet+2", order(list));
        assertFalse(view.isGroupExpanded(0));
        assertTrue(view.isGroupExpanded(1));
    }

    @Test
    public void connectionHeaderFollowsTheWifiStateAndOpensDhcpInfoOrThePicker() throws Exception {
        WifiListFragment list = openList();
        // The shadow Wi-Fi manager returns this connection info and the DHCP info below, which the
        // header and the DHCP dialog read once a network-state broadcast arrives.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        shadowOf(info).setBSSID("00:11:22:33:44:55");
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.23"));
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        WifiManager wifi = (WifiManager) screen.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(info);
        android.net.DhcpInfo dhcpInfo = new android.net.DhcpInfo();
        dhcpInfo.ipAddress = 0x1701a8c0;
        dhcpInfo.leaseDuration = 7200;
        shadowOf(wifi).setDhcpInfo(dhcpInfo);

        // A CONNECTING state and then a CONNECTED state are sent so the test sees the header's
        // label change between the two.
        broadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING, 1, 0, true, NetworkInfo.State.CONNECTING)));
        assertEquals("Connecting to", text(IdRes.Main_ConnectState_TextView));
        broadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, 1, 0, true, NetworkInfo.State.CONNECTED)));
        assertEquals("Connected to", text(IdRes.Main_ConnectState_TextView));
        assertEquals("HomeNet (00:11:22:33:44:55)", text(IdRes.Main_ConnectedAP_TextView));
        assertEquals("192.168.1.23", text(IdRes.List_IPAddress_TextView));

        // While connected, tapping the header opens a DHCP dialog, and its positive button copies
        // text that includes the IP address to the clipboard.
        screen.findViewById(IdRes.List_ConnectionState_Layout).performClick();
        AlertDialog dhcp = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(shadowOf(dhcp).getMessage().toString().startsWith("IP address: 192.168.1.23"));
        dhcp.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("192.168.1.23"));

        // A supplicant DISCONNECTED state carrying error 1 produces "Not connected" with the error
        // text appended, and a header tap then starts the system Wi-Fi picker instead of the DHCP
        // dialog.
        broadcast(new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NEW_STATE, (android.os.Parcelable) SupplicantState.DISCONNECTED)
                .putExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 1));
        assertEquals("Not connected Authentication error", text(IdRes.Main_ConnectState_TextView));
        screen.findViewById(IdRes.List_ConnectionState_Layout).performClick();
        assertEquals("android.net.wifi.PICK_WIFI_NETWORK", shadowOf(screen).getNextStartedActivity().getAction());
    }

    @Test
    public void tappingANetworkAsksTheConnecterAppOrPromptsUntilToldNotTo() {
        WifiListFragment list = openList();
        ExpandableListView view = (ExpandableListView) screen.findViewById(IdRes.List_Wifi_ListView);
        // Group 1 is CafeFree, so the tap starts the connect-or-edit action carrying that
        // ScanResult as the hotspot extra.
        list.onGroupClick(view, null, 1, 1);
        Intent connect = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.alretix.wifi.connecter.action.CONNECT_OR_EDIT", connect.getAction());
        assertEquals("CafeFree", ((android.net.wifi.ScanResult) connect.getParcelableExtra("com.alretix.wifi.connecter.extra.HOTSPOT")).SSID);

        // With activity checks on, Robolectric's startActivity throws when nothing resolves the
        // intent, so the same tap now shows a prompt instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        list.onGroupClick(view, null, 1, 1);
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        ((CheckBox) prompt.findViewById(IdRes.DoNotAsk_CheckBox)).setChecked(true);
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        list.onGroupClick(view, null, 1, 1);
        assertTrue(prompt == ShadowAlertDialog.getLatestDialog());
    }
}
