/*
 * Maps view and menu names to fixed int identifiers. The 146 values are all distinct and fill
 * 0x7f0e0000 through 0x7f0e0091 with no gaps. The constants are listed by name, not by value, so
 * the next free value can't be read from the last line. Names must be used with exactly the
 * spelling declared here.
 */
package com.alretix.wifi.analyzertwo;

public final class IdRes {
   /**
    * About_Version_TextView holds the lowest value, 0x7f0e0000. layoutTranslator and
    * aboutTranslator take the next two values.
    */
   public static final int About_Version_TextView = 0x7f0e0000;
   /**
    * The ChannelRating ids fill 0x11 to 0x22, mixed with channel_rating_view, rating_ssid and
    * rating_bssid. ChannelRatingItem_RatingBar lies between ChannelNoTextView and
    * FrequencyTextView by value, although it is listed after both.
    */
   public static final int ChannelRatingItem_ChannelNoTextView = 0x7f0e0011;
   public static final int ChannelRatingItem_FrequencyTextView = 0x7f0e0013;
   public static final int ChannelRatingItem_RatingBar = 0x7f0e0012;
   public static final int ChannelRating_AndMoreTextView = 0x7f0e001a;
   public static final int ChannelRating_BetterChannelNoTextView = 0x7f0e0019;
   public static final int ChannelRating_BetterChannelsLayout = 0x7f0e0017;
   public static final int ChannelRating_BetterChannelsTextView = 0x7f0e0018;
   public static final int ChannelRating_ListView = 0x7f0e0022;
   public static final int ChannelRating_MyChannelAndRating = 0x7f0e0014;
   public static final int ChannelRating_MyChannelNoTextView = 0x7f0e0015;
   public static final int ChannelRating_MyChannelRatingBar = 0x7f0e0016;
   public static final int ChannelRating_NoSignalTextView = 0x7f0e001b;
   public static final int ChannelRating_SSIDAndStatusImageTextView = 0x7f0e001e;
   public static final int ChannelRating_YourAPNotSetTextView = 0x7f0e0021;
   public static final int ChannelRating_analyzertwoesultLayout = 0x7f0e001d;
   /**
    * DoNotAsk_CheckBox, at 0x65, sits by value between Main_Viewing_Snapshot and colors_opt_add.
    */
   public static final int DoNotAsk_CheckBox = 0x7f0e0065;
   /**
    * The Entry ids run from 0x27 to 0x2e. In value order they are Name, Security, Ch, Channel,
    * Frequence, Strength, AdHoc, Capabilities.
    */
   public static final int Entry_AdHoc_TextView = 0x7f0e002d;
   public static final int Entry_Capabilities = 0x7f0e002e;
   public static final int Entry_Ch_TextView = 0x7f0e0029;
   public static final int Entry_Channel_TextView = 0x7f0e002a;
   public static final int Entry_Frequence_TextView = 0x7f0e002b;
   public static final int Entry_Name_TextView = 0x7f0e0027;
   public static final int Entry_Security_ImageView = 0x7f0e0028;
   public static final int Entry_Strength_TextView = 0x7f0e002c;
   public static final int Export_Filename_EditText = 0x7f0e0023;
   /**
    * The List ids fill 0x30 to 0x40 together with Main_ConnectState_TextView,
    * Main_ConnectedAP_TextView, connected_ssid, connected_bssid, details_layout, gateway, netmask,
    * dns1, dns2 and server_ip.
    */
   public static final int List_Connecting_ProgressBar = 0x7f0e0032;
   public static final int List_ConnectionState_ImageView = 0x7f0e0031;
   public static final int List_ConnectionState_Layout = 0x7f0e0030;
   public static final int List_IPAddress_Layout = 0x7f0e0038;
   public static final int List_IPAddress_TextView = 0x7f0e0039;
   public static final int List_NoItem_View = 0x7f0e003f;
   public static final int List_Wifi_ListView = 0x7f0e0040;
   /**
    * The Main ids fall in three ranges: Main_View_Icons and the five icons at 0x03 to 0x08,
    * Main_XLarge through Main_ContentView at 0x41 to 0x45, and Main_Viewing_Snapshot alone at
    * 0x64.
    */
   public static final int Main_Bottom_Panel = 0x7f0e0043;
   public static final int Main_ConnectState_TextView = 0x7f0e0033;
   public static final int Main_ConnectedAP_TextView = 0x7f0e0034;
   public static final int Main_ContentView = 0x7f0e0045;
   /**
    * The five Main_Icon entries are the ids that ViewIconClickListener passes to the icon manager to
    * pick a view.
    */
   public static final int Main_Icon_AccessPoint = 0x7f0e0006;
   /**
    * By value the icons run ChannelGraph (0x04), SingalMeter, AccessPoint, ChannelRating,
    * TimeGraph (0x08). This is not the order in which they are listed.
    */
   public static final int Main_Icon_ChannelGraph = 0x7f0e0004;
   public static final int Main_Icon_ChannelRating = 0x7f0e0007;
   public static final int Main_Icon_SingalMeter = 0x7f0e0005;
   public static final int Main_Icon_TimeGraph = 0x7f0e0008;
   public static final int Main_View = 0x7f0e0042;
   public static final int Main_View_Icons = 0x7f0e0003;
   public static final int Main_Viewing_Snapshot = 0x7f0e0064;
   public static final int Main_Viewing_Snapshot_Stub = 0x7f0e0044;
   public static final int Main_XLarge = 0x7f0e0041;
   /**
    * The Meter ids share 0x46 to 0x4e with meter and the three monitered_ entries.
    */
   public static final int Meter_LED_ImageView = 0x7f0e004c;
   public static final int Meter_Layout = 0x7f0e004e;
   public static final int Meter_MonitoredAP_TextView = 0x7f0e0048;
   public static final int Meter_OptionLayout = 0x7f0e0047;
   public static final int Meter_Sound_ToggleButton = 0x7f0e004d;
   /**
    * The SnapshotEntry ids run from 0x60 to 0x63 in the value order ImageView, FileName, FileType,
    * FileTime.
    */
   public static final int SnapshotEntry_FileNameTextView = 0x7f0e0061;
   public static final int SnapshotEntry_FileTimeTextView = 0x7f0e0063;
   public static final int SnapshotEntry_FileTypeTextView = 0x7f0e0062;
   public static final int SnapshotEntry_ImageView = 0x7f0e0060;
   /**
    * The TimeGraph and ViewSnapshot ids fall between 0x57 and 0x5f, mixed with time_graph, no_item
    * and vertical_divider.
    */
   public static final int TimeGraph_APLayout = 0x7f0e005b;
   public static final int TimeGraph_APPanel = 0x7f0e005a;
   public static final int TimeGraph_Header = 0x7f0e0058;
   public static final int ViewSnapshot_Cancel = 0x7f0e005f;
   public static final int ViewSnapshots_Empty = 0x7f0e005e;
   public static final int ViewSnapshots_ProgressBar = 0x7f0e005d;
   public static final int aboutTranslator = 0x7f0e0002;
   public static final int add = 0x7f0e0054;
   public static final int band = 0x7f0e0010;
   public static final int bssid = 0x7f0e0051;
   public static final int channel_rating_view = 0x7f0e001c;
   /**
    * The three colors_opt ids are consecutive at 0x66 to 0x68, just before opt_debug.
    */
   public static final int colors_opt_add = 0x7f0e0066;
   public static final int colors_opt_delete_all = 0x7f0e0067;
   public static final int colors_opt_restore = 0x7f0e0068;
   public static final int connected_bssid = 0x7f0e0036;
   public static final int connected_ssid = 0x7f0e0035;
   /**
    * description, ssid, bssid, frequency, security, add, wifi_mock and mock form one run from 0x4f
    * to 0x56, in that value order.
    */
   public static final int description = 0x7f0e004f;
   public static final int details_layout = 0x7f0e0037;
   public static final int dns1 = 0x7f0e003c;
   public static final int dns2 = 0x7f0e003d;
   public static final int frequency = 0x7f0e0052;
   public static final int gateway = 0x7f0e003a;
   /**
    * The two group_ ids sit inside the opt_ range: group_sort_order (0x7a) follows opt_sort_list,
    * and group_sort_rating (0x81) follows opt_sort_rating.
    */
   public static final int group_sort_order = 0x7f0e007a;
   public static final int group_sort_rating = 0x7f0e0081;
   public static final int icon = 0x7f0e0025;
   public static final int layoutTranslator = 0x7f0e0001;
   public static final int list = 0x7f0e0024;
   public static final int list_ui = 0x7f0e002f;
   /**
    * view_5g, the thumbnail_ pair, scroll_window, main_graph_5g, view_2_4g, main_graph_2_4g and
    * band fill 0x09 to 0x10, in that value order.
    */
   public static final int main_graph_2_4g = 0x7f0e000f;
   public static final int main_graph_5g = 0x7f0e000d;
   public static final int meter = 0x7f0e0046;
   public static final int mock = 0x7f0e0056;
   public static final int monitered_ap_layout = 0x7f0e0049;
   public static final int monitered_bssid = 0x7f0e004b;
   public static final int monitered_ssid = 0x7f0e004a;
   public static final int netmask = 0x7f0e003b;
   public static final int no_item = 0x7f0e0059;
   /**
    * The opt_ ids run from opt_debug at 0x69 up to opt_sponsored_link at 0x91, the highest value
    * in the class. opt_about and opt_manage_points take 0x8f and 0x90.
    */
   public static final int opt_about = 0x7f0e008f;
   /**
    * The debug entries are consecutive by value: opt_debug, stop_debug, setup_mocks, mocks_config,
    * show_color_records, incompatible_packages, test_exception.
    */
   public static final int opt_debug = 0x7f0e0069;
   public static final int opt_debug_incompatible_packages = 0x7f0e006e;
   public static final int opt_debug_mocks_config = 0x7f0e006c;
   public static final int opt_debug_setup_mocks = 0x7f0e006b;
   public static final int opt_debug_show_color_records = 0x7f0e006d;
   public static final int opt_debug_stop_debug = 0x7f0e006a;
   public static final int opt_debug_test_exception = 0x7f0e006f;
   public static final int opt_donation = 0x7f0e008e;
   public static final int opt_exit = 0x7f0e0089;
   public static final int opt_filter = 0x7f0e0077;
   public static final int opt_group_view_snapshot = 0x7f0e0071;
   public static final int opt_group_views = 0x7f0e0076;
   public static final int opt_help = 0x7f0e008c;
   public static final int opt_hide_ad = 0x7f0e0070;
   public static final int opt_manage_points = 0x7f0e0090;
   public static final int opt_onlinehelp = 0x7f0e008d;
   public static final int opt_scan = 0x7f0e0074;
   public static final int opt_select_AP = 0x7f0e0084;
   public static final int opt_select_snapshot = 0x7f0e0073;
   public static final int opt_set_my_AP = 0x7f0e0078;
   public static final int opt_settings = 0x7f0e008a;
   public static final int opt_share_scan_results = 0x7f0e008b;
   /**
    * opt_snapshot and its take, view and save_image entries are consecutive at 0x85 to 0x88.
    */
   public static final int opt_snapshot = 0x7f0e0085;
   public static final int opt_snapshot_save_image = 0x7f0e0088;
   public static final int opt_snapshot_take = 0x7f0e0086;
   public static final int opt_snapshot_view = 0x7f0e0087;
   /**
    * By value the sort_list options run ab, by_channel, by_strength, by_openness, by_natural, at
    * 0x7b to 0x7f.
    */
   public static final int opt_sort_list = 0x7f0e0079;
   public static final int opt_sort_list_ab = 0x7f0e007b;
   public static final int opt_sort_list_by_channel = 0x7f0e007c;
   public static final int opt_sort_list_by_natural = 0x7f0e007f;
   public static final int opt_sort_list_by_openness = 0x7f0e007e;
   public static final int opt_sort_list_by_strength = 0x7f0e007d;
   /**
    * opt_sort_rating_by_channel and opt_sort_rating_by_rating come right after group_sort_rating,
    * at 0x82 and 0x83.
    */
   public static final int opt_sort_rating = 0x7f0e0080;
   public static final int opt_sort_rating_by_channel = 0x7f0e0082;
   public static final int opt_sort_rating_by_rating = 0x7f0e0083;
   public static final int opt_sponsored_link = 0x7f0e0091;
   public static final int opt_stop_viewing_snapshot = 0x7f0e0072;
   public static final int opt_view = 0x7f0e0075;
   public static final int rating_bssid = 0x7f0e0020;
   public static final int rating_ssid = 0x7f0e001f;
   public static final int scroll_window = 0x7f0e000c;
   public static final int security = 0x7f0e0053;
   public static final int server_ip = 0x7f0e003e;
   public static final int ssid = 0x7f0e0050;
   public static final int thumbnail_frame = 0x7f0e000a;
   public static final int thumbnail_graph = 0x7f0e000b;
   public static final int time_graph = 0x7f0e0057;
   public static final int title = 0x7f0e0026;
   public static final int vertical_divider = 0x7f0e005c;
   public static final int view_2_4g = 0x7f0e000e;
   public static final int view_5g = 0x7f0e0009;
   public static final int wifi_mock = 0x7f0e0055;
}
