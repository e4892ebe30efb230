/*
 * Tests the home screen widget with the Robolectric widget manager, in its free and full layouts.
 * widget() sets the purchase flag for the full widget before creating the widget, so the layout
 * and the flag always agree, and it keeps the widget id in a field that the other helpers read.
 * press() clicks a button in the current widget view and runs the services it starts; the view is
 * read again each time because each update replaces it. Bundled radios come from
 * Radio.getDefaultRadios, and radio ids start at 1, so id n is bundled.get(n - 1).
 */
package com.cylerex.skradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.PreferenceEntry;

import com.cylerex.deradio.R;
import com.cylerex.skradio.Activities.ProductsActivity;
import com.cylerex.skradio.Models.Radio;
import com.cylerex.skradio.Services.MediaPlayerService;
import com.cylerex.skradio.UI.HomeWidgetProvider;
import com.cylerex.skradio.Utils.AlarmScheduler;
import com.cylerex.skradio.Utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    private final Host host = new Host();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(host.app));
    private final List<Radio> bundled = Radio.getDefaultRadios();
    /**
     * Id of the widget made by the last widget() call; press(), radioName() and playIcon() all
     * read it.
     */
    private int widget;

    private View widget(boolean full) {
        new PreferenceEntry("key_inapp_full_widget", full ? "1" : "0").save();
        // As on a device, each update replaces the whole widget view.
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
        widget = widgets.createWidget(HomeWidgetProvider.class, full ? R.layout.full_home_widget : R.layout.free_home_widget);
        return widgets.getViewFor(widget);
    }

    private void press(int button) {
        Host.click(widgets.getViewFor(widget).findViewById(button));
        host.runServices();
    }

    private String radioName() {
        return ((TextView) widgets.getViewFor(widget).findViewById(R.id.tv_radio_name)).getText().toString();
    }

    /**
     * Returns the drawable resource the play button was created from, which tells the play icon
     * from the stop icon.
     */
    private int playIcon() {
        return shadowOf(((ImageView) widgets.getViewFor(widget).findViewById(R.id.b_play_radio)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void freeWidgetShowsTheSavedRadioAndLockedButtonsOpenTheProduct() {
        // Id 2 is the second bundled radio, bundled.get(1).
        AlarmScheduler.saveRadioId(host.app, 2);
        View view = widget(false);
        assertEquals(bundled.get(1).getName(), radioName());
        // In the free layout the locked buttons open the products screen on the full_widget
        // product.
        Host.click(view.findViewById(R.id.iv_locked_buttons));
        Intent products = shadowOf(host.app).getNextStartedActivity();
        assertEquals(ProductsActivity.class.getName(), products.getComponent().getClassName());
        assertEquals("full_widget", products.getStringExtra(host.app.getString(R.string.key_first_inapp_item)));
    }

    @Test
    public void fullWidgetPlaysAndStopsAndItsButtonFollowsThePlayer() {
        widget(true);
        // With no radio saved, the widget shows the first bundled radio.
        assertEquals(bundled.get(0).getName(), radioName());
        assertEquals(R.drawable.widget_play_icon, playIcon());
        press(R.id.b_play_radio);
        assertTrue(AppUtils.isServiceRunning(MediaPlayerService.class));
        assertEquals(R.drawable.widget_stop_icon, playIcon());
        assertEquals(bundled.get(0).getName(), radioName());
        // The next button has to keep its click listener after the view has been rebuilt during
        // playback.
        assertTrue(widgets.getViewFor(widget).findViewById(R.id.b_next_radio).hasOnClickListeners());
        press(R.id.b_play_radio);
        assertFalse(AppUtils.isServiceRunning(MediaPlayerService.class));
        assertEquals(R.drawable.widget_play_icon, playIcon());

        // Offline, play shows a toast and starts no service.
        host.offline();
        press(R.id.b_play_radio);
        assertEquals(host.app.getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());
        assertFalse(AppUtils.isServiceRunning(MediaPlayerService.class));
    }

    @Test
    public void previousAndNextCycleTheFavouritesAndWrapAtBothEnds() {
        for (Radio radio : bundled) {
            // Radios 1 and 3 become favourites and radio 2 does not, so the cycle is 1, 3.
            radio.setFavourite(radio.getId() != 2);
            MyApplication.companion.getDatabase().save(radio);
        }
        AlarmScheduler.saveRadioId(host.app, 1);
        widget(true);
        press(R.id.b_play_radio);
        press(R.id.b_next_radio);
        assertEquals(bundled.get(2).getName(), radioName());
        assertEquals(3, AlarmScheduler.getSavedRadioId());
        // The player is playing the low-quality stream of the radio selected next.
        assertEquals(org.robolectric.shadows.util.DataSource.toDataSource(bundled.get(2).getUrlLq()), host.playing());
        press(R.id.b_next_radio);
        // Next from radio 3 wraps to radio 1, and previous from 1 wraps back to 3.
        assertEquals(bundled.get(0).getName(), radioName());
        press(R.id.b_prev_radio);
        assertEquals(bundled.get(2).getName(), radioName());

        // A saved radio that is no favourite joins the cycle at its end.
        AlarmScheduler.saveRadioId(host.app, 2);
        // The cycle becomes 1, 3, 2, so next from 2 wraps to 1.
        press(R.id.b_next_radio);
        assertEquals(bundled.get(0).getName(), radioName());

        // Stopped, the buttons still work after a change.
        press(R.id.b_play_radio);
        press(R.id.b_prev_radio);
        // From radio 1, two steps back over 1, 3 pass through 3 and return to 1.
        press(R.id.b_prev_radio);
        assertEquals(bundled.get(0).getName(), radioName());
    }

    @Test
    public void loadingRemovesEveryClickTargetUntilItFinishes() {
        widget(true);
        // While loading, the widget drops the click listeners of its buttons.
        host.app.sendBroadcast(new Intent(MediaPlayerService.ACTION_LOADING_STARTED).setPackage(host.app.getPackageName()));
        Host.idle();
        assertFalse(widgets.getViewFor(widget).findViewById(R.id.b_play_radio).hasOnClickListeners());
        assertFalse(widgets.getViewFor(widget).findViewById(R.id.b_next_radio).hasOnClickListeners());
        // A finish without EXTRA_LOADED set to true leaves the buttons inactive.
        host.app.sendBroadcast(new Intent(MediaPlayerService.ACTION_LOADING_FINISHED).setPackage(host.app.getPackageName()));
        Host.idle();
        assertFalse(widgets.getViewFor(widget).findViewById(R.id.b_play_radio).hasOnClickListeners());
        // Only a finish that reports the stream as loaded brings the click listeners back.
        host.app.sendBroadcast(new Intent(MediaPlayerService.ACTION_LOADING_FINISHED).setPackage(host.app.getPackageName())
                .putExtra(MediaPlayerService.EXTRA_LOADED, true));
        Host.idle();
        assertTrue(widgets.getViewFor(widget).findViewById(R.id.b_play_radio).hasOnClickListeners());
    }
}
