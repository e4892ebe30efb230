/*
 * Binds AboutActivity's views by id in the constructor and clears them in unbind. Two text views
 * and the Facebook icon are assigned to the activity's fields. The icon and four other views get
 * debounced click listeners that call the matching activity methods. The clickable views are kept
 * in fields so unbind can detach their listeners, and unbind may run only once.
 */
package com.cylerex.skradio.Activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylerex.deradio.R;

public class AboutActivity_ViewBinding implements Unbinder {
    private AboutActivity target;
    /**
     * These views are held only so unbind can remove their listeners.
     */
    private View fbIconView;
    private View privacyPolicyView;
    private View shareIconView;
    private View storeIconView;
    private View emailIconView;

    public AboutActivity_ViewBinding(final AboutActivity target, View view) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException, quoting this description, when the
        // id is missing or the view has another type, so a layout change fails at bind time.
        target.uiDisclaimer = Utils.findRequiredViewAsType(view, R.id.tv_disclaimer,
                "field 'uiDisclaimer'", TextView.class);
        target.uiDisclaimerVersion = Utils.findRequiredViewAsType(view, R.id.tv_app_version,
                "field 'uiDisclaimerVersion'", TextView.class);

        // The icon is both a field and a click target, so it is found once untyped, kept for
        // unbind, and cast separately for the field.
        View view2 = Utils.findRequiredView(view, R.id.iv_icon_fb, "field 'uiFbIcon' and method 'likeUs'");
        target.uiFbIcon = Utils.castView(view2, R.id.iv_icon_fb, "field 'uiFbIcon'", ImageView.class);
        fbIconView = view2;
        // DebouncingOnClickListener ignores further debounced clicks until the main thread has
        // handled this one, so a double tap opens one page.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.likeUs();
            }
        });

        view2 = Utils.findRequiredView(view, R.id.tv_privacy_policy, "method 'displayPrivacyPolicy'");
        privacyPolicyView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.displayPrivacyPolicy(v);
            }
        });

        view2 = Utils.findRequiredView(view, R.id.iv_icon_share, "method 'shareApp'");
        shareIconView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.shareApp();
            }
        });

        view2 = Utils.findRequiredView(view, R.id.iv_icon_gplay, "method 'goToStore'");
        storeIconView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goToStore();
            }
        });

        view2 = Utils.findRequiredView(view, R.id.iv_icon_email, "method 'sendGenericMail'");
        emailIconView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.sendGenericMail();
            }
        });
    }

    @Override
    public void unbind() {
        AboutActivity target = this.target;
        // Because target is cleared first, a second unbind throws here instead of dereferencing
        // the view fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.uiDisclaimer = null;
        target.uiDisclaimerVersion = null;
        target.uiFbIcon = null;
        fbIconView.setOnClickListener(null);
        fbIconView = null;
        privacyPolicyView.setOnClickListener(null);
        privacyPolicyView = null;
        shareIconView.setOnClickListener(null);
        shareIconView = null;
        storeIconView.setOnClickListener(null);
        storeIconView = null;
        emailIconView.setOnClickListener(null);
        emailIconView = null;
    }
}
