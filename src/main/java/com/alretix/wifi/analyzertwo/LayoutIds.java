/*
 * Groups fixed integer constants, one per layout name, so other classes can refer to a layout by a
 * named field instead of a bare number.
 */
package com.alretix.wifi.analyzertwo;

/**
 * Only static final fields, so the class is never needed as an instance; the values rise by one
 * from the first entry to the last.
 */
public final class LayoutIds {
    /**
     * Each value must stay unique across the class, because two names sharing a value could not be
     * told apart.
     */
    public static final int about = 2130903040;
    public static final int alias_dialog = 2130903041;
    public static final int bottom_panel = 2130903042;
    public static final int bottom_panel_button = 2130903043;
    public static final int channel_graph = 2130903044;
    public static final int channel_rating_item = 2130903045;
    public static final int channel_rating_rating = 2130903046;
    public static final int channel_rating_rating_content = 2130903047;
    /**
     * Several names come in a base, _h and _v set, such as channel_rating_view, list_ui, meter and
     * time_graph. Each member of a set has its own value, so each one is a separate entry.
     */
    public static final int channel_rating_view = 2130903048;
    public static final int channel_rating_view_h = 2130903049;
    public static final int channel_rating_view_v = 2130903050;
    public static final int export_dialog = 2130903051;
    public static final int horizontal_divider = 2130903052;
    public static final int incompatible = 2130903053;
    public static final int incompatible_entry = 2130903054;
    public static final int list_entry = 2130903055;
    public static final int list_ui = 2130903056;
    public static final int list_ui_h = 2130903057;
    public static final int list_ui_v = 2130903058;
    public static final int main = 2130903059;
    public static final int main_content = 2130903060;
    public static final int meter = 2130903061;
    public static final int meter_h = 2130903062;
    public static final int meter_v = 2130903063;
    public static final int online_help_prompt_dialog = 2130903064;
    public static final int select_icon_item = 2130903065;
    public static final int setup_mocks = 2130903066;
    public static final int time_graph = 2130903067;
    public static final int time_graph_h = 2130903068;
    public static final int time_graph_v = 2130903069;
    public static final int vertical_divider = 2130903070;
    public static final int view_snapshots = 2130903071;
    public static final int view_snapshots_entry = 2130903072;
    public static final int view_snapshots_footer_divider = 2130903073;
    public static final int view_snapshots_header_divider = 2130903074;
    public static final int viewing_snapshot_panel = 2130903075;
    public static final int wificonnecter_dialog = 2130903076;
}
