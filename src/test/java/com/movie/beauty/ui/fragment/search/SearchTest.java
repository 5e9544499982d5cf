/*
 * Walks from the found page's search field through the search page to the results page against a
 * local movie server. It checks the intent passed between each pair of pages, and that home closes
 * both search pages but leaves the found page open.
 */
package com.movie.beauty.ui.fragment.search;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.movie.beauty.R;
import com.movie.beauty.manager.PageSwitcher;
import com.movie.beauty.ui.activity.PageContainerActivity;
import com.movie.beauty.x5blink.X5WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import movieserver.MovieServer;

import static com.movie.beauty.TestSupport.startMovieServer;
import static com.movie.beauty.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private MovieServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    private static PageContainerActivity open(Intent intent) {
        return Robolectric.buildActivity(PageContainerActivity.class, intent).setup().get();
    }

    @Test
    public void searchShowsTheResultsAndHomeClosesBothPages() throws Exception {
        server = startMovieServer();
        PageContainerActivity found = open(new Intent().putExtra(PageSwitcher.EXTRA_PAGE_ID, PageSwitcher.PAGE_FOUND));
        found.findViewById(R.id.search_edit_baidu).performClick();
        Intent toSearch = shadowOf(found).getNextStartedActivity();
        // The search page is reached as page id 45, with fromPage set to CommenFragment in its
        // args.
        assertEquals(45, toSearch.getIntExtra(PageSwitcher.EXTRA_PAGE_ID, 0));
        assertEquals("CommenFragment", toSearch.getBundleExtra(PageSwitcher.EXTRA_ARGS).getString("fromPage"));
        final PageContainerActivity search = open(toSearch);

        ((EditText) search.findViewById(R.id.search_input)).setText("山河");
        search.findViewById(R.id.search_button).performClick();
        Intent toResults = shadowOf(search).getNextStartedActivity();
        String url = toResults.getBundleExtra(PageSwitcher.EXTRA_ARGS).getString("url");
        // The query is appended as wd in percent-encoded UTF-8, which gives six escaped bytes for
        // the two typed characters.
        assertEquals(server.baseUrl() + "/search?wd=%E5%B1%B1%E6%B2%B3", url);
        PageContainerActivity results = open(toResults);
        X5WebView x5 = results.findViewById(R.id.details_resultWebview);
        assertEquals(url, shadowOf((WebView) x5.getView()).getLastLoadedUrl());

        // Home finishes the results page at once, but the search page finishes later, so the test
        // waits for it; the found page must stay open.
        results.findViewById(R.id.btnHome).performClick();
        assertTrue(results.isFinishing());
        waitFor(search::isFinishing);
        assertFalse(found.isFinishing());
    }
}
