/*
 * Holds fixed integer ids for animation resources. Three take inline constant values, and three
 * are blank finals set once in the static block when the class loads.
 */
package com.alretix.wifi.analyzertwo;

public final class AnimationResourceIds {

	public static final int fade_in_slow;
	public static final int fade_out_slow;
	public static final int grow_fade_in = 0x7f040002;
	public static final int grow_fade_in_center = 0x7f040003;
	public static final int shrink_fade_out_center = 0x7f040004;
	public static final int slide_in_right;

    static {
        fade_in_slow = 0x7f040000;
        fade_out_slow = 0x7f040001;
        slide_in_right = 0x7f040005;
    }
}
