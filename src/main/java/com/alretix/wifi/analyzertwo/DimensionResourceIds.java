/*
 * Holds fixed integer ids for dimension resources, grouped by name prefix. Callers resolve an id
 * through the screen's Resources; ColorsConfigAdapter, for example, uses getDimensionPixelSize to
 * get whole pixel sizes. A few fields take inline values, and the rest are blank finals assigned
 * exactly once in the static block.
 */
package com.alretix.wifi.analyzertwo;

public final class DimensionResourceIds {

    public static final int channelgraph_bandview_height;
    public static final int channelgraph_curve_controlpoint_max_x_offset;
    public static final int channelgraph_curve_controlpoint_y_offset;
    public static final int channelgraph_graphview_border_stroke_width;
    public static final int channelgraph_graphview_gridline_stroke_width;
    public static final int channelgraph_scrollwindow_corner_size;
    public static final int channelgraph_scrollwindow_indicator_size;
    public static final int channelgraph_scrollwindow_padding;
    public static final int channelgraph_ssid_bottom_gap;
    /**
     * This is one of the few channel graph ids given inline, so it is a constant, unlike the rest
     * of its group.
     */
    public static final int channelgraph_thumbnail_height = 0x7f09000f;
    public static final int channelnumber_min_width = 0x7f09000a;
    public static final int channelrating_my_channel_and_rating_padding_right = 0x7f09000e;
    public static final int channelrating_ratingbar_padding_l = 0x7f09000c;
    public static final int channelrating_ratingbar_padding_tb = 0x7f09000b;
    public static final int channelrating_ratingbar_star_padding;
    /**
     * ColorsConfigAdapter uses this as the minimum height of every row, both the color rows and
     * the add row.
     */
    public static final int colorconfig_enry_height;
    /**
     * Used as the left padding of each color configuration row; the other three sides get a fixed
     * 5 dp instead.
     */
    public static final int colorconfig_entry_padding_left;
    public static final int colorconfig_path_offset1_x;
    public static final int colorconfig_path_offset1_y;
    public static final int colorconfig_path_offset2_x;
    public static final int colorconfig_path_offset2_y;
    public static final int colorconfig_path_offset3_x;
    public static final int colorconfig_rect_r;
    public static final int colorconfig_rect_width;
    /**
     * Applied as a raw pixel text size to the add row's label.
     */
    public static final int colorconfig_text_size;
    public static final int colorpicker_min_width;
    public static final int colorpicker_padding;
    /**
     * Inline fields such as this one are compile-time constants and can be inlined into callers,
     * so changing one means recompiling every class that reads it.
     */
    public static final int dialog_view_padding = 0x7f09002c;
    public static final int fling_threshold;
    public static final int list_entry_apdding_bottom;
    public static final int list_entry_child_padding_left;
    public static final int padding_for_lists = 0x7f090028;
    public static final int second_panel_width = 0x7f09002d;
    public static final int signalmeter_arc_stroke_width;
    public static final int signalmeter_colorband_padding;
    public static final int signalmeter_colorband_width;
    public static final int signalmeter_frame_border;
    public static final int signalmeter_needle_stroke_width;
    public static final int signalmeter_scale_length;
    public static final int signalmeter_scale_stroke_width;
    public static final int signalmeter_scaletext_padding;
    public static final int text_size_large;
    public static final int text_size_medium;
    public static final int text_size_small;
    public static final int text_size_tiny;
    public static final int time_graph_ap_label_min_width;
    public static final int view_snapshots_header_divider_height = 0x7f09002b;

    static
    {
        // The static block assigns each blank final once at class initialization, and the order
        // does not matter because no assignment reads another. These fields are not constant
        // expressions, so they cannot serve as switch case labels or annotation values.
        signalmeter_colorband_width = 0x7f090001;
        signalmeter_scale_length = 0x7f090002;
        signalmeter_scale_stroke_width = 0x7f090003;
        signalmeter_needle_stroke_width = 0x7f090004;
        signalmeter_arc_stroke_width = 0x7f090008;
        signalmeter_frame_border = 0x7f090007;
        signalmeter_colorband_padding = 0x7f090006;
        signalmeter_scaletext_padding = 0x7f090005;
        channelgraph_ssid_bottom_gap = 0x7f090009;
        channelgraph_scrollwindow_padding = 0x7f090010;
        channelgraph_scrollwindow_corner_size = 0x7f090011;
        channelgraph_scrollwindow_indicator_size = 0x7f090012;
        channelgraph_curve_controlpoint_max_x_offset = 0x7f090013;
        channelgraph_curve_controlpoint_y_offset = 0x7f090014;
        channelgraph_graphview_border_stroke_width = 0x7f090015;
        channelgraph_graphview_gridline_stroke_width = 0x7f090016;
        channelgraph_bandview_height = 0x7f090017;
        channelrating_ratingbar_star_padding = 0x7f09000d;
        // The color configuration group starts here, and the three sizes that ColorsConfigAdapter
        // reads are set in this block, not inline.
        colorconfig_text_size = 0x7f09001f;
        colorconfig_entry_padding_left = 0x7f09001e;
        colorconfig_enry_height = 0x7f090020;
        colorconfig_rect_width = 0x7f090021;
        colorconfig_rect_r = 0x7f090022;
        colorconfig_path_offset1_x = 0x7f090023;
        colorconfig_path_offset1_y = 0x7f090024;
        colorconfig_path_offset2_x = 0x7f090025;
        colorconfig_path_offset2_y = 0x7f090026;
        colorconfig_path_offset3_x = 0x7f090027;
        colorpicker_min_width = 0x7f09001c;
        colorpicker_padding = 0x7f09001d;
        fling_threshold = 0x7f090000;
        text_size_small = 0x7f090019;
        text_size_medium = 0x7f09001a;
        text_size_large = 0x7f09001b;
        list_entry_apdding_bottom = 0x7f090029;
        list_entry_child_padding_left = 0x7f09002a;
        text_size_tiny = 0x7f090018;
        time_graph_ap_label_min_width = 0x7f09002e;
    }
}
