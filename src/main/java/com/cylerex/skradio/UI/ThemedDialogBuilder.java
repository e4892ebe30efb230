/*
 * Builds material dialogs with the current theme's text and background colours.
 */
package com.cylerex.skradio.UI;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cylerex.skradio.Utils.ColorUtils;

/**
 * A dialog builder in the current theme's colours.
 */
public class ThemedDialogBuilder extends MaterialDialog.Builder {

    public ThemedDialogBuilder(Context context) {
        super(context);
        // The title and the content share one theme text colour, looked up by its ThemeColor name.
        int textColor = ContextCompat.getColor(context, ColorUtils.getColorResource(ThemeColor.text_color.toString()));
        titleColor(textColor);
        contentColor(textColor);
        backgroundColor(ContextCompat.getColor(context, ColorUtils.getColorResource(ThemeColor.background_color.toString())));
    }
}
