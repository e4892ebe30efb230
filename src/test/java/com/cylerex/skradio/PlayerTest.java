/*
 * Robolectric tests of playback on the main screen: start and stop, refusal without network, a
 * failing stream, changing radios by arrow and by swipe, the quality switch, the volume bar, the
 * stream title read from a local ICY server, the end of the status updater thread, and the radio
 * panel closing on stop. Each test takes a fresh Host. Starting playback is a click on the play
 * control followed by host.runServices, which lets the player service handle the request, and
 * host.playing then tells which stream URL the newest shadow player opened. The bundled default
 * radios supply the expected names and URLs by position.
 */
package com.cylerex.skradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.util.DataSource.toDataSource;

import android.content.Context;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import app.model.PreferenceEntry;

import com.cylerex.deradio.R;
import com.cylerex.skradio.Activities.MainActivity;
import com.cylerex.skradio.Models.Radio;
import com.cylerex.skradio.Services.MediaPlayerService;
import com.cylerex.skradio.Utils.AlarmScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    private final Host host = new Host();
    /**
     * The default radios in the order the pages show them, so index 0 is the page the screen opens
     * on.
     */
    private final List<Radio> bundled = Radio.getDefaultRadios();

    /**
     * The play icon keeps the id of its current animation drawable as its tag, which tells play
     * from stop without inspecting the drawable.
     */
    private static Object playIcon(MainActivity main) {
        return main.findViewById(R.id.iv_play_control_icon).getTag();
    }

    @Test
    public void playThenStop() {
        MainActivity main = host.main();
        Host.click(main.findViewById(R.id.iv_play_control));
        // Before the service has run, the status line shows the wait text.
        assertEquals(main.getString(R.string.please_wait), ((TextView) main.findViewById(R.id.tv_status_info)).getText().toString());
        host.runServices();
        assertTrue(main.getViewModel().isPlaying());
        // By default the low-quality URL plays; the quality test switches to the other one.
        assertEquals(toDataSource(bundled.get(0).getUrlLq()), host.playing());
        assertEquals(R.drawable.animation_play_to_stop, playIcon(main));
        // Loading is over once the stream has opened.
        assertFalse(MediaPlayerService.isLoading);

        // Stopping also works through the icon, not only through the control around it.
        Host.click(main.findViewById(R.id.iv_play_control_icon));
        host.runServices();
        assertFalse(main.getViewModel().isPlaying());
        assertEquals(R.drawable.animation_stop_to_play, playIcon(main));
        assertEquals("", ((TextView) main.findViewById(R.id.tv_status_info)).getText().toString());
    }

    @Test
    public void offlineStartIsRefusedAndKeepsThePlayIcon() {
        MainActivity main = host.main();
        host.offline();
        Host.click(main.findViewById(R.id.iv_play_control));
        assertEquals(main.getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());
        // No service start was even requested, and the icon still shows the play animation.
        assertNull(shadowOf(host.app).getNextStartedService());
        assertEquals(R.drawable.animation_stop_to_play, playIcon(main));
    }

    @Test
    public void failedStreamClearsLoadingAndUnlocksTheControls() {
        // Registering an IOException for the first radio's low-quality URL makes the shadow player
        // fail to open it.
        ShadowMediaPlayer.addException(toDataSource(bundled.get(0).getUrlLq()), new IOException("gone"));
        MainActivity main = host.main();
        Host.click(main.findViewById(R.id.iv_play_control));
        host.runServices();
        assertFalse(MediaPlayerService.isLoading);
        assertFalse(main.getViewModel().isPlaying());
        // The control gets its click listener back, so the user can try again.
        assertTrue(main.findViewById(R.id.iv_play_control).hasOnClickListeners());
        assertEquals(main.getString(R.string.radio_playback_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void arrowsAndSwipeChangeTheRadioAndRestartAPlayingOne() {
        MainActivity main = host.main();
        View left = main.findViewById(R.id.iv_arrow_left);
        View right = main.findViewById(R.id.iv_arrow_right);
        // On the first page nothing lies to the left, so the left arrow is hidden.
        assertEquals(View.INVISIBLE, left.getVisibility());
        Host.click(main.findViewById(R.id.iv_play_control));
        host.runServices();

        Host.click(right);
        host.runServices();
        assertEquals(bundled.get(1).getName(), Host.pageTitle(main));
        // Changing the page also stores the new radio's id for the alarm.
        assertEquals(bundled.get(1).getId(), AlarmScheduler.getSavedRadioId());
        // The running playback restarted on the new radio's stream.
        assertEquals(toDataSource(bundled.get(1).getUrlLq()), host.playing());
        assertEquals(View.VISIBLE, left.getVisibility());

        View pager = main.getPager();
        // A drag from 5 px inside the right edge through the middle to 5 px from the left edge,
        // within 100 ms, moves to the next page.
        long now = SystemClock.uptimeMillis();
        int y = pager.getHeight() / 2;
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, pager.getWidth() - 5, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, pager.getWidth() / 2f, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 5, y, 0));
        Host.idle();
        assertEquals(bundled.get(2).getName(), Host.pageTitle(main));
        // The test expects page 2 to be the last, so the right arrow hides.
        assertEquals(View.INVISIBLE, right.getVisibility());
    }

    @Test
    public void qualitySwitchKeepsTheChoiceAndRestartsOnTheOtherStream() {
        MainActivity main = host.main();
        Host.click(main.findViewById(R.id.iv_play_control));
        host.runServices();
        Host.click(main.findViewById(R.id.iv_quality));
        host.runServices();
        // The choice is kept as a stored preference flag.
        assertTrue(PreferenceEntry.Companion.isFlagSet("key_high_quality"));
        assertEquals(toDataSource(bundled.get(0).getUrlHq()), host.playing());
        // The content description now offers the way back to low quality.
        assertEquals(main.getString(R.string.accessibility_change_quality_to_low), main.findViewById(R.id.iv_quality).getContentDescription());
    }

    @Test
    public void volumeBarSetsTheMusicVolumeAndKeepsIt() {
        AudioManager audio = (AudioManager) host.app.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Starting at full volume makes the bar open at 100.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
        MainActivity main = host.main();
        SeekBar volume = main.findViewById(R.id.sb_volume_component);
        assertEquals(100, volume.getProgress());
        volume.setProgress(0);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        volume.setProgress(60);
        // The bar's percentage maps to a rounded share of the stream maximum; with a maximum of
        // 15, a value of 60 gives round(9.0) = 9.
        int expected = Math.round(0.6f * max);
        assertEquals(expected, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The stored volume is the device's volume step, not the bar's percentage.
        assertEquals(String.valueOf(expected), new PreferenceEntry("key_volume").getValue());
    }

    @Test
    public void statusLineShowsTheStreamTitle() throws Exception {
        // Port 0 picks a free port; the backlog of 1 and the loopback address keep the server to
        // this single local client.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            String url = "http://127.0.0.1:" + server.getLocalPort() + "/radio";
            // The server thread answers one connection with a title that stays "Artist - Song".
            Thread icy = new Thread(() -> Host.serveIcy(server, new AtomicReference<>("Artist - Song")));
            icy.start();
            // Saved before the screen is built; the checks below expect it to be the radio that
            // plays, with both URLs on the local server.
            MyApplication.companion.getDatabase().save(new Radio(0, "Local", url, url, false, true));
            MainActivity main = host.main();
            Host.click(main.findViewById(R.id.iv_play_control));
            host.runServices();
            Radio local = main.getViewModel().getCurrentRadio();
            // Until the reader gets the first block, the title is still the radio's name; this
            // waits up to 100 × 50 ms = 5 s.
            for (int i = 0; i < 100 && local.getStreamTitle().equals("Local"); i++) {
                Thread.sleep(50);
            }
            assertEquals("Artist - Song", local.getStreamTitle());
            // Waiting just over a second lets the screen's updater, which runs on its own thread,
            // post the new title before the main looper is idled.
            Thread.sleep(1100);
            Host.idle();
            assertEquals("Artist - Song", ((TextView) main.findViewById(R.id.tv_status_info)).getText().toString());

            Host.click(main.findViewById(R.id.iv_play_control));
            host.runServices();
            // Stopping resets the stream title to the radio's name.
            assertEquals("Local", local.getStreamTitle());
        }
    }

    @Test
    public void closingTheScreenEndsItsStatusUpdater() throws InterruptedException {
        // Threads alive before the screen is built, so that the updater can be found as the new
        // one.
        Set<Thread> threads = new HashSet<>(Thread.getAllStackTraces().keySet());
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        // The updater is the new thread whose class is nested in MainActivity; get() fails the
        // test when no such thread started.
        Thread updater = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> !threads.contains(t) && t.getClass().getEnclosingClass() == MainActivity.class)
                .findFirst().get();
        screen.destroy();
        // Waits up to 2 s for the thread to end after destroy.
        updater.join(2000);
        assertFalse(updater.isAlive());
    }

    @Test
    public void stoppingTheScreenClosesTheRadioPanel() {
        MainActivity main = host.main();
        // Clicking the toolbar opens the sliding radio panel.
        Host.click(main.findViewById(R.id.t_main_toolbar));
        assertTrue(((androidx.slidingpanelayout.widget.SlidingPaneLayout) main.findViewById(R.id.mspl_sliding_panel)).isOpen());
        // onStop is called directly, without the rest of the lifecycle, and must close the panel.
        main.onStop();
        assertFalse(((androidx.slidingpanelayout.widget.SlidingPaneLayout) main.findViewById(R.id.mspl_sliding_panel)).isOpen());
    }
}
