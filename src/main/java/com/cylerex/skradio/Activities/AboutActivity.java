/*
 * Runs the About screen. onCreate applies the theme, inflates and binds the layout, makes the
 * disclaimer scrollable, fills the version label and shows the Facebook icon only when a link is
 * configured. The click handlers are wired by AboutActivity_ViewBinding, and each one builds an
 * implicit Intent that opens a browser, share sheet, store page or mail app. Three of the handlers
 * also log the action through AppUtils. Any touch that the child views leave unhandled closes the
 * screen.
 */
package com.cylerex.skradio.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cylerex.deradio.R;
import com.cylerex.skradio.Utils.AppUtils;
import com.cylerex.skradio.Utils.ColorUtils;
import com.cylerex.skradio.Utils.WindowStyler;
import com.cylerex.skradio.ViewModel.Views.AboutView;

import mvvm.base.ui.activity.ViewModelBaseActivity;

public class AboutActivity extends ViewModelBaseActivity<AboutView, Object> implements AboutView {

    @BindView(R.id.tv_disclaimer)
    TextView uiDisclaimer;
    @BindView(R.id.tv_app_version)
    TextView uiDisclaimerVersion;
    @BindView(R.id.iv_icon_fb)
    ImageView uiFbIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is applied before setContentView because views pick up theme attributes only
        // when they are inflated.
        ColorUtils.applyTheme(this);
        setContentView(R.layout.activity_about);
        // Binding must follow setContentView; it fills the fields below and attaches the click
        // handlers, and throws if a required view is absent.
        ButterKnife.bind(this);

        /**
         * disclaimer settings
         */
        uiDisclaimer.setMovementMethod(new ScrollingMovementMethod());
        uiDisclaimerVersion.setText("6.5.7");

        setModelView(this);

        // When fb_link is empty, the icon keeps the visibility the layout gives it.
        if (!TextUtils.isEmpty(getString(R.string.fb_link))) {
            uiFbIcon.setVisibility(View.VISIBLE);
        }

        WindowStyler.apply(getWindow(), this.getApplicationContext());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch that reaches the activity, meaning one no child view consumed, finishes it,
        // so tapping outside the buttons dismisses the screen.
        finish();
        return super.onTouchEvent(event);
    }

    @OnClick
    public void displayPrivacyPolicy(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_link))));
    }

    @OnClick
    public void shareApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        // The share text and store link are joined with no separator, so any spacing must come
        // from the share_text resource.
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text) + getString(R.string.gplay_free_location));
        startActivity(Intent.createChooser(sendIntent, getString(R.string.share_via)));

        AppUtils.logAction(getString(R.string.fabric_action_shared));
    }

    @OnClick
    public void likeUs() {
        AppUtils.logAction(getString(R.string.fabric_action_fb_page));
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.fb_link))));
    }

    @OnClick
    public void goToStore() {
        AppUtils.logAction(getString(R.string.fabric_action_play_store));
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.gplay_free_location))));
    }

    @OnClick
    public void sendGenericMail() {
        Intent intent = createMailIntent(getString(R.string.app_name));

        // resolveActivity returns null when no installed app handles the mail intent; the guard
        // then skips startActivity, which would otherwise throw ActivityNotFoundException.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(Intent.createChooser(intent, ""));
        }
    }

    private Intent createMailIntent(String title) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setType("message/rfc822");
        intent.setData(new Uri.Builder().scheme("mailto").build());
        // The recipient goes in EXTRA_EMAIL rather than in the bare mailto URI, and the subject is
        // the title passed in.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.developer_email)});
        intent.putExtra(Intent.EXTRA_SUBJECT, title);

        return intent;
    }
}
