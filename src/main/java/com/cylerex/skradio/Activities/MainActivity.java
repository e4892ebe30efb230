/*
 * Builds and drives the radio player's main screen: a player view with play control, quality
 * switch, volume bar, station pager, sleep timer and alarm, plus a sliding pane holding a
 * searchable station list. It implements MainView, so the MainViewModel registered in onCreate
 * calls back into it to set up the toolbar, list and search, and to update icons, status text and
 * toasts, while user clicks are forwarded to the view model. Shared state is the bound views, the
 * current dialog, the current toast, the rewarded ad and a background thread that refreshes the
 * stream title once a second. Lifecycle methods pass resume, pause and stop on to the view model,
 * register the cast state listener only while resumed, and send the task to the back instead of
 * finishing.
 */
package com.cylerex.skradio.Activities;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;
import androidx.viewpager.widget.ViewPager;

import mvvm.base.ui.activity.ViewModelBaseActivity;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.crashlytics.android.Crashlytics;
import com.cylerex.deradio.R;
import app.model.PreferenceEntry;
import com.cylerex.skradio.Models.Radio;
import com.cylerex.skradio.MyApplication;
import com.cylerex.skradio.Services.MediaPlayerService;
import com.cylerex.skradio.UI.Cast.CastDialogFactory;
import com.cylerex.skradio.UI.MySlidingPaneLayout;
import com.cylerex.skradio.UI.RadiosAdapter;
import com.cylerex.skradio.UI.RadiosViewPager;
import com.cylerex.skradio.UI.ThemeColor;
import com.cylerex.skradio.UI.ThemedDialogBuilder;
import com.cylerex.skradio.Utils.AlarmScheduler;
import com.cylerex.skradio.Utils.AppUtils;
import com.cylerex.skradio.Utils.CastHelper;
import com.cylerex.skradio.Utils.ColorUtils;
import com.cylerex.skradio.Utils.WindowStyler;
import com.cylerex.skradio.ViewModel.Contracts.MainView;
import com.cylerex.skradio.ViewModel.MainViewModel;
import com.github.zagum.switchicon.SwitchIconView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.IntroductoryOverlay;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MainActivity extends ViewModelBaseActivity<MainView, MainViewModel> implements MainView {

    private CastStateListener castStateListener;
    private MenuItem mediaRouteItem;
    private RewardedVideoAd rewardedAd;
    /**
     * Holds the dialog shown most recently by any of the builders below; handlers such as
     * onClickCloseRewardAdDialog, onClickRemoveAds and onShutdownEditorAction dismiss whatever is
     * stored here, so each new dialog replaces the reference to the one before.
     */
    MaterialDialog dialog;
    private RadiosAdapter radiosAdapter;
    /**
     * Kept so that showToast and showErrorToast can cancel the previous toast before showing a new
     * one, instead of letting them queue.
     */
    private Toast toast;
    /**
     * Background thread started by startStatusUpdater and interrupted in onDestroy.
     */
    private Thread statusUpdater;

    @BindView(R.id.ll_ad_layout)
    LinearLayout uiAdLayout;
    @BindView(R.id.mspl_sliding_panel)
    MySlidingPaneLayout uiSlidingPanel;
    @BindView(R.id.tv_status_info)
    TextView uiStatusInfo;
    @BindView(R.id.tv_timer_text)
    TextView uiTimerText;
    @BindView(R.id.t_main_toolbar)
    Toolbar uiMainToolbar;
    @BindView(R.id.iv_play_control)
    ImageView uiPlayControl;
    @BindView(R.id.iv_play_control_icon)
    ImageView uiPlayControlIcon;
    @BindView(R.id.iv_quality)
    ImageView uiQuality;
    @BindView(R.id.iv_arrow_left)
    ImageView uiArrowLeft;
    @BindView(R.id.iv_arrow_right)
    ImageView uiArrowRight;
    @BindView(R.id.vp_radios)
    RadiosViewPager uiViewPagerRadios;
    @BindView(R.id.sb_volume_component)
    SeekBar uiVolumeSeekBar;
    @BindView(R.id.siv_timer)
    SwitchIconView uiTimer;
    @BindView(R.id.tv_alarm_text)
    TextView uiAlarmText;
    @BindView(R.id.siv_alarm)
    SwitchIconView uiAlarm;
    @BindView(R.id.met_radio_search)
    MaterialEditText uiRadioSearch;
    @BindView(R.id.iv_heart)
    ImageView uiHeart;
    @BindView(R.id.iv_clear)
    ImageView uiClearRadioSearch;
    @BindView(R.id.rv_radios)
    RecyclerView uiRadiosRecyclerView;
    @BindView(R.id.iv_frequency)
    ImageView uiFrequencyImage;

    public RadiosViewPager getRadiosViewPager() {
        return uiViewPagerRadios;
    }

    /**
     * Exposes the station pager to the view model through the MainView contract.
     */
    @Override
    public ViewPager getPager() {
        return getRadiosViewPager();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The cast listener is only created when a cast context exists; onResume and onPause add
        // and remove it, so with no cast context no intro overlay is ever attempted.
        CastContext castContext = CastHelper.getCastContext(this);
        if (castContext != null) {
            castContext.getCastState();
            castStateListener = this::showCastIntro;
        }
        // Views are set and bound only after the theme is applied, so the inflated layout picks up
        // the chosen theme's colours.
        super.onCreate(savedInstanceState);
        ColorUtils.applyTheme(this);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // INVISIBLE rather than GONE keeps the image's space in the layout, so the rest of the
        // player does not shift between themes.
        uiFrequencyImage.setVisibility(ColorUtils.showFrequencyImage() ? View.VISIBLE : View.INVISIBLE);
        // TextView marquee scrolling only runs while the view is selected, so this keeps long
        // status text moving when the layout ellipsizes it as a marquee.
        uiStatusInfo.setSelected(true);
        // Registers this activity as the view model's MainView after ButterKnife.bind, so the
        // bound fields are set before the view model can call back into them.
        setModelView(this);
    }

    private void showCastIntro(int state) {
        // mediaRouteItem stays null until onCreateOptionsMenu runs with a cast context. Until
        // then, and while no devices are available, no overlay is built.
        if (state != CastState.NO_DEVICES_AVAILABLE && mediaRouteItem != null && mediaRouteItem.isVisible()) {
            new IntroductoryOverlay.Builder(this, mediaRouteItem)
                    .setTitleText(R.string.cast_intro_message).setOverlayColor(R.color.introductory_overlay).setSingleTime()
                    .build().show();
        }
    }

    @Override
    protected void onResume() {
        // The rewarded ad exists only after showRewardAd has run; before that it is null and the
        // resume call is skipped.
        if (rewardedAd != null) {
            rewardedAd.resume(this);
        }
        // Only hides the banner area; nothing here shows it again, so the layout's own visibility
        // applies while ads are enabled.
        if (!getViewModel().areAdsEnabled()) {
            uiAdLayout.setVisibility(View.INVISIBLE);
        }
        super.onResume();
        // MediaPlayerService.isLoading is a static flag read on each resume, so controls come back
        // locked if a stream is still loading when the user returns to the screen.
        if (MediaPlayerService.isLoading) {
            lockPlayerControls();
        } else {
            unlockPlayerControls();
        }
        getViewModel().onResume();
        // Paired with the removal in onPause, so the listener is registered only while the
        // activity is in the foreground.
        if (castStateListener != null) {
            CastContext castContext = CastHelper.getCastContext(MainActivity.this);
            if (castContext != null) {
                castContext.addCastStateListener(castStateListener);
            }
        }
    }

    @Override
    protected void onPause() {
        if (rewardedAd != null) {
            rewardedAd.pause(this);
        }
        super.onPause();
        getViewModel().onPause();
        if (castStateListener != null) {
            CastContext castContext = CastHelper.getCastContext(this);
            if (castContext != null) {
                castContext.removeCastStateListener(castStateListener);
            }
        }
    }

    /**
     * Request the READ_EXTERNAL_STORAGE permission if it is missing.
     */
    public void requestStoragePermissions() {
        // The list holds at most one entry, since only READ_EXTERNAL_STORAGE is checked; it stays
        // empty when the permission is already granted and then nothing happens.
        List<String> permissions = new ArrayList<>();
        boolean shouldShowRationale = addIfPermissionMissing(permissions, Manifest.permission.READ_EXTERNAL_STORAGE);

        if (permissions.size() > 0) {
            // With a rationale due, the system request waits until the user taps OK on the
            // explanation dialog; otherwise it is sent at once. Both paths use request code 2,
            // which onRequestPermissionsResult checks.
            if (shouldShowRationale) {
                showPermissionRationale(getString(R.string.permission_external_storage_info),
                        (dialog, which) -> requestPermissionList(permissions, dialog, which));
            } else {
                ActivityCompat.requestPermissions(this,
                        permissions.toArray(new String[permissions.size()]),
                        2);
            }
        }
    }

    /**
     * Shaped as a MaterialDialog SingleButtonCallback so it can be used as the rationale dialog's
     * positive action; the dialog and action arguments are ignored.
     */
    private void requestPermissionList(List<String> permissions, MaterialDialog materialDialog, DialogAction dialogAction) {
        ActivityCompat.requestPermissions(this,
                permissions.toArray(new String[permissions.size()]),
                2);
    }

    private void showPermissionRationale(final String message, MaterialDialog.SingleButtonCallback onClickListener) {
        // Stores the rationale dialog in the shared dialog field, replacing whatever dialog was
        // kept there before.
        dialog = new ThemedDialogBuilder(this).content(message).title(R.string.permission_request_title).positiveText(R.string.ok).onPositive(onClickListener).show();
        AppUtils.styleDialog(dialog);
    }

    /**
     * Adds the permission to the provided list if it is not granted yet.
     *
     * @param requiredPermissions The list of missing permissions.
     * @param permission          The permission to check.
     * @return Whether a rationale should be shown for the missing permission.
     */
    private boolean addIfPermissionMissing(List<String> requiredPermissions, String permission) {
        int permissionCheck = ContextCompat.checkSelfPermission(this, permission);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            requiredPermissions.add(permission);
            // The rationale flag is only asked for a permission that is missing; a granted
            // permission returns false and leaves the list unchanged.
            return ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
        }
        return false;
    }

    // Callback with the request from calling requestPermissions(...)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 2 is the request made by requestStoragePermissions, which
        // onClickShowAlarmTimePicker triggers; on grant the alarm flow is re-entered with a null
        // view, which that method does not read.
        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onClickShowAlarmTimePicker(null);
            } else if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showErrorToast(getString(R.string.permission_missing));
            }
        }
    }

    private void openProducts(String productKey) {
        // The view model is told before the products screen starts, and the action is logged after
        // the start request.
        getViewModel().onEnhancementsOpened();
        Intent intent = new Intent(this, ProductsActivity.class);
        // Null or empty keys, as from the menu's enhancements entry, start the products screen
        // with no preselected item; callers such as onClickRemoveAds and the theme purchase
        // handlers pass a key.
        if (productKey != null && !productKey.isEmpty()) {
            intent.putExtra(getString(R.string.key_first_inapp_item), productKey);
        }
        startActivity(intent);
        AppUtils.logAction(getString(R.string.fabric_action_enhancements));
    }

    @Override
    public void loadBannerAd(AdRequest adRequest) {
        // Each call creates a new AdView and appends it to the ad layout; the passed AdRequest
        // comes from the view model.
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.g);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        uiAdLayout.addView(adView);
        adView.loadAd(adRequest);
    }

    @Override
    public void showRewardAd() {
        // The explanation dialog with its buttons is shown while the rewarded ad is already
        // loading, so the ad may be ready by the time the user chooses to watch it.
        dialog = new ThemedDialogBuilder(MainActivity.this)
                .customView(R.layout.cast_reward_ad_component, true)
                .show();
        AppUtils.styleDialog(dialog);

        // The ad instance is kept in a field so onResume, onPause, onDestroy and
        // onClickShowRewardedAd can reach it.
        rewardedAd = MobileAds.getRewardedVideoAdInstance(MainActivity.this);
        rewardedAd.loadAd("YOUR_REWARDED_AD_UNIT_ID", AppUtils.createAdRequest());

        rewardedAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                // Loading finishes asynchronously; if the user already tapped watch while it was
                // still loading, onClickShowRewardedAd set the pending flag, and the ad is shown
                // now and the flag cleared so it is not shown twice.
                if (getViewModel().isRewardedAdPending()) {
                    rewardedAd.show();
                    getViewModel().setRewardedAdPending(false);
                }
            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                // After a reward, playback starts without an advertisement and the view model's ad
                // counter is reset to 0.
                startPlayback(false);
                getViewModel().setAdCounter(0);
                Toasty
                        .success(getApplicationContext(), getString(R.string.cast_reward_info))
                        .show();
            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {

            }

            @Override
            public void onRewardedVideoAdClosed() {

            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoCompleted() {

            }
        });
    }

    public void onClickCloseRewardAdDialog(View view) {
        // Bound to a button inside the reward ad layout; it dismisses the dialog stored by
        // showRewardAd.
        dialog.dismiss();
    }

    public void onClickRemoveAds(View view) {
        AppUtils.logAction("RemoveAdsFromCast");
        // Opens the products screen with the ads_removal item preselected, then closes the reward
        // dialog.
        openProducts("ads_removal");
        dialog.dismiss();
    }

    public void onClickShowRewardedAd(View view) {
        // If the ad has not finished loading, the pending flag makes onRewardedVideoAdLoaded show
        // it as soon as it arrives; the dialog closes either way.
        if (rewardedAd.isLoaded()) {
            rewardedAd.show();
        } else {
            getViewModel().setRewardedAdPending(true);
        }
        dialog.dismiss();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        getMenuInflater().inflate(R.menu.menu, menu);

        // The cast button is only set up when a cast context exists; mediaRouteItem is kept for
        // the intro overlay in showCastIntro, and the custom dialog factory replaces the default
        // route chooser dialog.
        if (CastHelper.getCastContext(this) != null) {
            mediaRouteItem = CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), menu, R.id.media_route_menu_item);
            MediaRouteButton mediaRouteActionProvider =
                    (MediaRouteButton) mediaRouteItem.getActionView();
            mediaRouteActionProvider.setDialogFactory(new CastDialogFactory());
        }

        // Each of these three items is hidden when its string resource is empty, so an item only
        // appears when its link text is defined.
        menu.findItem(R.id.action_translate).setVisible(!TextUtils.isEmpty(getString(R.string.translation_form)));
        menu.findItem(R.id.action_like_us).setVisible(!TextUtils.isEmpty(getString(R.string.fb_link)));
        menu.findItem(R.id.action_get_pro).setVisible(!TextUtils.isEmpty(getString(R.string.gplay_pro_location)));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Intent intent;

        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // The home button toggles the station pane, then still lets the superclass handle
                // the item.
                if (uiSlidingPanel.isOpen()) {
                    uiSlidingPanel.closePane();
                } else {
                    uiSlidingPanel.openPane();
                }
                return super.onOptionsItemSelected(item);
            case R.id.action_about:
                startActivity(new Intent(this, AboutActivity.class));
                return true;
            case R.id.action_themes:
                showThemesDialog();
                return true;
            case R.id.action_translate:
                AppUtils.logAction(getString(R.string.fabric_action_translation));
                // The translation, like-us and get-pro entries each log an action and open the URL
                // from their string resource in whatever app handles ACTION_VIEW.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.translation_form)));
                startActivity(intent);
                return true;
            case R.id.action_enhancements:
                openProducts(null);
                return true;
            case R.id.action_like_us:
                AppUtils.logAction(getString(R.string.fabric_action_fb_page));
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.fb_link)));
                startActivity(intent);
                return true;
            case R.id.action_get_pro:
                AppUtils.logAction("GetPro");
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.gplay_pro_location)));
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void showHighQualityIcon() {
        // From Lollipop the themed getDrawable overload is used; older versions fall back to the
        // one without a theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            uiQuality.setImageDrawable(getResources()
                    .getDrawable(R.drawable.ic_high_quality, getApplicationContext().getTheme()));
        } else {
            uiQuality.setImageDrawable(getResources().getDrawable(R.drawable.ic_high_quality));
        }
        // The content description names the action a tap performs next, switching to low quality,
        // not the current state.
        uiQuality.setContentDescription(getString(R.string.accessibility_change_quality_to_low));
    }

    @Override
    public void showLowQualityIcon() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            uiQuality.setImageDrawable(getResources()
                    .getDrawable(R.drawable.ic_low_quality, getApplicationContext().getTheme()));
        } else {
            uiQuality.setImageDrawable(getResources().getDrawable(R.drawable.ic_low_quality));
        }
        // Mirrors showHighQualityIcon: the description tells the user a tap will switch back to
        // high quality.
        uiQuality.setContentDescription(getString(R.string.accessibility_change_quality_to_high));
    }

    private void setTimerIconEnabled(boolean enabled) {
        uiTimer.setIconEnabled(enabled);
    }

    private void setAlarmIconEnabled(boolean enabled) {
        uiAlarm.setIconEnabled(enabled);
    }

    @Override
    public void onRadioAdded(Radio newRadio) {
        // Clearing the search text fires the TextWatcher from setupSearch, which resets the
        // adapter filter to the empty query so the new station shows up in the full list.
        uiRadioSearch.setText("");
        radiosAdapter.addRadio(this, newRadio);
        radiosAdapter.notifyDataSetChanged();
        showToast(newRadio.getName() + " " + getString(R.string.own_add));
    }

    @Override
    public void onRadioEdited(Radio updatedRadio) {
        // The adapter is only notified here, not changed, so the edited Radio must be the same
        // object the adapter already holds.
        uiRadioSearch.setText("");
        radiosAdapter.notifyDataSetChanged();
        showToast(updatedRadio.getName() + " " + getString(R.string.own_edit));
    }

    @Override
    public void onRadioRemoved(Radio removedRadio) {
        uiRadioSearch.setText("");
        // Like onRadioAdded, the search is cleared first so the filter resets before the station
        // leaves the list.
        radiosAdapter.removeRadio(removedRadio);
        radiosAdapter.notifyDataSetChanged();
        showToast(removedRadio.getName() + " " + getString(R.string.own_remove));
    }

    @Override
    public void onRadioFavouriteToggled(Radio radio) {
        // The heart icon and the adapter's favourites follow the radio's new flag: added when it
        // is now a favourite, removed otherwise.
        setFavouriteIcon(radio.isFavourite());
        if (radio.isFavourite()) {
            radiosAdapter.addFavourite(this, radio);
        } else {
            radiosAdapter.removeFavourite(radio);
        }
        radiosAdapter.notifyDataSetChanged();
        showToast(radio.getName() + " " + (radio.isFavourite() ? getString(R.string.favourites_add) : getString(R.string.favourites_remove)));
    }

    @Override
    public void setFavouriteIcon(boolean withHeart) {
        // The filled heart shows a favourite; its content description offers the opposite action,
        // removing it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            uiHeart.setImageDrawable(getResources()
                    .getDrawable(withHeart ? R.drawable.ic_heart : R.drawable.ic_heart_o,
                            getApplicationContext().getTheme()));
        } else {
            uiHeart.setImageDrawable(getResources()
                    .getDrawable(withHeart ? R.drawable.ic_heart : R.drawable.ic_heart_o));
        }
        uiHeart.setContentDescription(getString(withHeart ?
                R.string.accessibility_remove_favourite_radio :
                R.string.accessibility_add_favourite_radio));
    }

    @Override
    public void showAlarmTime(int hour, int minute) {
        // Two-digit padding gives hour 7 and minute 5 the text 07:05; the accessibility text gets
        // the raw numbers.
        uiAlarmText.setText(String.format("%02d:%02d", hour, minute));
        uiAlarmText.setContentDescription(getString(R.string.accessibility_alarm_after,
                String.valueOf(hour), String.valueOf(minute)));
        setAlarmIconEnabled(true);
    }

    @Override
    public void showTimerRemaining(long millisUntilFinished) {
        // The formatted remaining time is used both for display and inside the spoken description.
        String timeString = AppUtils.formatTime(millisUntilFinished);
        uiTimerText.setText(timeString);
        uiTimerText.setContentDescription(getString(R.string.accessibility_shutdown_after, timeString));
        setTimerIconEnabled(true);
    }

    @Override
    public LinearLayout createMarqueeTitle(String radioName) {
        TextView titleTextView = new TextView(this);
        // Text colour comes from the current theme's text_color resource, resolved through
        // ColorUtils.
        titleTextView.setTextColor(ContextCompat.getColor(getApplicationContext(), ColorUtils.getColorResource(ThemeColor.text_color.toString())));
        titleTextView.setTextSize(getResources().getInteger(2131361802));
        titleTextView.setPadding(getResources().getDimensionPixelSize(R.dimen.padding_lr_radio_slider_item),
                0,
                getResources().getDimensionPixelSize(R.dimen.padding_lr_radio_slider_item),
                0);
        titleTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        titleTextView.setText(radioName);
        titleTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee forever; marquee also needs a single line and a selected view,
        // which the next two lines set.
        titleTextView.setMarqueeRepeatLimit(-1);
        titleTextView.setSingleLine();
        titleTextView.setSelected(true);
        // The vertical wrapper with centre gravity keeps the title centred in the width the caller
        // gives it.
        LinearLayout titleWrapper = new LinearLayout(this);
        titleWrapper.setOrientation(LinearLayout.VERTICAL);
        titleWrapper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleWrapper.setGravity(Gravity.CENTER);
        titleWrapper.addView(titleTextView);
        return titleWrapper;
    }

    private void sendFeedbackEmail(String subject) {
        Intent intent = createFeedbackIntent(subject);
        // The chooser is only started when some app can handle the intent, so devices with no mail
        // app get no chooser and no crash.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(Intent.createChooser(intent, ""));
        }
    }

    private Intent createFeedbackIntent(String subject) {
        // ACTION_SENDTO with a bare mailto URI and the developer address in EXTRA_EMAIL prefills
        // the recipient; the subject comes from the caller.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setType("message/rfc822");
        emailIntent.setData(new Uri.Builder().scheme("mailto").build());
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.developer_email)});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

        return emailIntent;
    }

    @Override
    public void showRatingDialog() {
        if (com.a.b.e.a(this, 5, 25)) {
            new com.a.b.d_2.a_2(getPackageName(), getString(R.string.app_name))
                    .a(getString(R.string.developer_email))
                    .a(new com.a.b.c_2() {
                        @Override
                        public void a(com.a.b.c_2.a_2 action, float rating) {
                            // Any action other than HIGH_RATING_WENT_TO_GOOGLE_PLAY leads to the
                            // call below with false.
                            if (!action.equals(com.a.b.c_2.a_2.HIGH_RATING_WENT_TO_GOOGLE_PLAY)) {
                                com.a.b.e.a(MainActivity.this, false);
                            }
                        }

                        @Override
                        public int describeContents() {
                            return 0;
                        }

                        @Override
                        public void writeToParcel(Parcel dest, int flags) {

                        }
                    })
                    .a()
                    .show(getFragmentManager(), "custom-dialog");
        }
    }

    @Override
    public void closeSlidingPanelIfOpen() {
        if (uiSlidingPanel.isOpen()) {
            uiSlidingPanel.closePane();
        }
    }

    private void reopenSlidingPanel() {
        // Only acts when the pane is already open; a closed pane is left closed.
        if (uiSlidingPanel.isOpen()) {
            uiSlidingPanel.closePane();
            uiSlidingPanel.openPane();
        }
    }

    @Override
    public void initRadioList() {
        // Runs 300 ms after the list is set up, on the main thread's looper.
        new Handler().postDelayed(this::reopenSlidingPanel, 300);
        uiSlidingPanel.setPanelSlideListener(createPanelSlideListener());
        // radiosAdapter stays null until this runs, and the search watcher, the panel close
        // handler and the radio added, edited, removed and favourite callbacks all call into it,
        // so this has to happen before any of them fire.
        radiosAdapter = new RadiosAdapter(getViewModel().getRadios(),
                createRadioItemClickListener(),
                createRequestRadioListener(),
                createAddRadioListener(),
                createEditRadioListener(),
                this);
        WindowStyler.setupRecyclerView(uiRadiosRecyclerView, radiosAdapter, this);
    }

    private View.OnClickListener createRequestRadioListener() {
        return this::onRequestRadioClick;
    }

    private void onRequestRadioClick(final View view) {
        sendFeedbackEmail(getString(R.string.add_radio_request));
    }

    private View.OnClickListener createAddRadioListener() {
        return this::showAddRadioDialog;
    }

    private void showAddRadioDialog(final View view) {
        // autoDismiss(false) keeps the dialog open after OK, so the view model's save callback
        // decides what happens next; only Back closes it here.
        dialog = new ThemedDialogBuilder(this)
                .title(R.string.add_radio)
                .customView(R.layout.radio_dialog, true)
                .positiveText(R.string.ok)
                .onPositive(getViewModel().getSaveRadioCallback())
                .negativeText(R.string.back)
                .onNegative(MainActivity::dismissAddRadioDialog)
                .autoDismiss(false)
                .show();
        AppUtils.styleDialog(dialog);
    }

    private static void dismissAddRadioDialog(MaterialDialog materialDialog, DialogAction dialogAction) {
        materialDialog.dismiss();
    }

    private View.OnClickListener createEditRadioListener() {
        return this::showEditRadioDialog;
    }

    private void showEditRadioDialog(final View view) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.radio_dialog, null);
        // Each list row carries its RadioViewHolder as the clicked view's tag, which is how the
        // dialog finds the radio to edit.
        RadiosAdapter.RadioViewHolder holder = (RadiosAdapter.RadioViewHolder) view.getTag();
        MaterialEditText radioNameEditText = dialogView.findViewById(R.id.met_radio_name);
        radioNameEditText.setText(holder.getRadio().getName());
        // The Radio object is stored as the tag of the name field, so the dialog view itself
        // carries which radio is being edited.
        dialogView.findViewById(R.id.met_radio_name).setTag(holder.getRadio());
        MaterialEditText radioUrlHqEditText = dialogView.findViewById(R.id.met_url_hq);
        radioUrlHqEditText.setText(holder.getRadio().getUrlHq());
        MaterialEditText radioUrlLqEditText = dialogView.findViewById(R.id.met_url_lq);
        radioUrlLqEditText.setText(holder.getRadio().getUrlLq());

        // Same manual-dismiss setup as the add dialog, plus a neutral Delete button wired to the
        // view model's delete callback.
        dialog = new ThemedDialogBuilder(this)
                .title(R.string.edit_radio)
                .customView(dialogView, true)
                .positiveText(R.string.ok)
                .onPositive(getViewModel().getSaveRadioCallback())
                .negativeText(R.string.back)
                .onNegative(MainActivity::dismissEditRadioDialog)
                .neutralText(R.string.delete)
                .onNeutral(getViewModel().getDeleteRadioCallback())
                .autoDismiss(false)
                .show();
        AppUtils.styleDialog(dialog);
    }

    private static void dismissEditRadioDialog(MaterialDialog materialDialog, DialogAction dialogAction) {
        materialDialog.dismiss();
    }

    private View.OnClickListener createRadioItemClickListener() {
        return this::onRadioItemClick;
    }

    private void onRadioItemClick(View view) {
        RadiosAdapter.RadioViewHolder holder = (RadiosAdapter.RadioViewHolder) view.getTag();
        // Selects the tapped station, clears the old status text and closes the pane so the player
        // view is visible.
        getViewModel().selectRadio(holder.getRadio(), true);
        setStatusText("");
        uiSlidingPanel.closePane();
    }

    @Override
    public void setVolumeProgress(int progress) {
        // Progress is set before the listener is attached, so on the first call this initial value
        // does not trigger a volume change.
        uiVolumeSeekBar.setProgress(progress);
        setVolumeChangeListener(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void updateAlarmPicker() {
        // A picker restored by the fragment manager is found by the tag used in
        // showAlarmTimePicker and gets the view model's time-set listener again; when no picker is
        // showing this does nothing.
        TimePickerDialog timePickerDialog = (TimePickerDialog) getSupportFragmentManager().findFragmentByTag("RadioStartTimepicker");
        if (timePickerDialog != null) {
            timePickerDialog.setOnTimeSetListener(getViewModel().getAlarmTimeSetListener());
        }
    }

    private void setVolumeChangeListener(int streamType) {
        uiVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each progress change, whether from the user or from setProgress, sets the stream
                // volume and reports the new progress to the view model.
                AppUtils.changeVolume(MainActivity.this, seekBar, streamType);
                getViewModel().onVolumeChanged(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    public void syncVolumeSeekBar() {
        // Reads the current music volume from the system and converts it to seek bar progress, so
        // volume changed elsewhere, for example with hardware keys, shows up on the bar.
        AudioManager audioManager = (AudioManager) MyApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        uiVolumeSeekBar.setProgress(
                AppUtils.volumeToProgress(audioManager, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), AudioManager.STREAM_MUSIC));
    }

    @Override
    public void lockPlayerControls() {
        // Removing the click listeners and locking the pager and pane stops every control that
        // could change the station or playback while a stream loads.
        uiPlayControl.setOnClickListener(null);
        uiPlayControlIcon.setOnClickListener(null);
        uiViewPagerRadios.setLocked(true);
        uiSlidingPanel.setLocked(true);
        uiQuality.setOnClickListener(null);
        uiArrowLeft.setOnClickListener(null);
        uiArrowRight.setOnClickListener(null);
        // Freezes the current orientation so the activity is not rotated in the middle of loading.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
    }

    /**
     * The app-open ad covers the screen: the player controls wait until it is gone.
     */
    public void onAppOpenAdShown() {
        lockPlayerControls();
    }

    public void onAppOpenAdDismissed() {
        // A stream still loading keeps the controls locked; onResume or the view model's own
        // unlock call frees them once loading ends.
        if (!MediaPlayerService.isLoading) {
            unlockPlayerControls();
        }
    }

    private void onPlayControlClick(final View view) {
        onClickPlayOrStop(view);
    }

    @Override
    public void unlockPlayerControls() {
        // Reattaches the listeners that lockPlayerControls removed and lets the screen follow the
        // user's rotation setting again.
        uiPlayControl.setOnClickListener(view -> onPlayControlClick(view));
        uiPlayControlIcon.setOnClickListener(view -> onPlayControlIconClick(view));
        uiViewPagerRadios.setLocked(false);
        uiSlidingPanel.setLocked(false);
        uiQuality.setOnClickListener(view -> onQualityClick(view));
        uiArrowLeft.setOnClickListener(view -> onLeftArrowClick(view));
        uiArrowRight.setOnClickListener(view -> onRightArrowClick(view));
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
    }

    private void onPlayControlIconClick(final View view) {
        onClickPlayOrStop(view);
    }

    private void onQualityClick(final View view) {
        onClickQualitySwitch(view);
    }

    private void onLeftArrowClick(final View view) {
        onClickLeftArrow(view);
    }

    private void onRightArrowClick(final View view) {
        onClickRightArrow(view);
    }

    @Override
    public void showHuaweiDialog() {
        // Shows a two-button dialog: OK only closes it, the negative button stores a preference
        // entry so it can stay hidden later.
        dialog = new ThemedDialogBuilder(this)
                .title(R.string.huawei_protected_dialog_title)
                .content(R.string.huawei_protected_dialog_text)
                .positiveText(R.string.ok)
                .onPositive(MainActivity::dismissHuaweiDialog)
                .negativeText(R.string.do_not_show_again)
                .onNegative(MainActivity::hideHuaweiDialogForever)
                .show();
        AppUtils.styleDialog(dialog);
    }

    private static void dismissHuaweiDialog(MaterialDialog materialDialog, DialogAction dialogAction) {
        materialDialog.dismiss();
    }

    private static void hideHuaweiDialogForever(MaterialDialog materialDialog, DialogAction dialogAction) {
        // Saves key_huawei_dialog_hidden with value 1; the check that reads it is not in this
        // class.
        new PreferenceEntry("key_huawei_dialog_hidden", "1").save();
    }

    private void onToolbarNavClick(final View view) {
        uiSlidingPanel.openPane();
    }

    @Override
    public void setupToolbar() {
        // A tap anywhere on the toolbar opens the station pane; the logo shows the menu icon and
        // the toolbar is focusable with a description for accessibility.
        uiMainToolbar.setOnClickListener(view -> onToolbarNavClick(view));
        uiMainToolbar.setLogo(R.drawable.ic_menu);
        uiMainToolbar.setFocusable(true);
        uiMainToolbar.setContentDescription(getString(R.string.accessibility_show_radios));
        setSupportActionBar(uiMainToolbar);
        // The toolbar has to be installed as the support action bar first, otherwise
        // getSupportActionBar returns null here.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        WindowStyler.apply(getWindow(), getApplicationContext());
    }

    @Override
    public void setupSearch() {
        uiRadioSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change refilters the adapter; the clear button shows only while the
                // query is not empty.
                String query = s.toString();
                radiosAdapter.getFilter().filter(query);
                uiClearRadioSearch.setVisibility(query.isEmpty() ? View.GONE : View.VISIBLE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @OnClick
    public void onClickQualitySwitch(View radioButton) {
        // Toggles quality: the icon switches first, then the view model's flag is flipped to
        // match.
        if (getViewModel().isHighQuality()) {
            showLowQualityIcon();
            getViewModel().setHighQuality(false);
        } else {
            showHighQualityIcon();
            getViewModel().setHighQuality(true);
        }
    }

    private SlidingPaneLayout.PanelSlideListener createPanelSlideListener() {
        return new SlidingPaneLayout.PanelSlideListener() {

            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // Any slide movement hides the soft keyboard, so it does not stay open over the
                // player.
                hideKeyboard();
            }

            @Override
            public void onPanelClosed(View panel) {
                // Closing the pane clears the search, which through the TextWatcher also resets
                // the list filter for next time.
                uiRadioSearch.getText().clear();
            }

            @Override
            public void onPanelOpened(View panel) {
            }
        };
    }

    private void hideKeyboard() {
        // With nothing focused there is no window token to hide the keyboard from, so nothing is
        // done.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @OnClick
    public void onClickShowAlarmTimePicker(View radioButton) {
        // From Android M the storage permission is checked at run time; if missing, the request is
        // made and onRequestPermissionsResult calls this method again once it is granted. Older
        // versions skip the check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestStoragePermissions();
                return;
            }
        }
        // A set alarm leads to a cancel confirmation; otherwise the time picker opens.
        if (getViewModel().isAlarmSet()) {
            showCancelAlarmDialog();
        } else {
            showAlarmTimePicker();
        }
    }

    private void showAlarmTimePicker() {
        String alarmTime = AlarmScheduler.getAlarmTime();
        // Starts at 0 and 0 so that with no stored alarm the check below replaces both with the
        // current time.
        String[] time = {"0", "0"};
        if (alarmTime != null) {
            // A stored time is split on the colon; for example 07:30 gives 07 and 30, which parse
            // to hour 7 and minute 30.
            time = alarmTime.split(":");
        }
        // If either part is exactly the string 0, the current hour and minute are used instead; a
        // value such as 00 does not match this check.
        if (time[0].equals("0") || time[1].equals("0")) {
            Calendar c = Calendar.getInstance();
            time[0] = String.format("%02d", c.get(Calendar.HOUR_OF_DAY));
            time[1] = String.format("%02d", c.get(Calendar.MINUTE));
        }
        TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(getViewModel().getAlarmTimeSetListener(),
                Integer.parseInt(time[0]),
                Integer.parseInt(time[1]),
                true);
        timePickerDialog.setAccentColor(ContextCompat.getColor(this, ColorUtils.getColorResource(ThemeColor.primary_regular_color.toString())));
        timePickerDialog.setTitle(getString(R.string.alarm));
        // The tag here is the one updateAlarmPicker looks for.
        timePickerDialog.show(getSupportFragmentManager(), "RadioStartTimepicker");
    }

    private void showCancelAlarmDialog() {
        // Only the negative button dismisses explicitly; the positive button asks the view model
        // to cancel the alarm.
        dialog = new ThemedDialogBuilder(this)
                .title(R.string.cancel_alarm_question)
                .content(R.string.alarm_cancel_confirmation)
                .positiveText(R.string.cancel_alarm)
                .negativeText(R.string.back)
                .onPositive(this::onCancelAlarmConfirmed)
                .onNegative(MainActivity::dismissCancelAlarmDialog)
                .show();
        AppUtils.styleDialog(dialog);
    }

    private void onCancelAlarmConfirmed(MaterialDialog materialDialog, DialogAction dialogAction) {
        cancelAlarm();
    }

    private static void dismissCancelAlarmDialog(MaterialDialog materialDialog, DialogAction dialogAction) {
        materialDialog.dismiss();
    }

    private void cancelAlarm() {
        getViewModel().cancelAlarm();
    }

    @Override
    public void resetAlarmText() {
        // Restores the empty-alarm look: icon off, the no-time text and a spoken hint to set an
        // alarm.
        setAlarmIconEnabled(false);
        uiAlarmText.setText(getString(R.string.no_time));
        uiAlarmText.setContentDescription(getString(R.string.accessibility_set_radio_alarm));
    }

    @Override
    public void resetTimerText() {
        setTimerIconEnabled(false);
        uiTimerText.setText(R.string.no_time);
        uiTimerText.setContentDescription(getString(R.string.accessibility_set_timer));
    }

    @Override
    public void setStatusText(String text) {
        uiStatusInfo.setText(text);
    }

    @Override
    public void startStatusUpdater() {
        // Refreshes the status text once a second until interrupted, which onDestroy does
        statusUpdater = new Thread() {
            @Override
            public void run() {
                try {
                    while (!isInterrupted()) {
                        Thread.sleep(1000);
                        runOnUiThread(this::updateStatus);
                    }
                } catch (InterruptedException e) {
                    Crashlytics.logException(e);
                }
            }

            private void updateStatus() {
                if (getViewModel().isPlaying()) {
                    Radio radio = getViewModel().getCurrentRadio();
                    TextView statusText = findViewById(R.id.tv_status_info);
                    String oldStatus = statusText.getText().toString();
                    // The stream title replaces the status only when the status is not the
                    // please-wait text, differs from the title already shown, and the title
                    // differs from the station name; for example title Song and name Station X
                    // sets Song, while a title equal to the name leaves the status alone.
                    if (!getString(R.string.please_wait).equals(oldStatus) &&
                            !oldStatus.equals(radio.getStreamTitle()) &&
                            !radio.getStreamTitle().equals(radio.getName())) {
                        setStatusText(radio.getStreamTitle());
                    }
                }
            }
        };
        statusUpdater.start();
    }

    @OnClick
    public void onClickShowShutdownTimePicker(View radioButton) {
        // Like the alarm button: a running timer leads to a cancel confirmation, otherwise the
        // minute entry dialog opens.
        if (getViewModel().isTimerSet()) {
            showCancelTimerDialog();
        } else {
            showShutdownTimePicker();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        getViewModel().onStop();
    }

    @Override
    public void finish() {
        // Overriding finish sends the task to the back instead of destroying the activity, so any
        // finish request leaves the screen and its state alive.
        moveTaskToBack(true);
    }

    private void showCancelTimerDialog() {
        // Confirming asks the view model to cancel the timer; Back only closes the dialog.
        dialog = new ThemedDialogBuilder(this)
                .title(R.string.cancel_timer_question)
                .content(R.string.timer_cancel_confirmation)
                .positiveText(R.string.cancel_timer)
                .negativeText(R.string.back)
                .onPositive(this::onCancelTimerConfirmed)
                .onNegative(MainActivity::dismissCancelTimerDialog)
                .show();
        AppUtils.styleDialog(dialog);
    }

    private void onCancelTimerConfirmed(MaterialDialog materialDialog, DialogAction dialogAction) {
        stopTimer();
    }

    private static void dismissCancelTimerDialog(MaterialDialog materialDialog, DialogAction dialogAction) {
        materialDialog.dismiss();
    }

    private void showShutdownTimePicker() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.shutdown_time_picker, null);
        MaterialEditText shutdownMinMaterialEditText = dialogView.findViewById(R.id.met_shutdown_min);
        int remainingMinutes = getViewModel().getTimerMinutes();
        // The field is prefilled only with a positive remaining minute count; zero or less leaves
        // it empty.
        if (remainingMinutes > 0) {
            shutdownMinMaterialEditText.setText(String.valueOf(remainingMinutes));
        }
        shutdownMinMaterialEditText.setOnEditorActionListener((v, actionId, event) -> onShutdownEditorAction(shutdownMinMaterialEditText, v, actionId, event));

        TextView shutdownTimeLabel = dialogView.findViewById(R.id.tv_shutdown_label);
        TextView shutdownTimeMin = dialogView.findViewById(R.id.tv_shutdown_min);
        // Tapping either the label or the minutes text focuses the field and opens the keyboard.
        View.OnClickListener onClickListener = view -> onShutdownLabelClick(shutdownMinMaterialEditText, view);
        shutdownTimeMin.setOnClickListener(onClickListener);
        shutdownTimeLabel.setOnClickListener(onClickListener);
        dialog = new ThemedDialogBuilder(this)
                .title(R.string.shutdown_dialog_title)
                .customView(dialogView, true)
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .onPositive(getViewModel().getShutdownTimerCallback())
                .onNegative(MainActivity::dismissShutdownDialog)
                .showListener(dialogInterface -> onShutdownDialogShown(shutdownMinMaterialEditText, dialogInterface))
                .show();
        AppUtils.styleDialog(dialog);
    }

    private boolean onShutdownEditorAction(MaterialEditText shutdownMinMaterialEditText, TextView v, int actionId, KeyEvent event) {
        // The keyboard's Done action sets the timer from the field and closes the dialog, the same
        // result as the OK button's callback; returning false leaves the event to the default
        // handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            getViewModel().setShutdownTimer(shutdownMinMaterialEditText);
            dialog.dismiss();
        }
        return false;
    }

    private void onShutdownLabelClick(MaterialEditText shutdownMinMaterialEditText, View view) {
        WindowStyler.showKeyboard(shutdownMinMaterialEditText, MainActivity.this);
    }

    private static void dismissShutdownDialog(MaterialDialog materialDialog, DialogAction dialogAction) {
        materialDialog.dismiss();
    }

    private void onShutdownDialogShown(MaterialEditText shutdownMinMaterialEditText, DialogInterface dialog) {
        WindowStyler.showKeyboard(shutdownMinMaterialEditText, MainActivity.this);
    }

    private void stopTimer() {
        getViewModel().cancelTimer();
    }

    public void onClickFocusRadioSearch(View view) {
        WindowStyler.showKeyboard(uiRadioSearch, MainActivity.this);
    }

    public void onClickClearRadioSearch(final View view) {
        // Setting empty text already resets the filter through the watcher; the clear button is
        // hidden here as well.
        uiRadioSearch.setText("");
        uiClearRadioSearch.setVisibility(View.GONE);
    }

    @OnClick
    public void onClickLikeRadio(final View view) {
        getViewModel().toggleFavourite();
    }

    @Override
    public void showToast(String msg) {
        // Only one toast is kept: the previous one is cancelled before the new one is shown, so
        // fast messages replace each other.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toasty.normal(MainActivity.this, msg);
        toast.show();
    }

    @Override
    public void showErrorToast(String msg) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toasty.error(MainActivity.this, msg);
        toast.show();
    }

    @Override
    public String getStringResource(int resId) {
        return getString(resId);
    }

    private void showThemesDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.themes_component, null);

        // Each theme square's background drawable is recoloured with that theme's primary light
        // colour as a preview; the white theme uses a fixed grey.
        GradientDrawable blueSquare = (GradientDrawable) dialogView.findViewById(R.id.themeBlueSquare).getBackground();
        blueSquare.setColor(ContextCompat.getColor(getApplicationContext(), R.color.BLUE_primary_light_color));

        GradientDrawable greenSquare = (GradientDrawable) dialogView.findViewById(R.id.themeGreenSquare).getBackground();
        greenSquare.setColor(ContextCompat.getColor(getApplicationContext(), R.color.GREEN_primary_light_color));

        GradientDrawable blackAmoledSquare = (GradientDrawable) dialogView.findViewById(R.id.themeBlackAmoledSquare).getBackground();
        blackAmoledSquare.setColor(ContextCompat.getColor(getApplicationContext(), R.color.BLACK_AMOLED_primary_light_color));

        GradientDrawable blackLcdSquare = (GradientDrawable) dialogView.findViewById(R.id.themeBlackLcdSquare).getBackground();
        blackLcdSquare.setColor(ContextCompat.getColor(getApplicationContext(), R.color.BLACK_LCD_primary_light_color));

        GradientDrawable whiteSquare = (GradientDrawable) dialogView.findViewById(R.id.themeWhiteSquare).getBackground();
        whiteSquare.setColor(Color.parseColor("#A6A4A4"));

        // themeComponentClickView is reused for each theme row in turn, so each listener must be
        // set before the variable moves to the next row.
        View themeComponentClickView = dialogView.findViewById(R.id.ll_blue_theme);
        themeComponentClickView.setOnClickListener(v -> onBlueThemeClick(v));

        themeComponentClickView = dialogView.findViewById(R.id.ll_green_theme);
        TextView themeGreenName = dialogView.findViewById(R.id.tv_theme_green_name);
        TextView themeBlackAmoledName = dialogView.findViewById(R.id.tv_theme_black_amoled_name);
        TextView themeBlackLcdName = dialogView.findViewById(R.id.tv_theme_black_lcd_name);

        PreferenceEntry greenThemeBoughtPref = new PreferenceEntry("key_inapp_green_theme");
        PreferenceEntry blackThemeBoughtPref = new PreferenceEntry("key_inapp_black_theme");

        // The stored value must parse as an integer; 1 marks the green theme as bought and makes
        // the row apply it, any other number, such as 0, shows the purchase label and opens the
        // products screen with green_theme.
        if (Integer.parseInt(greenThemeBoughtPref.getValue()) != 1) {
            themeGreenName.setText(getString(
                    R.string.theme_for_purchase,
                    getString(R.string.theme_forest),
                    getString(R.string.more)));
            themeComponentClickView.setOnClickListener(v -> onGreenThemePurchaseClick(v));
        } else {
            themeGreenName.setText(getString(R.string.theme_forest));
            themeComponentClickView.setOnClickListener(v -> onGreenThemeClick(v));
        }

        // One purchase flag covers both black variants: AMOLED and LCD are either both for sale or
        // both selectable.
        if (Integer.parseInt(blackThemeBoughtPref.getValue()) != 1) {
            themeBlackAmoledName.setText(getString(R.string.theme_for_purchase,
                    getString(R.string.theme_night_amoled),
                    getString(R.string.more)));
            themeComponentClickView = dialogView.findViewById(R.id.ll_black_amoled_theme);
            themeComponentClickView.setOnClickListener(v -> onBlackAmoledPurchaseClick(v));

            themeBlackLcdName.setText(getString(R.string.theme_for_purchase,
                    getString(R.string.theme_night_lcd),
                    getString(R.string.more)));
            themeComponentClickView = dialogView.findViewById(R.id.ll_black_lcd_theme);
            themeComponentClickView.setOnClickListener(v -> onBlackLcdPurchaseClick(v));
        } else {
            themeBlackAmoledName.setText(getString(R.string.theme_night_amoled));
            themeComponentClickView = dialogView.findViewById(R.id.ll_black_amoled_theme);
            themeComponentClickView.setOnClickListener(v -> onBlackAmoledThemeClick(v));

            themeBlackLcdName.setText(getString(R.string.theme_night_lcd));
            themeComponentClickView = dialogView.findViewById(R.id.ll_black_lcd_theme);
            themeComponentClickView.setOnClickListener(v -> onBlackLcdThemeClick(v));
        }

        dialog = new ThemedDialogBuilder(this)
                .title(R.string.themes)
                .customView(dialogView, true)
                .negativeText(R.string.back)
                .onNegative(MainActivity::dismissThemesDialog)
                .show();
        AppUtils.styleDialog(dialog);
    }

    private void onBlueThemeClick(final View v) {
        // Theme ids used here are 1 blue, 2 green, 3 black AMOLED and 4 black LCD, all passed to
        // ColorUtils.changeTheme.
        applyTheme(1);
    }

    private void onGreenThemePurchaseClick(final View v) {
        // The themes dialog is closed before the products screen opens; dialog still holds it
        // because no other dialog was stored after showThemesDialog.
        if (dialog != null) {
            dialog.dismiss();
        }
        openProducts("green_theme");
    }

    private void onGreenThemeClick(final View v) {
        applyTheme(2);
    }

    private void onBlackAmoledPurchaseClick(final View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
        openProducts("black_theme");
    }

    private void onBlackLcdPurchaseClick(final View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
        openProducts("black_theme");
    }

    private void onBlackAmoledThemeClick(final View v) {
        applyTheme(3);
    }

    private void onBlackLcdThemeClick(final View v) {
        applyTheme(4);
    }

    private static void dismissThemesDialog(MaterialDialog materialDialog, DialogAction dialogAction) {
        materialDialog.dismiss();
    }

    private void applyTheme(int themeId) {
        ColorUtils.changeTheme(this, themeId);
    }

    @Override
    public void onBackPressed() {
        // Back also keeps the activity alive by moving the task to the back, the same as finish.
        moveTaskToBack(true);
    }

    @Override
    public void onDestroy() {
        if (rewardedAd != null) {
            // Releases the rewarded ad and stops the status thread before the activity is torn
            // down, so no UI update runs after destroy.
            rewardedAd.destroy(this);
        }
        if (statusUpdater != null) {
            statusUpdater.interrupt();
        }
        super.onDestroy();
    }

    @OnClick
    public void onClickPlayOrStop(View radioButton) {
        // Stopping animates the icon back to play at once; starting goes through startPlayback,
        // which only animates when the view model reports success.
        if (getViewModel().isPlaying()) {
            getViewModel().stopPlayback();
            animatePlayControl(false);
            uiPlayControlIcon.setContentDescription(getString(R.string.accessibility_play));
            uiPlayControl.setContentDescription(getString(R.string.accessibility_play));

        } else {
            startPlayback(true);
        }
    }

    private void startPlayback(boolean showAdvertisement) {
        // The view model decides whether playback starts; showAdvertisement is true from the play
        // button and false after a rewarded ad was watched.
        if (getViewModel().startPlayback(showAdvertisement)) {
            animatePlayControl(true);
            uiPlayControlIcon.setContentDescription(getString(R.string.accessibility_stop));
            uiPlayControl.setContentDescription(getString(R.string.accessibility_stop));
        }
    }

    @Override
    public void setPlayIcon(boolean playing) {
        uiPlayControlIcon.setImageResource(
                playing ? R.drawable.animation_stop_to_play : R.drawable.animation_play_to_stop);
        // The tag records the drawable id that animatePlayControl treats as matching this state,
        // so a later call with the same state does not replay the animation.
        uiPlayControlIcon.setTag(playing ? R.drawable.animation_play_to_stop : R.drawable.animation_stop_to_play);
    }

    @Override
    public void animatePlayControl(final boolean playing) {
        int destDrawable = playing ? R.drawable.animation_play_to_stop : R.drawable.animation_stop_to_play;
        // Unboxing the tag requires setPlayIcon or an earlier call here to have stored a drawable
        // id; only a real change of state swaps the image and starts its animation.
        if ((int) uiPlayControlIcon.getTag() != destDrawable) {
            uiPlayControlIcon.setImageResource(destDrawable);
            uiPlayControlIcon.setTag(destDrawable);
            Drawable drawable = uiPlayControlIcon.getDrawable();
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).start();
            }
        }
    }

    @OnClick
    public void onClickLeftArrow(View view) {
        // The arrows only ask the view model to move; it decides the new station and calls
        // setLeftArrowVisible or setRightArrowVisible back.
        getViewModel().previousRadio();
    }

    @OnClick
    public void onClickRightArrow(View view) {
        getViewModel().nextRadio();
    }

    @Override
    public void setLeftArrowVisible(boolean visible) {
        // INVISIBLE keeps the arrow's space in the layout, so the pager does not move when an
        // arrow disappears at either end of the list.
        uiArrowLeft.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setRightArrowVisible(boolean visible) {
        uiArrowRight.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}
