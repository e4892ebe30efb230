// Stand-in for material-dialogs' MaterialDialog: title, content, custom view and action buttons.
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import static com.afollestad.materialdialogs.DialogAction.*;

public class MaterialDialog extends Dialog {

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    private final View customView;
    private final Button[] buttons = new Button[3];

    protected MaterialDialog(Builder b) {
        super(b.context);
        customView = b.customView;
        LinearLayout root = new LinearLayout(b.context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = Math.round(24 * b.context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad / 3);
        // Colors left unset stay 0, which is fully transparent, where material-dialogs falls back
        // to the theme's colors.
        root.setBackgroundColor(b.backgroundColor);
        addText(root, b.title, 20, b.titleColor);
        addText(root, b.content, 16, b.contentColor);
        if (b.wrapInScrollView) {
            ScrollView scroll = new ScrollView(b.context);
            scroll.addView(b.customView);
            root.addView(scroll);
        } else if (b.customView != null) {
            root.addView(b.customView);
        }
        LinearLayout row = new LinearLayout(b.context);
        root.addView(row);
        for (DialogAction action : DialogAction.values()) {
            int i = action.ordinal();
            // Only buttons given a text are built, so getActionButton returns null for the others,
            // whereas material-dialogs always has all three buttons and hides the unused ones.
            if (b.texts[i] != 0) {
                buttons[i] = new Button(b.context);
                buttons[i].setText(b.texts[i]);
                buttons[i].setOnClickListener(v -> {
                    // A button with a text but no callback throws a NullPointerException here,
                    // unlike material-dialogs, which skips a callback that was never set.
                    b.callbacks[i].onClick(this, action);
                    if (b.autoDismiss) {
                        dismiss();
                    }
                });
                row.addView(buttons[i], 0);
            }
        }
        setContentView(root);
        setOnShowListener(b.showListener);
    }

    private static void addText(LinearLayout root, CharSequence text, int size, int color) {
        if (text != null) {
            TextView view = new TextView(root.getContext());
            view.setText(text);
            view.setTextSize(size);
            view.setTextColor(color);
            root.addView(view);
        }
    }

    public View getCustomView() { return customView; }

    public Button getActionButton(DialogAction which) { return buttons[which.ordinal()]; }

    public static class Builder {

        protected final Context context;
        private final int[] texts = new int[3];
        private final SingleButtonCallback[] callbacks = new SingleButtonCallback[3];
        private CharSequence title, content;
        private DialogInterface.OnShowListener showListener;
        private boolean autoDismiss = true, wrapInScrollView;
        private View customView;
        private int titleColor, contentColor, backgroundColor;

        public Builder(Context context) { this.context = context; }

        public Builder title(int res) { title = context.getText(res); return this; }
        public Builder content(CharSequence text) { content = text; return this; }
        public Builder content(int res) { return content(context.getText(res)); }
        public Builder positiveText(int res) { texts[POSITIVE.ordinal()] = res; return this; }
        public Builder negativeText(int res) { texts[NEGATIVE.ordinal()] = res; return this; }
        public Builder neutralText(int res) { texts[NEUTRAL.ordinal()] = res; return this; }
        public Builder onPositive(SingleButtonCallback cb) { callbacks[POSITIVE.ordinal()] = cb; return this; }
        public Builder onNegative(SingleButtonCallback cb) { callbacks[NEGATIVE.ordinal()] = cb; return this; }
        public Builder onNeutral(SingleButtonCallback cb) { callbacks[NEUTRAL.ordinal()] = cb; return this; }
        public Builder showListener(DialogInterface.OnShowListener l) { showListener = l; return this; }
        public Builder titleColor(int color) { titleColor = color; return this; }
        public Builder contentColor(int color) { contentColor = color; return this; }
        public Builder backgroundColor(int color) { backgroundColor = color; return this; }

        /** Whether buttons dismiss after their callback. */
        public Builder autoDismiss(boolean dismiss) { autoDismiss = dismiss; return this; }

        public Builder customView(View view, boolean wrap) { customView = view; wrapInScrollView = wrap; return this; }
        public Builder customView(int res, boolean wrap) {
            return customView(LayoutInflater.from(context).inflate(res, null), wrap);
        }

        /** Builds and shows. */
        public MaterialDialog show() {
            MaterialDialog dialog = new MaterialDialog(this);
            dialog.show();
            return dialog;
        }
    }
}
