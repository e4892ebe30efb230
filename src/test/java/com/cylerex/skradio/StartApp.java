/*
 * Launches the app the way the launcher would, then prints the texts of the main screen and saves
 * it as an image to look at by hand. It asserts nothing, so it fails only when something throws.
 * The native graphics mode and the fixed 360×720 dp screen make the drawn picture match a real
 * layout.
 */
package com.cylerex.skradio;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cylerex.deradio.R;
import com.cylerex.skradio.Activities.MainActivity;
import com.cylerex.skradio.Activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as Android does: the launcher opens the splash, the splash opens the main screen.
 * Prints what the main screen shows and saves a picture of it to target/main-screen.png.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Moves the main looper clock ahead three seconds so that a start the splash posts with a
        // delay has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Robolectric does not launch the next activity on its own, so the main screen is built
        // from the intent the splash started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Radio:  " + Host.texts(main.getPager()));
        System.out.println("Status: " + ((TextView) main.findViewById(R.id.tv_status_info)).getText());
        System.out.println("Alarm:  " + ((TextView) main.findViewById(R.id.tv_alarm_text)).getText());
        System.out.println("Timer:  " + ((TextView) main.findViewById(R.id.tv_timer_text)).getText());
        for (String row : Host.rows(main)) {
            System.out.println("List:   " + row);
        }

        View screen = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which is only non-zero because the
        // activity was made visible.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist
        // or opening the stream throws.
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getAbsolutePath());
    }
}
