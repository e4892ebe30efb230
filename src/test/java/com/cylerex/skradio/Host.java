/*
 * Test fixture shared by the Robolectric tests. Building one swaps the app's lazily created
 * database for a new one on this test's application, resets the player service's static flags,
 * makes every media source open at once and records each shadow player. runServices stands in for
 * the system: it drains started and stopped service requests and drives a single
 * MediaPlayerService instance through create, start command and destroy, mirroring its state into
 * ActivityManager. The static helpers idle the main looper, read texts out of view trees, find
 * radio rows and dialogs, and serve a fake ICY stream over a socket.
 */
package com.cylerex.skradio;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cylerex.deradio.R;
import com.cylerex.skradio.Activities.MainActivity;
import com.cylerex.skradio.Services.MediaPlayerService;

import database.DatabaseHelper;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * The host's part in tests: a fresh database per test, media the shadow player can open, and the
 * player service run as Android would run it.
 */
public class Host {

    /**
     * The application of the current test, which the rebuilt database is bound to.
     */
    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * The single running player service, or null while the fake system counts it as stopped.
     */
    private ServiceController<MediaPlayerService> player;
    /**
     * Every shadow player created during the test, in order of creation; playing reads the last
     * one.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    public Host() {
        // The app keeps its database for the whole process; each test is a new process here.
        try {
            // The application keeps its database in a Kotlin Lazy, and its private fields are
            // rewritten so that the next access builds a new helper.
            Lazy<DatabaseHelper> lazy = MyApplication.getDatabaseLazy();
            Field value = lazy.getClass().getDeclaredField("_value");
            Field initializer = lazy.getClass().getDeclaredField("initializer");
            value.setAccessible(true);
            initializer.setAccessible(true);
            // A helper built by an earlier test is closed first, so its open connection does not
            // outlive that test.
            if (lazy.isInitialized()) {
                lazy.getValue().close();
            }
            // Putting Kotlin's uninitialized marker back makes isInitialized false again, so the
            // next getValue calls the initializer.
            value.set(lazy, Class.forName("kotlin.UNINITIALIZED_VALUE").getField("INSTANCE").get(null));
            // The new initializer binds the helper to this test's application context.
            initializer.set(lazy, (Function0<DatabaseHelper>) () -> new DatabaseHelper(app));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // These flags are static and would otherwise carry one test's player state into the next.
        MediaPlayerService.isLoading = false;
        MediaPlayerService.restartRequested = false;
        // Every stream opens at once; a test makes one fail with ShadowMediaPlayer.addException.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(0, 0));
        // Keeps each player's shadow so tests can check which data source it was given.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /**
     * The stream the newest player opened.
     */
    public DataSource playing() {
        // Throws IndexOutOfBoundsException when no player has been created yet.
        return players.get(players.size() - 1).getDataSource();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void offline() {
        // Removing the active network stands in for having no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    public MainActivity main() {
        // visible() attaches the window so that views get real sizes, which the swipe test needs
        // for the pager's width and height.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        idle();
        return main;
    }

    public static String pageTitle(MainActivity main) {
        // Reads the first text view inside the pager's first child view.
        return ((TextView) ((ViewGroup) main.getPager().getChildAt(0)).getChildAt(0)).getText().toString();
    }

    /**
     * Starts and stops the player service the way the system would for what the app asked.
     */
    public void runServices() {
        // Repeats until a whole pass neither stops nor starts anything, because a start command
        // can post work that asks for the next change.
        for (boolean changed = true; changed; ) {
            idle();
            // Takes one recorded stopService request; any further ones are picked up in later
            // passes.
            boolean stop = shadowOf(app).getNextStoppedService() != null;
            changed = stop;
            // A stop request and the service stopping itself both tear down the current instance;
            // the field is cleared before destroy so that instance is not used again.
            if (player != null && (stop || shadowOf(player.get()).isStoppedBySelf())) {
                ServiceController<MediaPlayerService> stopped = player;
                player = null;
                setRunning(false);
                stopped.destroy();
                changed = true;
            }
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                if (player == null) {
                    // Only the first intent creates the service; later intents reach the same
                    // instance, like repeated startService calls.
                    player = Robolectric.buildService(MediaPlayerService.class, intent).create();
                    setRunning(true);
                }
                // Every command is delivered with flags 0 and start id 1.
                player.withIntent(intent).startCommand(0, 1);
                changed = true;
            }
        }
    }

    private void setRunning(boolean running) {
        // Listing the service among ActivityManager's running services lets code that asks the
        // system which services run see this fake state.
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, MediaPlayerService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(running ? Collections.singletonList(info) : Collections.emptyList());
    }

    /**
     * Idles the main thread until the condition holds, for work that comes back from a thread.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds of 20 ms, about 2 seconds; it returns without failing when the
        // condition never holds, so callers assert afterwards.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
    }

    /**
     * The visible texts under a view, joined with " | ".
     */
    public static String texts(View view) {
        // INVISIBLE and GONE views add nothing, their children included.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        // A view that is neither a text view nor a group yields an empty string.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = texts(((ViewGroup) view).getChildAt(i));
            if (!text.isEmpty()) {
                // Empty child results are skipped, so separators stand only between real texts, as
                // in "A | B" rather than "A |  | B".
                all.append(all.length() > 0 ? " | " : "").append(text);
            }
        }
        return all.toString();
    }

    /**
     * The radio list's rows as their texts.
     */
    public static List<String> rows(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.rv_radios);
        List<String> rows = new ArrayList<>();
        // Every adapter position must already have a laid-out view holder, since
        // findViewHolderForAdapterPosition returns null for the others.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(texts(list.findViewHolderForAdapterPosition(i).itemView));
        }
        return rows;
    }

    public static View row(MainActivity main, int position) {
        return ((RecyclerView) main.findViewById(R.id.rv_radios)).findViewHolderForAdapterPosition(position).itemView;
    }

    public static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    public static void press(MaterialDialog dialog, DialogAction action) {
        dialog.getActionButton(action).performClick();
        // Idling after the click lets the work it posted to the main looper finish before the test
        // checks anything.
        idle();
    }

    public static void click(View view) {
        view.performClick();
        idle();
    }

    /**
     * A radio stream for the metadata reader: ICY blocks announcing whatever the title holds.
     */
    public static void serveIcy(ServerSocket server, AtomicReference<String> title) {
        try (Socket client = server.accept()) {
            OutputStream out = client.getOutputStream();
            // An icy-metaint of 8 tells the reader that a metadata block follows every 8 audio
            // bytes.
            out.write("HTTP/1.0 200 OK\r\nContent-Type: audio/mpeg\r\nicy-metaint: 8\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            while (true) {
                // A metadata block is a length byte of 4, meaning 4 × 16 = 64 bytes, followed by
                // the text padded with zeros; "StreamTitle='Artist - Song';" fills 28 of them.
                byte[] meta = new byte[64];
                // The title is read again on each round, so a test can change it while the stream
                // runs; text longer than 64 bytes does not fit the block.
                byte[] text = ("StreamTitle='" + title.get() + "';").getBytes(StandardCharsets.UTF_8);
                System.arraycopy(text, 0, meta, 0, text.length);
                out.write(new byte[8]);
                out.write(4);
                out.write(meta);
                out.flush();
                // One block goes out every 100 ms.
                Thread.sleep(100);
            }
        } catch (IOException | InterruptedException e) {
            // The player hung up.
        }
    }
}
