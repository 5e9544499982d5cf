/*
 * Hosts a minimal BaseInitialFragment subclass in a plain activity and checks its paged tile grid
 * and page dots. GamePage fills the inherited appInfos list in loadData and hands it to the
 * adapter it built in createAdapter. The test then reads the laid-out pager, builds dots for its
 * page count, and swipes to move the highlighted dot.
 */
package com.movie.beauty.ui.fragment.base;

import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.movie.beauty.R;
import com.movie.beauty.bean.DetailInfo;
import com.movie.beauty.ui.adapter.GameAdapter;
import com.movie.beauty.ui.widget.DraggableGridViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseInitialFragmentTest {

    /** A game page: 14 tiles in 3 columns of 4 rows make two pages. */
    public static class GamePage extends BaseInitialFragment<DetailInfo, GameAdapter> {
        GameAdapter adapter;

        @Override
        protected GameAdapter createAdapter() {
            // The adapter is kept in a field because loadData fills it later.
            return adapter = new GameAdapter(getContext());
        }

        @Override
        protected void setGridViewPagerListener(DraggableGridViewPager gridViewPager) {
        }

        @Override
        protected void setTitle() {
            setTitle("Games");
        }

        @Override
        protected void loadData(boolean showLoading) {
            // super.loadData runs first; then 14 local tiles are added and the content view is
            // shown, with no request of its own.
            super.loadData(showLoading);
            for (int i = 0; i < 14; i++) {
                DetailInfo info = new DetailInfo();
                info.setName("game" + i);
                info.setLogo_url("");
                info.setItemIconId(R.drawable.logo);
                appInfos.add(info);
            }
            adapter.setData(appInfos);
            showContentView();
        }
    }

    private static int dotColor(LinearLayout dots, int i) {
        // Reads the fill colour of the dot's GradientDrawable background.
        return ((GradientDrawable) dots.getChildAt(i).getBackground()).getColor().getDefaultColor();
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // y is fixed at 50 and only x varies between events, so each gesture is horizontal.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 50, 0));
    }

    @Test
    public void pagesTheTilesAndMovesTheWhiteDot() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        GamePage page = new GamePage();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Idles the main looper so work queued while attaching the fragment runs before the views
        // are read.
        shadowOf(Looper.getMainLooper()).idle();

        DraggableGridViewPager pager = activity.findViewById(R.id.dgGridViewPager);
        LinearLayout dots = activity.findViewById(R.id.llDotContainer);
        int width = pager.getWidth();
        assertEquals(2, pager.getPageCount());
        assertEquals(14, pager.getChildCount());
        // 12 tiles fill page one (3 x 4), so child 12 is the first tile of page two and starts
        // exactly one pager width to the right.
        assertEquals(width, pager.getChildAt(12).getLeft());

        page.addViewPagerDots(dots, pager, pager.getPageCount());
        assertEquals(View.VISIBLE, dots.getVisibility());
        assertEquals(2, dots.getChildCount());
        assertEquals(0xFFFFFFFF, dotColor(dots, 0));
        assertEquals(0xFF212121, dotColor(dots, 1));

        // swipe left over the tiles: the second page is selected and the white dot follows
        touch(pager, MotionEvent.ACTION_DOWN, width * 0.8f);
        // Moving from 0.8 to 0.3 of the width drags half a page left, enough to settle on page 1.
        touch(pager, MotionEvent.ACTION_MOVE, width * 0.7f);
        touch(pager, MotionEvent.ACTION_MOVE, width * 0.3f);
        touch(pager, MotionEvent.ACTION_UP, width * 0.3f);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(0xFF212121, dotColor(dots, 0));
        assertEquals(0xFFFFFFFF, dotColor(dots, 1));

        // Called with one page, the dot row is cleared and hidden.
        page.addViewPagerDots(dots, pager, 1);
        assertEquals(View.GONE, dots.getVisibility());
        assertEquals(0, dots.getChildCount());
    }
}
