/*
 * Holds fixed integer ids for color resources, one per named color. Each value is either given
 * inline or assigned once in the static block when the class is initialized.
 */
package com.alretix.wifi.analyzertwo;

public final class ColorResourceIds {

	public static final int AdHoc = 0x7f080005;
	public static final int betterChannel = 0x7f080006;
	public static final int bg_pressed = 0x7f08000f;
	public static final int channelGraphBackground;
	public static final int channelNumber = 0x7f080000;
	public static final int devider_color = 0x7f08000e;
	public static final int dialogContentBackground;
	public static final int graphBk = 0x7f080008;
	public static final int listItemBackgroundSecondary = 0x7f080009;
	public static final int noItem = 0x7f080001;
	public static final int noSignal = 0x7f080003;
	public static final int recommendation = 0x7f080002;
	public static final int timeGraphBackground;
	public static final int view_snapshots_footer_background = 0x7f08000d;
	public static final int view_snapshots_header_divider = 0x7f080010;
	public static final int viewingSnapshotPrompt = 0x7f080007;
	public static final int yourAPNotSet = 0x7f080004;

    static {
        // These three are blank finals set here, so unlike the inline fields they are not
        // compile-time constants and cannot be used as switch case labels.
        channelGraphBackground = 0x7f08000a;
        dialogContentBackground = 0x7f08000c;
        timeGraphBackground = 0x7f08000b;
    }
}
