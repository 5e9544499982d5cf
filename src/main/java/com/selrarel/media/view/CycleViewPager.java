/*
 * Wraps the caller's adapter in CycleAdapter, which reports two extra pages and maps every page
 * back to a real index. It also installs its own page-change listener on the superclass. That
 * listener passes selected positions through wrap before handing them on. When scrolling settles
 * on a padding page, it jumps without animation to the real page that padding page mirrors. The
 * caller's onPageScrolled still receives raw positions.
 */
package com.selrarel.media.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * 可循环滑动的 ViewPager：n 页数据前后各多一页（第 0 页是最后一页，第 n+1 页是第一页），
 * 对外的位置是 1..n；滑到两端的多余页后无动画跳回对应的真实页
 */
public class CycleViewPager extends ViewPager {
    private PagerAdapter mAdapter;
    private OnPageChangeListener mListener;

    public CycleViewPager(Context context) {
        super(context);
        // Registered through super because this class's setOnPageChangeListener only stores the
        // caller's listener.
        super.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mListener != null) mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                if (mListener != null) mListener.onPageSelected(wrap(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                int position = getCurrentItem();
                // Acts only at rest, so the jump never interrupts a drag or fling. For example,
                // with 3 pages, resting on page 4 jumps to page 1.
                if (state == SCROLL_STATE_IDLE && position != wrap(position)) {
                    setCurrentItem(wrap(position), false);
                }
                if (mListener != null) mListener.onPageScrollStateChanged(state);
            }
        });
    }

    /** 页位置 0 和 n+1 换成它们显示的 n 和 1 */
    private int wrap(int position) {
        int n = mAdapter.getCount();
        // Example with n = 3: 0 gives 3, 4 gives 1, and 1 to 3 stay as they are. mAdapter must be
        // set, since the count is read from it.
        return position == 0 ? n : position > n ? 1 : position;
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        mAdapter = adapter;
        // The caller's adapter is kept in mAdapter; the ViewPager itself only sees the wrapper.
        super.setAdapter(adapter == null ? null : new CycleAdapter());
        if (adapter != null && adapter.getCount() > 0) {
            // Starts on the first real page instead of the copy of the last page at position 0.
            setCurrentItem(1, false);
        }
    }

    private class CycleAdapter extends PagerAdapter {
        private int real(int position) {
            // Example with n = 3: pager positions 0 to 4 map to real indexes 2, 0, 1, 2, 0.
            return wrap(position) - 1;
        }

        @Override
        public int getCount() {
            int n = mAdapter.getCount();
            // An empty adapter gets no padding pages, so the pager shows nothing.
            return n == 0 ? 0 : n + 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return mAdapter.isViewFromObject(view, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A padding page and the real page it mirrors ask the inner adapter for the same
            // index, so two views may exist for one item.
            return mAdapter.instantiateItem(container, real(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            mAdapter.destroyItem(container, real(position), object);
        }
    }
}
