/*
 * Checks MainScreen's share and help menu items. mailApp registers a fake activity with an
 * ACTION_SEND filter for one MIME type on the shadow package manager, which lets the share item
 * show and lets a send intent resolve; DebugCrashShortcutTest reuses it. The help test follows the
 * first-start help prompt, the about and donation dialogs, menu items that depend on connectivity,
 * and the show_exit preference.
 */
package com.alretix.wifi.analyzertwo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HelpAndShareTest {
    /** Installs a mail app on the host that takes ACTION_SEND of the given type. */
    static ComponentName mailApp(Context context, String type) throws Exception {
        // CATEGORY_DEFAULT is added because implicit activity intents are resolved with that
        // category.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType(type);
        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
        // Adding the activity only if absent lets a second call reuse the same component; the
        // filter is then attached to it.
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(mail, filter);
        return mail;
    }

    @Test
    public void shareAsksOnceThenSendsTheScanAsXml() throws Exception {
        MainScreen screen = Robolectric.buildActivity(MainScreen.class).setup().get();
        Radio.scan(screen, MainScreenTest.HOME);
        // With no app taking text/xml the share item is hidden; registering one makes it visible.
        assertFalse(MainScreenTest.openMenu(screen).findItem(IdRes.opt_share_scan_results).isVisible());

        mailApp(screen, "text/xml");
        assertTrue(MainScreenTest.openMenu(screen).findItem(IdRes.opt_share_scan_results).isVisible());

        shadowOf(screen).clickMenuItem(IdRes.opt_share_scan_results);
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(screen.getString(StringIds.dialogSendOrNot), shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MainScreenTest.idle(0);
        // The started activity is a chooser that wraps the real send intent in EXTRA_INTENT; that
        // intent is text/xml and holds the HomeNet SSID.
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/xml", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("HomeNet"));

        // Once confirmed, a second share shows no new dialog, since the latest is still the
        // confirmation, and goes straight to the chooser.
        shadowOf(screen).clickMenuItem(IdRes.opt_share_scan_results);
        assertTrue(ShadowAlertDialog.getLatestDialog() == confirm);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(screen).getNextStartedActivity().getAction());
    }

    @Test
    public void helpMenuOffersOnlineHelpAboutDonationMoreAppsAndExit() {
        ActivityController<MainScreen> controller = Robolectric.buildActivity(MainScreen.class).setup();
        MainScreen screen = controller.get();
        // On first start a help prompt appears; accepting it opens the same help URL the menu item
        // opens.
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(screen.getString(StringIds.labelOnlineHelpPromptTitle), shadowOf(prompt).getTitle().toString());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MainScreenTest.idle(0);
        assertEquals(screen.getString(StringIds.urlOnlineHelp), shadowOf(screen).getNextStartedActivity().getDataString());
        shadowOf(screen).clickMenuItem(IdRes.opt_onlinehelp);
        assertEquals(screen.getString(StringIds.urlOnlineHelp), shadowOf(screen).getNextStartedActivity().getDataString());

        shadowOf(screen).clickMenuItem(IdRes.opt_about);
        AlertDialog about = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // About shows version 1.0 and hides the translator row.
        assertEquals("1.0", ((TextView) about.findViewById(IdRes.About_Version_TextView)).getText().toString());
        assertEquals(View.GONE, about.findViewById(IdRes.layoutTranslator).getVisibility());
        shadowOf(screen).clickMenuItem(IdRes.opt_donation);
        assertEquals(screen.getString(StringIds.donation_paypal),
                shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());

        Menu menu = MainScreenTest.openMenu(screen);
        assertFalse(menu.findItem(IdRes.opt_sponsored_link).isVisible());
        assertFalse(menu.findItem(IdRes.opt_exit).isVisible());
        screen.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        menu = MainScreenTest.openMenu(screen);
        assertTrue(menu.findItem(IdRes.opt_sponsored_link).isVisible());
        shadowOf(screen).clickMenuItem(IdRes.opt_sponsored_link);
        assertTrue(shadowOf(screen).getNextStartedActivity().getDataString().startsWith("market://"));

        // The latest dialog is kept so the identity check after the restart proves no startup
        // prompt was shown again.
        android.app.Dialog last = ShadowAlertDialog.getLatestDialog();
        controller.pause().stop().destroy();
        // show_exit is written before the new screen starts, making the exit item visible; tapping
        // it finishes the screen.
        MainScreenTest.prefs().edit().putBoolean("show_exit", true).commit();
        screen = Robolectric.buildActivity(MainScreen.class).setup().get();
        assertTrue(ShadowAlertDialog.getLatestDialog() == last);
        assertTrue(MainScreenTest.openMenu(screen).findItem(IdRes.opt_exit).isVisible());
        shadowOf(screen).clickMenuItem(IdRes.opt_exit);
        assertTrue(screen.isFinishing());
    }
}
