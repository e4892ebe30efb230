// Stand-in for material-dialogs' MaterialDialog: a framework Dialog with title, content, custom view and buttons.
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Lays out vertically: title, content, the custom view (in a ScrollView when asked), then a row
 * with a button for each action that has text. A button runs its callback, then dismisses the
 * dialog when auto-dismiss is on.
 */
public class MaterialDialog extends Dialog {

    public interface SingleButtonCallback {
        void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which);
    }

    private final Builder builder;
    private Button positiveButton;
    private Button neutralButton;
    private Button negativeButton;

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = builder.context;
        int padding = dp(context, 24);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, dp(context, 8));
        if (builder.backgroundColor != null) {
            root.setBackgroundColor(builder.backgroundColor);
        }

        if (builder.title != null) {
            TextView title = new TextView(context);
            title.setText(builder.title);
            title.setTextSize(20);
            title.setPadding(0, 0, 0, dp(context, 16));
            if (builder.titleColor != null) {
                title.setTextColor(builder.titleColor);
            }
            root.addView(title);
        }
        if (builder.content != null) {
            TextView content = new TextView(context);
            content.setText(builder.content);
            content.setTextSize(16);
            if (builder.contentColor != null) {
                content.setTextColor(builder.contentColor);
            }
            root.addView(content);
        }
        if (builder.customView != null) {
            if (builder.wrapInScrollView) {
                ScrollView scroll = new ScrollView(context);
                scroll.addView(builder.customView);
                root.addView(scroll);
            } else {
                root.addView(builder.customView);
            }
        }

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        neutralButton = addButton(buttons, builder.neutralText, DialogAction.NEUTRAL);
        negativeButton = addButton(buttons, builder.negativeText, DialogAction.NEGATIVE);
        positiveButton = addButton(buttons, builder.positiveText, DialogAction.POSITIVE);
        if (buttons.getChildCount() > 0) {
            root.addView(buttons, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        setContentView(root);
        if (builder.showListener != null) {
            setOnShowListener(builder.showListener);
        }
    }

    /** The custom view given to the builder, or null when none. */
    public View getCustomView() {
        return builder.customView;
    }

    /** The button of the action, or null when the builder gave that action no text. */
    public Button getActionButton(DialogAction which) {
        switch (which) {
            case POSITIVE:
                return positiveButton;
            case NEUTRAL:
                return neutralButton;
            default:
                return negativeButton;
        }
    }

    private Button addButton(LinearLayout row, CharSequence text, DialogAction action) {
        if (text == null) {
            return null;
        }
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(v -> onActionClicked(action));
        row.addView(button);
        return button;
    }

    private void onActionClicked(DialogAction action) {
        SingleButtonCallback callback;
        switch (action) {
            case POSITIVE:
                callback = builder.onPositive;
                break;
            case NEUTRAL:
                callback = builder.onNeutral;
                break;
            default:
                callback = builder.onNegative;
                break;
        }
        if (callback != null) {
            callback.onClick(this, action);
        }
        if (builder.autoDismiss) {
            dismiss();
        }
    }

    private static int dp(Context context, int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }

    public static class Builder {

        protected final Context context;
        private CharSequence title;
        private CharSequence content;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private CharSequence neutralText;
        private SingleButtonCallback onPositive;
        private SingleButtonCallback onNegative;
        private SingleButtonCallback onNeutral;
        private DialogInterface.OnShowListener showListener;
        private boolean autoDismiss = true;
        private View customView;
        private boolean wrapInScrollView;
        private Integer titleColor;
        private Integer contentColor;
        private Integer backgroundColor;

        public Builder(Context context) {
            this.context = context;
        }

        /** Title from a string resource. */
        public Builder a(int titleRes) {
            title = context.getText(titleRes);
            return this;
        }

        /** Content text. */
        public Builder b(CharSequence content) {
            this.content = content;
            return this;
        }

        /** Content from a string resource. */
        public Builder d(int contentRes) {
            content = context.getText(contentRes);
            return this;
        }

        /** Positive button text. */
        public Builder f(int positiveTextRes) {
            positiveText = context.getText(positiveTextRes);
            return this;
        }

        /** Negative button text. */
        public Builder j(int negativeTextRes) {
            negativeText = context.getText(negativeTextRes);
            return this;
        }

        /** Neutral button text. */
        public Builder h(int neutralTextRes) {
            neutralText = context.getText(neutralTextRes);
            return this;
        }

        /** Runs when the positive button is pressed. */
        public Builder a(SingleButtonCallback callback) {
            onPositive = callback;
            return this;
        }

        /** Runs when the negative button is pressed. */
        public Builder b(SingleButtonCallback callback) {
            onNegative = callback;
            return this;
        }

        /** Runs when the neutral button is pressed. */
        public Builder c(SingleButtonCallback callback) {
            onNeutral = callback;
            return this;
        }

        public Builder a(DialogInterface.OnShowListener listener) {
            showListener = listener;
            return this;
        }

        /** Whether a button press dismisses the dialog after its callback (default true). */
        public Builder b(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public Builder customView(int layoutRes, boolean wrapInScrollView) {
            return customView(LayoutInflater.from(context).inflate(layoutRes, null), wrapInScrollView);
        }

        public Builder customView(View view, boolean wrapInScrollView) {
            customView = view;
            this.wrapInScrollView = wrapInScrollView;
            return this;
        }

        public Builder titleColor(int color) {
            titleColor = color;
            return this;
        }

        public Builder contentColor(int color) {
            contentColor = color;
            return this;
        }

        public Builder backgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        /** Builds the dialog and shows it. */
        public MaterialDialog c() {
            MaterialDialog dialog = new MaterialDialog(this);
            dialog.show();
            return dialog;
        }
    }
}
