/*
 * Two int identifiers, 0x7f0a0000 and 0x7f0a0001, listed out of numeric order.
 */
package com.alretix.wifi.analyzertwo;

public final class IntegerRes {

   public static final int channelgraph_maingraph_spectrum_width_5g = 0x7f0a0001;
   public static final int signalmeter_scale_interval_multiplier = 0x7f0a0000;
}
