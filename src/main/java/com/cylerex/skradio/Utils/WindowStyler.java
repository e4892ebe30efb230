/*
 * Small window and view helpers for activities: they tint the status bar with the current theme's
 * colour, raise the soft keyboard on a given view, and give a RecyclerView a vertical linear
 * layout together with its adapter.
 */
package com.cylerex.skradio.Utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cylerex.skradio.UI.ThemeColor;

public final class WindowStyler {

    private WindowStyler() {
    }

    /**
     * Colours the status bar with the theme's dark colour.
     */
    public static void apply(Window window, Context context) {
        // The status bar colour only takes effect when the window draws the system bar
        // backgrounds, so the flag is added before the colour is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(context, ColorUtils.getColorResource(ThemeColor.primary_dark_color.toString())));
    }

    public static void showKeyboard(View view, Activity activity) {
        // The view has to hold focus for the input method to open a keyboard for it.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void setupRecyclerView(RecyclerView recyclerView, RecyclerView.Adapter adapter, Context context) {
        // Tells the list that item changes leave its own size unchanged, so it can skip relaying
        // itself out.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }
}
