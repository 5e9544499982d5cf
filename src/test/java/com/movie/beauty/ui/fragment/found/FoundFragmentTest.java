/*
 * Opens the found page in PageContainerActivity and checks its load states and the target of each
 * entry. One test begins with an unreachable server to reach the error view, then retries once a
 * movie server is up. The other waits for the groups to load, clicks an entry of each open type,
 * and checks the intent it produces or the activity that intent builds. server holds the running
 * server so tearDown can stop it.
 */
package com.movie.beauty.ui.fragment.found;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.movie.beauty.R;
import com.movie.beauty.constant.AppServerUrl;
import com.movie.beauty.lib.MultiStateView;
import com.movie.beauty.manager.PageSwitcher;
import com.movie.beauty.meinv.MainActivity;
import com.movie.beauty.ui.activity.dongtu.DongtuMainActivity;
import com.movie.beauty.ui.activity.video.VideoMainActivity;
import com.movie.beauty.ui.fragment.search.FoundDetailFragment;
import com.movie.beauty.x5blink.X5WebView;
import com.movie.beauty.ui.activity.PageContainerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import movieserver.MovieServer;

import static com.movie.beauty.TestSupport.findText;
import static com.movie.beauty.TestSupport.startMovieServer;
import static com.movie.beauty.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FoundFragmentTest {

    private MovieServer server;

    @After
    public void tearDown() {
        // server is still null when a test fails before starting one.
        if (server != null) {
            server.stop();
        }
    }

    private PageContainerActivity openFound() {
        Intent intent = new Intent().putExtra(PageSwitcher.EXTRA_PAGE_ID, PageSwitcher.PAGE_FOUND);
        ActivityController<PageContainerActivity> c = Robolectric.buildActivity(PageContainerActivity.class, intent);
        return c.setup().get();
    }

    @Test
    public void failedLoadShowsErrorAndRetryLoadsTheGroups() throws Exception {
        // A server is started on a free port and stopped at once, so the base URL points at a port
        // that refuses connections and the first load fails.
        MovieServer down = MovieServer.start(0);
        AppServerUrl.setServer(down.baseUrl());
        down.stop();
        final PageContainerActivity activity = openFound();
        final MultiStateView state = activity.findViewById(R.id.stateView);
        waitFor(() -> state.getViewState() == MultiStateView.VIEW_STATE_ERROR);

        server = startMovieServer();
        activity.findViewById(R.id.tvRetry).performClick();
        // Retry shows the loading view synchronously, before any reply arrives; the content view
        // and the group titles appear only after the request completes, hence the waits.
        assertEquals(MultiStateView.VIEW_STATE_LOADING, state.getViewState());
        waitFor(() -> state.getViewState() == MultiStateView.VIEW_STATE_CONTENT);
        View root = activity.getWindow().getDecorView();
        waitFor(() -> findText(root, "影视资讯") != null);
        assertNotNull(findText(root, "栏目"));
    }

    /**
     * Clicks the parent of the view that shows entry, because the label's container is what takes
     * the click. It returns the intent that click started, or null if none was started.
     */
    private Intent click(PageContainerActivity activity, String entry) {
        ((View) findText(activity.getWindow().getDecorView(), entry).getParent()).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachOpenTypeRoutesItsEntry() throws Exception {
        server = startMovieServer();
        PageContainerActivity activity = openFound();
        waitFor(() -> findText(activity.getWindow().getDecorView(), "小游戏") != null);

        // Open type 1 leads to page id 256, with the entry's URL under url in the args bundle;
        // type 3 leads to page 29, which the container shows as FoundDetailFragment.
        Intent web = click(activity, "影视资讯"); // url_open_type "1"
        assertEquals(256, web.getIntExtra(PageSwitcher.EXTRA_PAGE_ID, 0));
        assertEquals(server.baseUrl() + "/page/news", web.getBundleExtra(PageSwitcher.EXTRA_ARGS).getString("url"));
        Intent game = click(activity, "小游戏"); // "3"
        assertEquals(29, game.getIntExtra(PageSwitcher.EXTRA_PAGE_ID, 0));
        assertEquals(server.baseUrl() + "/page/game", game.getBundleExtra(PageSwitcher.EXTRA_ARGS).getString("url"));
        PageContainerActivity gamePage = Robolectric.buildActivity(PageContainerActivity.class, game).setup().get();
        assertTrue(gamePage.getPage() instanceof FoundDetailFragment);

        // Type 2 entries each start their own native activity: the first label below starts
        // MainActivity, the next VideoMainActivity and the last DongtuMainActivity.
        Intent section = click(activity, "美女"); // "2", id 8
        assertEquals(MainActivity.class.getName(), section.getComponent().getClassName());
        assertEquals(VideoMainActivity.class.getName(), click(activity, "视频").getComponent().getClassName());
        assertEquals(DongtuMainActivity.class.getName(), click(activity, "动图").getComponent().getClassName());
        // Building MainActivity from the section intent shows that the section's page URL is
        // loaded in its X5WebView, read through the wrapped WebView's shadow.
        MainActivity meinv = Robolectric.buildActivity(MainActivity.class, section).setup().get();
        X5WebView x5 = meinv.findViewById(R.id.webview_search_result);
        assertEquals(server.baseUrl() + "/page/meinv", shadowOf((WebView) x5.getView()).getLastLoadedUrl());
    }
}
