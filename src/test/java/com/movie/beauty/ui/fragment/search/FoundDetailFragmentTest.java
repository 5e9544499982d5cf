/*
 * Opens the found detail page on a news URL from a local movie server and checks its web controls.
 * setUp builds the page and keeps its WebView and that view's shadow. The shadow loads nothing, so
 * the tests supply history entries and page titles themselves, then check the header, the back and
 * forward buttons, the back key and the share dialog.
 */
package com.movie.beauty.ui.fragment.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.movie.beauty.R;
import com.movie.beauty.manager.PageSwitcher;
import com.movie.beauty.ui.activity.PageContainerActivity;
import com.movie.beauty.x5blink.X5WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import movieserver.MovieServer;

import static com.movie.beauty.TestSupport.startMovieServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FoundDetailFragmentTest {

    private MovieServer server;
    private PageContainerActivity activity;
    private WebView web;
    private ShadowWebView shadow;

    @Before
    public void setUp() throws Exception {
        server = startMovieServer();
        Bundle args = new Bundle();
        args.putString("url", server.baseUrl() + "/page/news");
        Intent intent = new Intent().putExtra(PageSwitcher.EXTRA_PAGE_ID, PageSwitcher.PAGE_FOUND_DETAIL)
                .putExtra(PageSwitcher.EXTRA_ARGS, args);
        activity = Robolectric.buildActivity(PageContainerActivity.class, intent).setup().get();
        // getView returns the platform WebView inside X5WebView, whose Robolectric shadow records
        // loads and history.
        web = (WebView) ((X5WebView) activity.findViewById(R.id.webview_search_result)).getView();
        shadow = shadowOf(web);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Calls the page's own WebChromeClient as a real load would; the header title, and the share
     * message checked below, get the page title this way.
     */
    private void title(String t) {
        shadow.getWebChromeClient().onReceivedTitle(web, t);
    }

    @Test
    public void backAndForwardFollowTheHistory() {
        String news = server.baseUrl() + "/page/news", game = server.baseUrl() + "/page/game";
        assertEquals(news, shadow.getLastLoadedUrl());
        shadow.pushEntryToHistory(news); // Robolectric's WebView keeps no history by itself
        title("影视资讯");
        assertEquals("影视资讯", ((TextView) activity.findViewById(R.id.head_title)).getText().toString());
        web.loadUrl(game);
        shadow.pushEntryToHistory(game);
        title("小游戏");
        ImageButton forward = activity.findViewById(R.id.btnForward);
        // At the newest history entry there is nothing to go forward to, so the forward button is
        // not clickable.
        assertFalse(forward.isClickable());

        activity.findViewById(R.id.btnBack).performClick();
        assertEquals(news, web.getUrl());
        // After going back, the title callback is repeated as a real load of the older page would
        // do it, and forward is then clickable.
        title("影视资讯");
        assertTrue(forward.isClickable());
        forward.performClick();
        assertEquals(game, web.getUrl());

        // The back key steps back one page and keeps the page open; with no history left it closes.
        activity.onBackPressed();
        assertEquals(news, web.getUrl());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sharingAPlatformReachesTheListener() {
        title("影视资讯");
        activity.findViewById(R.id.btnShare).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView platforms = dialog.getListView();
        // The share dialog lists four platforms. Clicking the first one logs under tag dev, and
        // that message must hold the success text, the page URL and the title set above; the log
        // is the assertion message, so a failure shows it.
        assertEquals(4, platforms.getAdapter().getCount());
        platforms.performItemClick(platforms.getAdapter().getView(0, null, platforms), 0, 0);
        String log = ShadowLog.getLogsForTag("dev").get(0).msg;
        assertTrue(log, log.contains("分享成功") && log.contains(server.baseUrl() + "/page/news")
                && log.contains("影视资讯"));
    }
}
