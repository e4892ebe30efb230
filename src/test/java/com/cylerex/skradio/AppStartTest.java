/*
 * Robolectric tests of app start: the launcher intent through the splash into the main screen, the
 * splash with no network, and a second launcher copy started over a running task. Each test builds
 * a Host first, which gives it a fresh database. The private passSplash step moves the main
 * looper's clock past the splash delay and then reads which activity the splash started.
 */
package com.cylerex.skradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.model.PreferenceEntry;

import com.cylerex.deradio.R;
import com.cylerex.skradio.Activities.MainActivity;
import com.cylerex.skradio.Activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private final Host host = new Host();
    private final Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

    private Intent passSplash(SplashActivity splash) {
        // Two seconds of fake clock exceed the 1500 ms splash delay, so the delayed proceed
        // callback runs inside this call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Returns null when nothing was started, which the task-root test relies on.
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void launcherOpensMainScreenOnFirstRadio() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        assertEquals(splash.getString(R.string.splash_info), ((TextView) splash.findViewById(R.id.tv_splash_info)).getText().toString());
        Intent next = passSplash(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // After one pass the launch counter reads "1", so the splash raised it exactly once in the
        // fresh database.
        assertEquals("1", new PreferenceEntry("key_total_app_launches").getValue());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The main screen opens on the first bundled radio's page.
        assertEquals("Deutschlandfunk", Host.pageTitle(main));
    }

    @Test
    public void offlineSplashSaysSoThenOpensMainScreen() {
        host.offline();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        Intent next = passSplash(splash);
        assertEquals(splash.getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void secondLauncherCopyOverRunningTaskFinishesAtOnce() {
        ActivityController<SplashActivity> copy = Robolectric.buildActivity(SplashActivity.class, launcher);
        // Not being task root makes this copy look like a launcher start over a task that is
        // already running.
        shadowOf(copy.get()).setIsTaskRoot(false);
        copy.create();
        assertTrue(copy.get().isFinishing());
        // Android destroys an activity that finishes in onCreate without starting it.
        copy.destroy();
        // Even with the clock advanced no activity is started, so no delayed proceed outlived the
        // early finish.
        assertNull(passSplash(copy.get()));
    }
}
