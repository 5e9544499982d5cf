package com.movie.beauty.ui.fragment.found;

import android.content.Intent;
import android.view.View;

import com.movie.beauty.R;
import com.movie.beauty.constant.AppServerUrl;
import com.movie.beauty.lib.MultiStateView;
import com.movie.beauty.manager.PageSwitcher;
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

@RunWith(RobolectricTestRunner.class)
public class FoundFragmentTest {

    private MovieServer server;

    @After
    public void tearDown() {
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
        MovieServer down = MovieServer.start(0);
        AppServerUrl.setServer(down.baseUrl());
        down.stop();
        final PageContainerActivity activity = openFound();
        final MultiStateView state = activity.findViewById(R.id.stateView);
        waitFor(() -> state.getViewState() == MultiStateView.VIEW_STATE_ERROR);

        server = startMovieServer();
        activity.findViewById(R.id.tvRetry).performClick();
        assertEquals(MultiStateView.VIEW_STATE_LOADING, state.getViewState());
        waitFor(() -> state.getViewState() == MultiStateView.VIEW_STATE_CONTENT);
        View root = activity.getWindow().getDecorView();
        waitFor(() -> findText(root, "影视资讯") != null);
        assertNotNull(findText(root, "栏目"));
    }
}
