// Stand-in for com.github.zagum.switchicon.SwitchIconView: an icon shown full when on, dimmed when off.
package com.github.zagum.switchicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SwitchIconView extends ImageView {

    private static final int ALPHA_ENABLED = 255;
    private static final int ALPHA_DISABLED = 102;

    public SwitchIconView(Context context) {
        super(context);
    }

    public SwitchIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Full alpha when enabled, about 40 % when disabled. The icon starts enabled. */
    public void setIconEnabled(boolean enabled) {
        setImageAlpha(enabled ? ALPHA_ENABLED : ALPHA_DISABLED);
    }
}
