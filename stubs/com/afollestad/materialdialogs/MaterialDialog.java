// Stand-in for material-dialogs' MaterialDialog: title, content, custom view, then a row of action buttons.
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import static com.afollestad.materialdialogs.DialogAction.*;

public class MaterialDialog extends Dialog {

    public interface SingleButtonCallback {
        void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which);
    }

    private final Builder builder;
    private final Map<DialogAction, Button> buttons = new EnumMap<>(DialogAction.class);

    protected MaterialDialog(Builder b) {
        super(b.context);
        builder = b;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(b.context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = Math.round(24 * b.context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad / 3);
        root.setBackgroundColor(b.backgroundColor);
        addText(root, b.title, 20, b.titleColor);
        addText(root, b.content, 16, b.contentColor);
        View custom = b.customView;
        if (custom != null && b.wrapInScrollView) {
            custom = new ScrollView(b.context);
            ((ScrollView) custom).addView(b.customView);
        }
        if (custom != null) {
            root.addView(custom);
        }
        LinearLayout row = new LinearLayout(b.context);
        row.setGravity(Gravity.END);
        for (DialogAction action : List.of(NEUTRAL, NEGATIVE, POSITIVE)) {
            if (b.texts.containsKey(action)) {
                Button button = new Button(b.context);
                button.setText(b.texts.get(action));
                button.setOnClickListener(v -> onAction(action));
                row.addView(button);
                buttons.put(action, button);
            }
        }
        root.addView(row);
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

    /** Runs the action's callback, then dismisses when auto-dismiss is on. */
    private void onAction(DialogAction action) {
        SingleButtonCallback callback = builder.callbacks.get(action);
        if (callback != null) {
            callback.onClick(this, action);
        }
        if (builder.autoDismiss) {
            dismiss();
        }
    }

    public View getCustomView() {
        return builder.customView;
    }

    /** Null when the builder gave the action no text. */
    public Button getActionButton(DialogAction which) {
        return buttons.get(which);
    }

    public static class Builder {

        protected final Context context;
        private final Map<DialogAction, CharSequence> texts = new EnumMap<>(DialogAction.class);
        private final Map<DialogAction, SingleButtonCallback> callbacks = new EnumMap<>(DialogAction.class);
        private CharSequence title, content;
        private DialogInterface.OnShowListener showListener;
        private boolean autoDismiss = true, wrapInScrollView;
        private View customView;
        private int titleColor = Color.BLACK, contentColor = Color.BLACK, backgroundColor = Color.WHITE;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder a(int titleRes) {
            title = context.getText(titleRes);
            return this;
        }

        public Builder b(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder d(int contentRes) {
            return b(context.getText(contentRes));
        }

        private Builder text(DialogAction action, int res) {
            texts.put(action, context.getText(res));
            return this;
        }

        public Builder f(int positiveRes) {
            return text(POSITIVE, positiveRes);
        }

        public Builder j(int negativeRes) {
            return text(NEGATIVE, negativeRes);
        }

        public Builder h(int neutralRes) {
            return text(NEUTRAL, neutralRes);
        }

        private Builder callback(DialogAction action, SingleButtonCallback callback) {
            callbacks.put(action, callback);
            return this;
        }

        public Builder a(SingleButtonCallback onPositive) {
            return callback(POSITIVE, onPositive);
        }

        public Builder b(SingleButtonCallback onNegative) {
            return callback(NEGATIVE, onNegative);
        }

        public Builder c(SingleButtonCallback onNeutral) {
            return callback(NEUTRAL, onNeutral);
        }

        public Builder a(DialogInterface.OnShowListener listener) {
            showListener = listener;
            return this;
        }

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

        /** Builds and shows the dialog. */
        public MaterialDialog c() {
            MaterialDialog dialog = new MaterialDialog(this);
            dialog.show();
            return dialog;
        }
    }
}
