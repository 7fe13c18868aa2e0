/*
 * Assigns fixed int identifiers to drawable names. The 55 values count up by one, from 0x7f020000
 * for ap_bg to 0x7f020036 for warning. The list is sorted alphabetically by name, so each entry's
 * value follows from its position.
 */
package com.alretix.wifi.analyzertwo;

public final class DrawableRes {

   /**
    * The five ap_ entries take 0x00 to 0x04: ap_bg and its hilighted and pressed variants come
    * first, then the ap_selector pair.
    */
   public static final int ap_bg = 0x7f020000;
   public static final int ap_bg_hilighted = 0x7f020001;
   public static final int ap_bg_pressed = 0x7f020002;
   public static final int ap_selector_bg = 0x7f020003;
   public static final int ap_selector_bg_hilighted = 0x7f020004;
   public static final int arrows = 0x7f020005;
   public static final int band_view_bg = 0x7f020006;
   public static final int expander_maximized = 0x7f020007;
   public static final int expander_minimized = 0x7f020008;
   public static final int filter = 0x7f020009;
   /**
    * The ic_ entries span 0x0a to 0x18. The locked signal set (0x11 to 0x14) comes before the
    * plain signal set (0x15 to 0x18), and each set is numbered _1 to _4 in value order.
    */
   public static final int ic_band_view_bg_focused = 0x7f02000a;
   public static final int ic_band_view_bg_pressed = 0x7f02000b;
   public static final int ic_graph_2_4g = 0x7f02000c;
   public static final int ic_graph_5g = 0x7f02000d;
   public static final int ic_list_5g = 0x7f02000e;
   public static final int ic_menu_featured = 0x7f02000f;
   public static final int ic_menu_scan_network = 0x7f020010;
   public static final int ic_wifi_lock_signal_1 = 0x7f020011;
   public static final int ic_wifi_lock_signal_2 = 0x7f020012;
   public static final int ic_wifi_lock_signal_3 = 0x7f020013;
   public static final int ic_wifi_lock_signal_4 = 0x7f020014;
   public static final int ic_wifi_signal_1 = 0x7f020015;
   public static final int ic_wifi_signal_2 = 0x7f020016;
   public static final int ic_wifi_signal_3 = 0x7f020017;
   public static final int ic_wifi_signal_4 = 0x7f020018;
   /**
    * icon, icon1 and icon2 follow the last ic_ entry because an underscore sorts before the letter
    * o.
    */
   public static final int icon = 0x7f020019;
   public static final int icon1 = 0x7f02001a;
   public static final int icon2 = 0x7f02001b;
   public static final int list_item_background_secondary = 0x7f02001c;
   public static final int meter_led_off = 0x7f02001d;
   public static final int meter_led_on = 0x7f02001e;
   public static final int ok = 0x7f02001f;
   public static final int press_state_bg = 0x7f020020;
   public static final int press_state_bg_viewing_snapshot = 0x7f020021;
   /**
    * Star images come in two sets, rate_star_med at 0x22 to 0x24 and star at 0x2b to 0x2d, each
    * ordered half, off, on.
    */
   public static final int rate_star_med_half = 0x7f020022;
   public static final int rate_star_med_off = 0x7f020023;
   public static final int rate_star_med_on = 0x7f020024;
   public static final int round_rect_bg_normal = 0x7f020025;
   public static final int round_rect_bg_pressed = 0x7f020026;
   public static final int round_rect_press_state_bg = 0x7f020027;
   public static final int snapshot = 0x7f020028;
   public static final int snapshot_entry = 0x7f020029;
   public static final int snapshot_image_entry = 0x7f02002a;
   public static final int star_half = 0x7f02002b;
   public static final int star_off = 0x7f02002c;
   public static final int star_on = 0x7f02002d;
   /**
    * The seven view_ entries run from 0x2e to 0x34. viewing_snapshot_bk follows at 0x35 because an
    * underscore sorts before i.
    */
   public static final int view_access_point = 0x7f02002e;
   public static final int view_channel_graph = 0x7f02002f;
   public static final int view_channel_rating = 0x7f020030;
   public static final int view_icon_background = 0x7f020031;
   public static final int view_icon_background_hl = 0x7f020032;
   public static final int view_signal_meter = 0x7f020033;
   public static final int view_time_graph = 0x7f020034;
   public static final int viewing_snapshot_bk = 0x7f020035;
   public static final int warning = 0x7f020036;
}
