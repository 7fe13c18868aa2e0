/*
 * Checks WifiChannels.fillChannelInfo: 2437 MHz gives 2.4 GHz channel 6, 5180 MHz gives 5 GHz
 * channel 36, and 2400 MHz gives channel 0 with fiveGhz false.
 */
package com.alretix.wifi.analyzertwo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WifiChannelsTest {

    @Test
    public void frequenciesMapToChannelAndBand() {
        ChannelInfo info = WifiChannels.fillChannelInfo(2437, null);
        assertEquals(6, info.channel);
        assertFalse(info.fiveGhz);

        // With a non-null ChannelInfo the method fills that object, because the test reads info
        // without using the return value.
        WifiChannels.fillChannelInfo(5180, info);
        assertEquals(36, info.channel);
        assertTrue(info.fiveGhz);

        WifiChannels.fillChannelInfo(2400, info);
        assertEquals(0, info.channel);
        assertFalse(info.fiveGhz);
    }
}
