/*
 * Robolectric tests of the signal meter screen, driven through the activity's own views and
 * simulated scans. open builds the activity, switches to the meter and feeds one scan, and it
 * stores the activity in the shared static screen that needle, led and the tests read, so it must
 * run first. Time is advanced by hand with idle, so the delayed updates of the needle, the LED and
 * the beep run only when a test asks for them.
 */
package com.alretix.wifi.analyzertwo.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ToggleButton;

import com.alretix.wifi.analyzertwo.DrawableRes;
import com.alretix.wifi.analyzertwo.IdRes;
import com.alretix.wifi.analyzertwo.MainScreen;
import com.alretix.wifi.analyzertwo.Radio;
import com.alretix.wifi.analyzertwo.SoundIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MeterTest {
    /**
     * Set by each call to open and read by every helper, so the helpers always see the most
     * recently opened activity.
     */
    static MainScreen screen;

    /**
     * setup runs the activity through create, start and resume before the meter icon is clicked,
     * so the fragment found in the content container is the meter one.
     */
    static MeterFragment open(ActivityController<MainScreen> controller) {
        screen = controller.setup().get();
        screen.findViewById(IdRes.Main_Icon_SingalMeter).performClick();
        Radio.scan(screen, ChannelRatingTest.HOME, WifiListTest.CAFE);
        return (MeterFragment) screen.getSupportFragmentManager().findFragmentById(IdRes.Main_ContentView);
    }

    /**
     * Moves the paused main looper's clock forward, running anything posted or delayed within that
     * window.
     */
    static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The meter view is taken as the first child of the meter layout, so this cast relies on that
     * child order.
     */
    static com.alretix.wifi.analyzertwo.SignalMeterView needle() {
        return (com.alretix.wifi.analyzertwo.SignalMeterView)
                ((android.view.ViewGroup) screen.findViewById(IdRes.Meter_Layout)).getChildAt(0);
    }

    /**
     * Reports which drawable resource the LED image was created from, so a test can compare it to
     * meter_led_on or meter_led_off.
     */
    static int led() {
        return shadowOf(((android.widget.ImageView) screen.findViewById(IdRes.Meter_LED_ImageView)).getDrawable())
                .getCreatedFromResId();
    }

    @Test
    public void theChosenNetworkDrivesNeedleLedAndBeepUntilCleared() {
        MeterFragment meter = open(Robolectric.buildActivity(MainScreen.class));
        assertEquals(DrawableRes.meter_led_off, led());
        float idleAngle = needle().getNeedleAngle();

        ((ToggleButton) screen.findViewById(IdRes.Meter_Sound_ToggleButton)).performClick();
        // The sound pool must be told the beep has loaded, or the later wasResourcePlayed check
        // would have no played sound to find.
        shadowOf(meter.meterSound.getSoundPool()).notifyResourceLoaded(SoundIds.beep, true);
        screen.findViewById(IdRes.Meter_MonitoredAP_TextView).performClick();
        ChannelRatingTest.chooseHome();
        idle(2000);
        assertEquals("HomeNet (00:11:22:33:44:55)", ChannelRatingTest.textOf(screen, IdRes.Meter_MonitoredAP_TextView));
        assertEquals(DrawableRes.meter_led_on, led());
        // The delta of 0.5 makes this fail unless the needle has moved more than half a unit from
        // where it rested with no network chosen.
        assertNotEquals(idleAngle, needle().getNeedleAngle(), 0.5f);
        assertTrue(shadowOf(meter.meterSound.getSoundPool()).wasResourcePlayed(SoundIds.beep));

        // The same network reported again at -80; sampling every 100 ms for 2 s must find the LED
        // both on and off, so it has to switch state during that window.
        Radio.scan(screen, Radio.network("HomeNet", "00:11:22:33:44:55", "[WPA2-PSK-CCMP][ESS]", 2437, -80), WifiListTest.CAFE);
        boolean sawOn = false, sawOff = false;
        for (int i = 0; i < 20; i++) {
            idle(100);
            sawOn |= led() == DrawableRes.meter_led_on;
            sawOff |= led() == DrawableRes.meter_led_off;
        }
        assertTrue(sawOn && sawOff);

        // After this menu selection, the label goes back to its prompt and the LED goes off.
        meter.onContextItemSelected(new org.robolectric.fakes.RoboMenuItem(403));
        assertEquals(screen.getString(com.alretix.wifi.analyzertwo.StringIds.labelMeterSetAPName),
                ChannelRatingTest.textOf(screen, IdRes.Meter_MonitoredAP_TextView));
        assertEquals(DrawableRes.meter_led_off, led());
    }

    @Test
    public void theSoundToggleIsKept() {
        ActivityController<MainScreen> controller = Robolectric.buildActivity(MainScreen.class);
        open(controller);
        ((ToggleButton) screen.findViewById(IdRes.Meter_Sound_ToggleButton)).performClick();
        // The first activity is destroyed before the second is built, so a checked toggle on the
        // new screen shows the choice outlived that instance.
        controller.pause().stop().destroy();
        open(Robolectric.buildActivity(MainScreen.class));
        assertTrue(((ToggleButton) screen.findViewById(IdRes.Meter_Sound_ToggleButton)).isChecked());
        ((ToggleButton) screen.findViewById(IdRes.Meter_Sound_ToggleButton)).performClick();
        assertFalse(((ToggleButton) screen.findViewById(IdRes.Meter_Sound_ToggleButton)).isChecked());
    }
}
