/*
 * Finds the launcher activity by resolving a MAIN/LAUNCHER intent limited to this package. It then
 * builds each screen with Robolectric, lets five seconds of main-looper time pass, and takes the
 * activity that screen started as the next one. The loop ends when a screen starts nothing or
 * after ten screens, and the last screen built is the one drawn.
 */
package com.weltalin.rangolidesign;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app under Robolectric, its host here (not a test; see README): launches the
 * manifest's launcher, runs the main looper and follows each screen that starts the next, then
 * prints the screen that shows and saves a picture of it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // resolveActivity returns null when the manifest has no launcher activity, and this line
        // then throws.
        intent.setClassName(app, app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        Activity screen = null;
        for (int hops = 0; intent != null && hops < 10; hops++) {
            screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            System.out.println("Started " + screen.getClass().getSimpleName());
            // Five seconds of looper time let timed work the screen posted, such as a delayed
            // start of the next screen, run before the started activity is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            intent = shadowOf(screen).getNextStartedActivity();
        }
        System.out.println("Showing " + screen.getClass().getSimpleName());
        View decor = screen.getWindow().getDecorView();
        // Native graphics mode makes draw() really paint, so the PNG shows the rendered screen.
        Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(picture));
        File file = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file.getAbsolutePath());
    }
}
