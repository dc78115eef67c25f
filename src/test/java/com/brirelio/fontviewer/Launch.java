/*
 * Runs the Screen test through JUnit from a main method so that MainActivity's first screen is
 * rendered to a PNG file. main prints the trace of each failure and exits with 0 only when the run
 * succeeded. Screen grants storage, starts MainActivity, lays its window out at 480 by 800 pixels
 * and draws it into a bitmap that is written under target.
 */
package com.brirelio.fontviewer;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs MainActivity in its host, Robolectric, with the storage permission granted,
 * draws the screen into target/main-screen.png and prints its path.
 * mvn -q test-compile exec:java -Dexec.mainClass=com.brirelio.fontviewer.Launch -Dexec.classpathScope=test
 */
public class Launch {
    public static void main(String[] args) {
        // Set before runClasses so the runner sees it when it starts. With false, Robolectric does
        // not use its pre-instrumented android jars.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Screen.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Robolectric leaves non-daemon threads behind, which exec:java would wait for.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Screen {
        @Test
        public void draw() throws Exception {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            View root = activity.getWindow().getDecorView();
            // Exact specs force the window to 480 by 800 whatever the emulated screen is, matching
            // the bitmap so the whole decor view fits it.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File out = new File("target", "main-screen.png").getAbsoluteFile();
            // target may not exist yet. mkdirs creates it and does nothing when it is already
            // there.
            out.getParentFile().mkdirs();
            try (OutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("Main screen drawn to " + out);
        }
    }
}
