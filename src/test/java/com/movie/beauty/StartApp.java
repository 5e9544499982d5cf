/*
 * Boots the whole app in Robolectric against two local stub servers and dumps what the user would
 * see. start drives the flow: it takes the splash intent the launcher queued, through
 * waitForStartedActivity, and builds that activity by hand. It lets the splash finish on its own,
 * then prints the launcher's texts with printTexts and draws its decor view into a PNG. A finally
 * block stops both servers whatever fails in between.
 */
package com.movie.beauty;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.movie.beauty.ui.activity.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import adserver.AdServer;
import movieserver.MovieServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): runs the app under Robolectric from its launcher activity with the two
 * servers of stubs/ on their default ports, lets the splash ad count down, then prints the visible texts of
 * the discovery page and saves a screenshot to target/start-screen.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MovieServer movieServer = MovieServer.start(8090);
        AdServer adServer = AdServer.start(8091);
        // Granted before the launcher is created, so its startup already finds the storage
        // permission held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        try {
            LauncherActivity launcher = Robolectric.setupActivity(LauncherActivity.class);
            // Robolectric records started activities instead of launching them, so the splash is
            // built from the recorded intent, which keeps its extras.
            Intent splashIntent = waitForStartedActivity();
            Activity splash = Robolectric.buildActivity(
                    Class.forName(splashIntent.getComponent().getClassName()).asSubclass(Activity.class), splashIntent)
                    .setup().get();
            System.out.println("== " + splash.getClass().getSimpleName());
            printTexts(splash.getWindow().getDecorView());
            // There is no skip tap here: the splash is left to count down, with 15 s allowed
            // instead of the default 10 s.
            TestSupport.waitFor(splash::isFinishing, 15000);
            View screen = launcher.getWindow().getDecorView();
            TestSupport.waitFor(() -> TestSupport.findText(screen, "影视资讯") != null);
            System.out.println("== " + launcher.getClass().getSimpleName());
            printTexts(screen);
            File png = new File("target/start-screen.png");
            // Sized from the laid-out decor view; Bitmap.createBitmap throws if either size is
            // zero.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png.getAbsolutePath());
        } finally {
            movieServer.stop();
            adServer.stop();
        }
    }

    /**
     * peekNextStartedActivity only looks, so the wait does not consume the intent;
     * getNextStartedActivity then removes it and returns it.
     */
    private static Intent waitForStartedActivity() throws Exception {
        TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void printTexts(View view) {
        // A hidden view ends the walk for its whole subtree, so texts of gone views are not
        // printed; output is depth-first in child order.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
