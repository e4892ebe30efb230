package com.cylerex.skradio.Utils;

import android.app.Activity;
import android.content.Context;

import app.model.PreferenceEntry;

import com.cylerex.deradio.R;
import com.cylerex.skradio.MyApplication;

/**
 * The colour theme stored in "key_theme_id": 1 blue, 2 green, 3 night AMOLED, 4 night LCD.
 */
public final class ColorUtils {

    private static final int[] THEME_STYLES = {R.style.AppTheme_Blue, R.style.AppTheme_Green,
            R.style.AppTheme_BlackAmoled, R.style.AppTheme_BlackLcd};
    private static final String[] COLOR_PREFIXES = {"BLUE_", "GREEN_", "BLACK_AMOLED_", "BLACK_LCD_"};

    private ColorUtils() {
    }

    private static int getThemeIndex() {
        return Integer.parseInt(new PreferenceEntry("key_theme_id").getValue()) - 1;
    }

    public static int getThemeStyle() {
        return THEME_STYLES[getThemeIndex()];
    }

    /**
     * Must run before the activity's layout is set.
     */
    public static void applyTheme(Activity activity) {
        activity.setTheme(getThemeStyle());
    }

    public static void changeTheme(Activity activity, int themeId) {
        new PreferenceEntry("key_theme_id", String.valueOf(themeId)).save();
        activity.recreate();
    }

    /**
     * The current theme's colour resource of that ThemeColor name.
     */
    public static int getColorResource(String colorName) {
        Context context = MyApplication.companion.getAppContext();
        return context.getResources().getIdentifier(COLOR_PREFIXES[getThemeIndex()] + colorName, "color", context.getPackageName());
    }

    /**
     * The frequency image shows on the two day themes only.
     */
    public static boolean showFrequencyImage() {
        return getThemeIndex() < 2;
    }
}
