package com.cylerex.skradio.UI;

/**
 * Colour names each theme defines, as colour resources "<THEME>_<name>".
 */
public enum ThemeColor {
    primary_regular_color,
    primary_light_color,
    primary_dark_color,
    text_color,
    background_color
}
