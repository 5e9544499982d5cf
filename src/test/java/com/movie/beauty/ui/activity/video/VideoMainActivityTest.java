/*
 * Exercises the video section against the local movie server, switching AppServerUrl between it
 * and a dead address to force failures. openWithTabs drives the state view's Retry until the type
 * tabs exist, and firstPage waits for the first tab's list. The tests then page that list, fail
 * and retry a later page, and open the detail page. AppServerUrl is static, so each test starts
 * from setUp pointing it at the live server.
 */
package com.movie.beauty.ui.activity.video;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.movie.beauty.R;
import com.movie.beauty.constant.AppServerUrl;
import com.movie.beauty.lib.MultiStateView;
import com.movie.beauty.manager.DefaultSharePrefManager;
import com.movie.beauty.manager.PageSwitcher;
import com.movie.beauty.ui.activity.PageContainerActivity;
import com.movie.beauty.ui.adapter.base.LoadMoreRecylerAdatper;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import movieserver.MovieServer;

import static com.movie.beauty.TestSupport.startMovieServer;
import static com.movie.beauty.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoMainActivityTest {

    private MovieServer server;
    private String deadServer;

    @Before
    public void setUp() throws Exception {
        // Starting a server and stopping it at once yields a base URL on which nothing listens, so
        // requests there fail to connect.
        MovieServer down = MovieServer.start(0);
        deadServer = down.baseUrl();
        down.stop();
        server = startMovieServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The video section after a Retry that built the tabs (a failed Retry first, if asked). */
    private VideoMainActivity openWithTabs(boolean failFirst) throws Exception {
        VideoMainActivity activity = Robolectric.buildActivity(VideoMainActivity.class).setup().get();
        MultiStateView state = activity.findViewById(R.id.stateView);
        // Right after setup the state view already shows the error state, and the tabs are then
        // reached through Retry taps.
        assertEquals(MultiStateView.VIEW_STATE_ERROR, state.getViewState());
        if (failFirst) {
            AppServerUrl.setServer(deadServer);
            activity.findViewById(R.id.tvRetry).performClick();
            // Loading is set inside the click, before any answer; the wait then sees the failed
            // connection turn it back to error.
            assertEquals(MultiStateView.VIEW_STATE_LOADING, state.getViewState());
            waitFor(() -> state.getViewState() == MultiStateView.VIEW_STATE_ERROR);
            AppServerUrl.setServer(server.baseUrl());
            AppServerUrl.MOVIE_TYPE = server.baseUrl() + "/api/detail?id=0";  // answers ret 404
            // This second Retry reaches the server but gets an error reply instead of the types,
            // which must also end in the error state.
            activity.findViewById(R.id.tvRetry).performClick();
            assertEquals(MultiStateView.VIEW_STATE_LOADING, state.getViewState());
            waitFor(() -> state.getViewState() == MultiStateView.VIEW_STATE_ERROR);
            // setServer is called again after MOVIE_TYPE was overwritten, ahead of the Retry that
            // must build the tabs.
            AppServerUrl.setServer(server.baseUrl());
        }
        activity.findViewById(R.id.tvRetry).performClick();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        waitFor(() -> tabs.getTabCount() > 0);
        return activity;
    }

    /** The first tab's movie list once its first page is shown. */
    private RecyclerView firstPage(VideoMainActivity activity) throws Exception {
        // A one-slot array lets the lambda hand out the list it found, since a lambda cannot
        // assign a local.
        RecyclerView[] list = new RecyclerView[1];
        waitFor(() -> {
            // FragmentPagerAdapter tags its pages android:switcher:<container id>:<position>, so
            // this finds the first tab's page.
            Fragment page = activity.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.container + ":0");
            list[0] = page == null || page.getView() == null ? null
                    : (RecyclerView) page.getView().findViewById(R.id.rvBaseRecycler);
            // 21 adapter items mark the first page as shown; the later tests expect 23 once the
            // second page is added.
            return list[0] != null && list[0].getAdapter().getItemCount() == 21;
        });
        return list[0];
    }

    private static int footerState(RecyclerView list) {
        // The cast assumes the list's adapter is the load-more adapter whose footer status is
        // read.
        return ((LoadMoreRecylerAdatper) list.getAdapter()).getLoadStuts();
    }

    private static void scrollToBottom(RecyclerView list) {
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // Advances three seconds of simulated time so the smooth scroll finishes and the
        // end-of-list load can start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void retryFetchesTheTypesAndBuildsOneTabPerChild() throws Exception {
        VideoMainActivity activity = openWithTabs(true);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("国产剧", tabs.getTabAt(0).getText());
        assertEquals("美剧", tabs.getTabAt(1).getText());
        assertEquals(TabLayout.MODE_FIXED, tabs.getTabMode());
        // The fetched types are also kept in shared preferences under movie_type_key.
        assertTrue(DefaultSharePrefManager.getString("movie_type_key", "").contains("dianshiju"));
    }

    @Test
    public void bottomLoadsTheSecondPageAndEndsTheList() throws Exception {
        RecyclerView list = firstPage(openWithTabs(false));
        // Before the scroll the footer offers more; after the second page it reports the end.
        assertEquals(LoadMoreRecylerAdatper.STATUS_LOAD_MORE, footerState(list));
        scrollToBottom(list);
        waitFor(() -> list.getAdapter().getItemCount() == 23);
        assertEquals(LoadMoreRecylerAdatper.STATUS_LOAD_END, footerState(list));
    }

    @Test
    public void failedLaterPageShowsFooterFailureAndFooterTapLoadsItAgain() throws Exception {
        RecyclerView list = firstPage(openWithTabs(false));
        // Switched only after the first page is shown, so only the next-page request hits the dead
        // address.
        AppServerUrl.setServer(deadServer);
        scrollToBottom(list);
        waitFor(() -> footerState(list) == LoadMoreRecylerAdatper.STATUS_LOAD_FAILURE);
        // A failed page adds nothing: the count stays at the first page's 21.
        assertEquals(21, list.getAdapter().getItemCount());

        AppServerUrl.setServer(server.baseUrl());
        // The footer is a child of the list, so findViewById on the list reaches its retry text.
        list.findViewById(R.id.tvListLoadMore).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 23);
        assertEquals(LoadMoreRecylerAdatper.STATUS_LOAD_END, footerState(list));
    }

    @Test
    public void movieClickOpensTheDetailPageAndPlaysWithTheReferer() throws Exception {
        VideoMainActivity activity = openWithTabs(false);
        RecyclerView list = firstPage(activity);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The click starts an activity carrying the page id as an extra; 0 is only the default for
        // a missing extra.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PageSwitcher.PAGE_MOVIE_DETAIL, intent.getIntExtra(PageSwitcher.EXTRA_PAGE_ID, 0));

        PageContainerActivity detail = Robolectric.buildActivity(PageContainerActivity.class, intent).setup().get();
        TextView title = detail.findViewById(R.id.film_name);
        waitFor(() -> "山河剧场1".contentEquals(title.getText()));
        // The SDK WebView wraps a platform WebView, reached through getView, whose shadow records
        // the loaded URL and headers.
        ShadowWebView web = shadowOf((android.webkit.WebView) ((WebView) detail.findViewById(R.id.webview_game)).getView());
        assertEquals(server.baseUrl() + "/play?id=101", web.getLastLoadedUrl());
        // The play request carries the server's root URL as its Referer.
        assertEquals(server.baseUrl() + "/", web.getLastAdditionalHttpHeaders().get("Referer"));
        RecyclerView movies = detail.findViewById(R.id.movieRecyclerView);
        waitFor(() -> movies.getAdapter().getItemCount() == 20);
    }

    @Test
    public void detailWithoutPlayUrlShowsItsTitleAndLeavingWhileLoadingClosesDialogAndWebView() throws Exception {
        Bundle args = new Bundle();
        args.putString("d_id", "129");
        // Started from the application context; Robolectric records the intent, and the controller
        // below is built from it.
        PageSwitcher.switchToPage(RuntimeEnvironment.getApplication(), PageSwitcher.PAGE_MOVIE_DETAIL, args);
        ActivityController<PageContainerActivity> controller = Robolectric.buildActivity(PageContainerActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        TextView title = controller.get().findViewById(R.id.film_name);
        waitFor(() -> "夜行侠预告".contentEquals(title.getText()));
        android.webkit.WebView view = (android.webkit.WebView) ((WebView) controller.get().findViewById(R.id.webview_game)).getView();
        // Item 129 has no play URL, so nothing is loaded, yet its title still appears.
        assertNull(shadowOf(view).getLastLoadedUrl());

        // A progress report of 40 makes the page show its loading dialog.
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 40);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Tearing down while that dialog is up must both dismiss it and destroy the web view.
        controller.pause().stop().destroy();
        assertFalse(dialog.isShowing());
        assertTrue(shadowOf(view).wasDestroyCalled());
    }
}
