/*
 * Robolectric tests of everything around playback: the about page's links, the options menu and
 * its logged actions, ad banners and the ads-removal flag, the app-open ad threshold, the rewarded
 * ad asked for while casting, the cast button and notification toggle, the rating prompt and a
 * manufacturer-specific hint. Each test builds its Host first, so the database is new. Preferences
 * are set by saving PreferenceEntry rows before an activity is built, and Host.idle or
 * Host.runServices then lets posted work and the player service catch up.
 */
package com.cylerex.skradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import app.model.PreferenceEntry;
import app.prefs.AppPreferences;

import com.afollestad.materialdialogs.DialogAction;
import com.cylerex.deradio.R;
import com.cylerex.skradio.Activities.AboutActivity;
import com.cylerex.skradio.Activities.MainActivity;
import com.cylerex.skradio.Activities.ProductsActivity;
import com.cylerex.skradio.Services.Cast.CastMediaIntentReceiver;
import com.cylerex.skradio.Services.MediaPlayerService;
import com.cylerex.skradio.Utils.AppUtils;
import com.cylerex.skradio.Utils.CastHelper;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.media.MediaIntentReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Built before any test body runs, so every screen created here reads a fresh database and
     * reset player flags.
     */
    private final Host host = new Host();

    /**
     * Clicks the play control and idles; a click starts or stops playback by turns, so tests pair
     * it with Host.runServices to let the service react.
     */
    private static void play(MainActivity main) {
        Host.click(main.findViewById(R.id.iv_play_control));
    }

    @Test
    public void aboutShowsTheVersionAndOpensItsLinks() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The version text must match the build's version name exactly.
        assertEquals("6.5.7", ((TextView) about.findViewById(R.id.tv_app_version)).getText().toString());
        Host.click(about.findViewById(R.id.tv_privacy_policy));
        assertEquals(about.getString(R.string.privacy_policy_link), shadowOf(about).getNextStartedActivity().getDataString());
        Host.click(about.findViewById(R.id.iv_icon_share));
        // The share button starts a chooser; the actual send intent rides inside it as
        // EXTRA_INTENT.
        Intent share = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(about.getString(R.string.share_text) + about.getString(R.string.gplay_free_location), share.getStringExtra(Intent.EXTRA_TEXT));
        Host.click(about.findViewById(R.id.iv_icon_gplay));
        // The store button is expected to open the store page of the app's own package.
        assertEquals("https://play.google.com/store/apps/details?id=com.cylerex.deradio", shadowOf(about).getNextStartedActivity().getDataString());
        // The social link icon must be visible, or the click below would prove nothing.
        assertEquals(View.VISIBLE, about.findViewById(R.id.iv_icon_fb).getVisibility());
        Host.click(about.findViewById(R.id.iv_icon_fb));
        assertEquals(about.getString(R.string.fb_link), shadowOf(about).getNextStartedActivity().getDataString());
        // A down event fed straight to onTouchEvent is expected to finish the about screen.
        about.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(about.isFinishing());
    }

    @Test
    public void menuOpensItsScreensAndLinksAndLogsEachAction() {
        MainActivity main = host.main();
        // The options menu exists only once setup has created it, which host.main ensures.
        Menu menu = shadowOf(main).getOptionsMenu();
        assertTrue(menu.findItem(R.id.action_translate).isVisible() && menu.findItem(R.id.action_get_pro).isVisible());
        shadowOf(main).clickMenuItem(R.id.action_about);
        assertEquals(AboutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        shadowOf(main).clickMenuItem(R.id.action_enhancements);
        assertEquals(ProductsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        shadowOf(main).clickMenuItem(R.id.action_get_pro);
        assertEquals("https://play.google.com/store/apps/details?id=com.cylerex.deradio.pro", shadowOf(main).getNextStartedActivity().getDataString());
        shadowOf(main).clickMenuItem(R.id.action_translate);
        assertEquals(main.getString(R.string.translation_form), shadowOf(main).getNextStartedActivity().getDataString());
        // Each menu action is expected in the EventTracker log; the whole log serves as the
        // assertion message, so a failure shows what was logged.
        String logged = ShadowLog.getLogsForTag("EventTracker").toString();
        assertTrue(logged, logged.contains(main.getString(R.string.fabric_action_enhancements)) && logged.contains("GetPro")
                && logged.contains(main.getString(R.string.fabric_action_translation)));
    }

    @Test
    public void bannersShowWhileAdsAreOnAndTheMainAreaHidesWhenRemoved() {
        LinearLayout ads = host.main().findViewById(R.id.ll_ad_layout);
        assertTrue(ads.getChildAt(0) instanceof AdView);
        // Storing the ads-removal flag as "1" before a second main screen is built is what
        // switches that screen to no banner.
        new PreferenceEntry("key_inapp_ads_removal", "1").save();
        ads = host.main().findViewById(R.id.ll_ad_layout);
        assertEquals(0, ads.getChildCount());
        // On the main screen the ad area is INVISIBLE, so it keeps its layout space, while the
        // products screen below removes it with GONE.
        assertEquals(View.INVISIBLE, ads.getVisibility());
        ProductsActivity products = Robolectric.buildActivity(ProductsActivity.class).setup().get();
        assertEquals(View.GONE, products.findViewById(R.id.ll_ad_layout).getVisibility());
    }

    @Test
    public void appOpenAdLoadsFirstThenShowsOnReturnFromFifteenLaunchesOnOncePerHour() {
        // Fifteen stored launches reach the threshold for the app-open ad; the sibling test uses
        // 14 to stay just below it.
        new PreferenceEntry("key_total_app_launches", "15").save();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Host.idle();
        // Right after the first start the hourly refresh is still due, so the ad was only loaded,
        // not shown.
        assertTrue(AppPreferences.instance.isRefreshDue(host.app));
        // Marks the player as loading, so after the return the play control is expected to stay
        // locked without a click listener.
        MediaPlayerService.isLoading = true;
        // Walks the screen through leaving and coming back; the return is where the ad may show.
        controller.pause().stop().restart().start().resume();
        Host.idle();
        // Once the ad has shown the refresh is no longer due, which is what limits it to once an
        // hour.
        assertFalse(AppPreferences.instance.isRefreshDue(host.app));
        assertFalse(controller.get().findViewById(R.id.iv_play_control).hasOnClickListeners());
        // The return is logged as the second resume.
        assertTrue(ShadowLog.getLogsForTag("EventTracker").toString().contains("app_resumed number=2"));
    }

    @Test
    public void noAppOpenAdBelowFifteenLaunches() {
        new PreferenceEntry("key_total_app_launches", "14").save();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.pause().stop().restart().start().resume();
        Host.idle();
        // With 14 launches the return shows nothing, so the refresh stays due.
        assertTrue(AppPreferences.instance.isRefreshDue(host.app));
    }

    @Test
    public void everyThirdStartWhileCastingAsksForTheRewardedAdWhichThenPlays() {
        MainActivity main = host.main();
        // The cast state is set on the shared CastContext of the same application the app reads
        // from.
        CastContext.getSharedInstance(host.app).setCastState(CastState.CONNECTED);
        // Two start-and-stop rounds make starts one and two; only the third start asks for the
        // rewarded ad.
        for (int i = 0; i < 2; i++) {
            play(main);
            host.runServices();
            play(main);
            host.runServices();
        }
        // The third start asks for the ad; it is shown as soon as it has loaded.
        main.findViewById(R.id.iv_play_control).performClick();
        assertFalse(main.getViewModel().isPlaying());
        main.onClickShowRewardedAd(null);
        // The request stays pending until the next runServices lets the ad load and its reward be
        // processed.
        assertTrue(main.getViewModel().isRewardedAdPending());
        host.runServices();
        assertFalse(main.getViewModel().isRewardedAdPending());
        // Once the reward is granted playback starts, and a toast explains the cast reward.
        assertTrue(main.getViewModel().isPlaying());
        assertEquals(main.getString(R.string.cast_reward_info), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noRewardedAdWhenNotCasting() {
        MainActivity main = host.main();
        // Three full rounds reach the third start, which would ask for the ad while casting;
        // without casting every start plays at once.
        for (int i = 0; i < 3; i++) {
            play(main);
            host.runServices();
            assertTrue(main.getViewModel().isPlaying());
            play(main);
            host.runServices();
        }
    }

    @Test
    public void castButtonChooserIntroAndNotificationToggle() {
        MainActivity main = host.main();
        assertNotNull(CastHelper.getCastContext(host.app));
        // The media route button is the cast menu item's action view, and clicking it opens a
        // route dialog.
        View button = shadowOf(main).getOptionsMenu().findItem(R.id.media_route_menu_item).getActionView();
        button.performClick();
        assertNotNull(ShadowDialog.getLatestDialog());
        ShadowDialog.getLatestDialog().dismiss();
        // After the route dialog is dismissed, moving to NOT_CONNECTED is expected to leave a
        // showing dialog as the latest one.
        CastContext.getSharedInstance(host.app).setCastState(CastState.NOT_CONNECTED);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        CastContext.getSharedInstance(host.app).setCastState(CastState.CONNECTED);
        // The toggle intent a cast media notification sends is fed straight into the receiver.
        Intent toggle = new Intent(MediaIntentReceiver.ACTION_TOGGLE_PLAYBACK);
        new CastMediaIntentReceiver().onReceive(host.app, toggle);
        host.runServices();
        // While connected, the first toggle starts the player service, as the running-services
        // list that Host fakes reports.
        assertTrue(AppUtils.isServiceRunning(MediaPlayerService.class));
        MediaPlayerService.isLoading = true;
        // While the player is still loading, a second toggle leaves the service running.
        new CastMediaIntentReceiver().onReceive(host.app, toggle);
        host.runServices();
        assertTrue(AppUtils.isServiceRunning(MediaPlayerService.class));
        MediaPlayerService.isLoading = false;
        // Once loading is over, the toggle stops the service.
        new CastMediaIntentReceiver().onReceive(host.app, toggle);
        host.runServices();
        assertFalse(AppUtils.isServiceRunning(MediaPlayerService.class));
    }

    @Test
    public void ratingIsAskedOnceDueAndALowOrHighRatingStopsIt() {
        // Runs once with a low rating of 2 stars and once with a high rating of 5; both are
        // expected to end the prompting.
        for (float stars : new float[] {2, 5}) {
            // The rating dialog's own preferences are cleared and seeded with 24 launches and a
            // "first" value of 1 so that the prompt comes up on this start.
            host.app.getSharedPreferences("rating_dialog", 0).edit().clear().putInt("launches", 24).putLong("first", 1).commit();
            host.main();
            AlertDialog rating = (AlertDialog) ShadowDialog.getLatestDialog();
            // The rating bar is found by walking the dialog's view tree.
            findRatingBar(rating.getWindow().getDecorView()).setRating(stars);
            // The positive button submits the chosen stars.
            rating.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Host.idle();
            assertFalse(com.a.b.e.a(host.app, 0, 0));
        }
    }

    /**
     * Depth-first search that returns the first RatingBar met, the view itself included, or null
     * when the tree holds none.
     */
    private static RatingBar findRatingBar(View view) {
        if (view instanceof RatingBar) {
            return (RatingBar) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            RatingBar bar = findRatingBar(((android.view.ViewGroup) view).getChildAt(i));
            if (bar != null) {
                return bar;
            }
        }
        return null;
    }

    @Test
    public void huaweiHintShowsUntilDoNotShowAgain() {
        // Faking the device manufacturer is what makes the main screen show the protected-apps
        // hint.
        ShadowBuild.setManufacturer("HUAWEI");
        host.main();
        assertEquals(host.app.getString(R.string.huawei_protected_dialog_text),
                Host.texts(Host.dialog().getWindow().getDecorView()).split(" \\| ")[1]);
        // The negative action is the do-not-show-again choice, and it sets a stored flag.
        Host.press(Host.dialog(), DialogAction.NEGATIVE);
        assertTrue(PreferenceEntry.Companion.isFlagSet("key_huawei_dialog_hidden"));
        // Resetting the shadow dialog record makes getLatestDialog return null unless the next
        // screen opens a new dialog.
        ShadowDialog.reset();
        host.main();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
