/*
 * Checks the launcher's first run end to end. The launcher queues the ad SDK's splash activity,
 * and a tap on its skip label finishes it. The launcher then holds the discovery fragment, whose
 * group labels arrive from the local movie server.
 */
package com.movie.beauty.ui.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.movie.beauty.ui.fragment.found.FoundFragment;
import com.selrarel.media.StartSDK;
import com.selrarel.media.activity.SplashActivity;
import com.selrarel.media.control.RequestHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import adserver.AdServer;
import movieserver.MovieServer;

import static com.movie.beauty.TestSupport.findText;
import static com.movie.beauty.TestSupport.startMovieServer;
import static com.movie.beauty.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    private MovieServer movieServer;
    private AdServer adServer;

    /**
     * Both servers are fields so they are stopped here even when an assertion fails mid-test.
     */
    @After
    public void tearDown() {
        movieServer.stop();
        adServer.stop();
    }

    @Test
    public void splashAdEndsThenDiscoveryGroupsShow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        movieServer = startMovieServer();
        adServer = AdServer.start(0);
        // Points the ad SDK's static server URL at the local ad stub on its free port.
        RequestHelper.AD_SERVER = adServer.url();
        StartSDK.hasPermission = false;
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        LauncherActivity launcher = Robolectric.setupActivity(LauncherActivity.class);
        // Polled, with the main looper idled each round, until the launcher has recorded a started
        // activity.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent splashIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splashIntent.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
        View root = splash.getWindow().getDecorView();
        findText(root, "跳过").performClick();
        // Finishing happens inside the click, with no looper run needed.
        assertTrue(splash.isFinishing());

        // Lets queued main-thread work run before the launcher's page container is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(launcher.getSupportFragmentManager().findFragmentById(com.movie.beauty.R.id.page_container)
                instanceof FoundFragment);
        ViewGroup screen = (ViewGroup) launcher.getWindow().getDecorView();
        // The label comes from server data, so it is polled for instead of asserted at once.
        waitFor(() -> findText(screen, "影视资讯") != null);
    }
}
