/*
 * Opens the cast device chooser in the app's current theme instead of the theme of the caller's
 * context.
 */
package com.cylerex.skradio.UI.Cast;

import android.app.Dialog;
import android.content.Context;
import android.view.ContextThemeWrapper;

import androidx.mediarouter.app.MediaRouteDialogFactory;

import com.cylerex.skradio.Utils.ColorUtils;

/**
 * The cast device chooser in the app's current theme.
 */
public class CastDialogFactory extends MediaRouteDialogFactory {

    @Override
    public Dialog onCreateChooserDialog(Context context) {
        // The wrapper overlays ColorUtils' theme style on the given context before the chooser is
        // built.
        return super.onCreateChooserDialog(new ContextThemeWrapper(context, ColorUtils.getThemeStyle()));
    }
}
