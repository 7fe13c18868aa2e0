/*
 * Robolectric tests of the banner and interstitial ads on the main screen. connected() starts the
 * screen, sends a connectivity broadcast and runs pending tasks, after which the banner, if there
 * is one, is the last child of the content view's parent. The tests check that the banner shows
 * once the ad-free time has passed, is removed by a click that stores a later next-ad time, and
 * stays away while that time lies ahead. They also check that an interstitial present at start is
 * cleared when the settings screen returns.
 */
package com.alretix.wifi.analyzertwo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    static View banner(MainScreen screen) {
        ViewGroup root = (ViewGroup) screen.findViewById(IdRes.Main_ContentView).getParent();
        // Null here means no banner in the layout, which the tests use to assert that it is gone.
        View last = root.getChildAt(root.getChildCount() - 1);
        return last instanceof AdView ? last : null;
    }

    static MainScreen connected() {
        MainScreen screen = Robolectric.buildActivity(MainScreen.class).setup().get();
        screen.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        MainScreenTest.idle(0);
        return screen;
    }

    @Test
    public void bannerShowsWhenTheAdFreeTimeIsOverAndAClickMakesTheTimeAdFree() {
        MainScreen screen = connected();
        assertEquals(View.VISIBLE, banner(screen).getVisibility());
        assertTrue(screen.adLoaded);

        banner(screen).performClick();
        assertNull(banner(screen));
        // The click must push the stored next-ad time past the current time.
        assertTrue(MainScreenTest.prefs().getLong("next_show_ad_time_millisec", 0) > System.currentTimeMillis());
        screen.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        MainScreenTest.idle(0);
        assertNull(banner(screen));
    }

    @Test
    public void bannerIsHiddenWhileTheTimeIsAdFree() {
        // Stores a future next-ad time before the screen starts, so no banner is added.
        Settings.setNextAdTime(MainScreenTest.prefs());
        assertNull(banner(connected()));
    }

    @Test
    public void interstitialReceivedAtStartIsShownOnceOnReturnFromSettings() {
        MainScreen screen = connected();
        assertNotNull(screen.interstitialAd);
        shadowOf(screen).clickMenuItem(IdRes.opt_settings);
        Intent settings = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Settings.class.getName(), settings.getComponent().getClassName());
        shadowOf(screen).receiveResult(settings, 0, null);
        assertNull(screen.interstitialAd);
    }
}
