/*
 * Holds two integer constants, one per options menu name.
 */
package com.alretix.wifi.analyzertwo;

public final class MenuIds {
    public static final int colors_config_opt_menu = 2131558400;
    public static final int opt_menu = 2131558401;
}
