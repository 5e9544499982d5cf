/*
 * Adapter-backed view group that creates a child for every adapter item and lays them out as pages
 * of mColCount columns by four rows, one page per view width, side by side. Paging moves scrollX:
 * touch drags scroll directly, and on release a Scroller settles on a page while computeScroll
 * advances it and reports progress. Measuring derives the cell size, fills or rebuilds children
 * when data or size changed, and onLayout places them. The observer, setAdapter and setColCount
 * all trigger this through requestLayout. The OnPageChangeListener receives scroll offsets, page
 * selection and state changes along the way.
 */
package com.movie.beauty.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import com.movie.beauty.manager.DefaultSharePrefManager;

/**
 * 分页网格：adapter 的条目按 colCount 列、ROW_COUNT 行排成一页一页，setScanScroll(true) 时可左右滑动翻页。
 * 测量时把格子大小写进 key_item_gridwith / key_item_gridhight（适配器据此设定每格大小），大小变了就重建条目。
 */
public class DraggableGridViewPager extends ViewGroup {

    /**
     * Values passed to onPageScrollStateChanged; mScrollState holds one of them.
     */
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;
    private static final int ROW_COUNT = 4;

    private int mColCount = 4;
    private ListAdapter mAdapter;
    /**
     * Set by the observer, setAdapter or a cell size change; cleared by fillChildren.
     */
    private boolean mDataChanged;
    private int mCellWidth, mCellHeight;
    private int mCurItem;
    private boolean mScanScroll;
    private boolean mDragging;
    private float mDownX, mLastX;
    private int mScrollState = SCROLL_STATE_IDLE;
    private final Scroller mScroller;
    private final int mTouchSlop;
    private OnPageChangeListener mOnPageChangeListener;
    private AdapterView.OnItemLongClickListener mOnItemLongClickListener;

    /**
     * Invalidation is treated the same as a change: both force a refill on the next measure.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    private final OnLongClickListener mChildLongClick = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Children are kept in adapter order, so the child index is the adapter position; the
            // AdapterView argument is null.
            int position = indexOfChild(v);
            return mOnItemLongClickListener != null
                    && mOnItemLongClickListener.onItemLongClick(null, v, position, mAdapter.getItemId(position));
        }
    };

    public DraggableGridViewPager(Context context) {
        this(context, null);
    }

    public DraggableGridViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setColCount(int colCount) {
        mColCount = colCount;
        // Zeroing the width makes the next measure see a changed cell size and rebuild every
        // child.
        mCellWidth = 0;
        requestLayout();
    }

    public void setAdapter(ListAdapter adapter) {
        // The old adapter stops notifying this view before the new one is registered.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        // All children are dropped and the view returns to page 0, so views from the old adapter
        // are never reused.
        removeAllViews();
        mCurItem = 0;
        scrollTo(0, 0);
        mDataChanged = true;
        requestLayout();
    }

    public void setScanScroll(boolean scanScroll) {
        mScanScroll = scanScroll;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    public int getPageCount() {
        // Rounds up: 17 items with 16 per page give (17 + 15) / 16 = 2 pages, and 0 items give 0.
        int pageSize = mColCount * ROW_COUNT;
        return mAdapter == null ? 0 : (mAdapter.getCount() + pageSize - 1) / pageSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes whatever size the spec carries, regardless of its mode.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Integer division: a 1080px width with 4 columns gives 270px cells. A width or height too
        // small to give a cell of at least 1px keeps the previous cell size.
        int cellWidth = width / mColCount;
        int cellHeight = height / ROW_COUNT;
        if (cellWidth > 0 && cellHeight > 0 && (cellWidth != mCellWidth || cellHeight != mCellHeight)) {
            mCellWidth = cellWidth;
            mCellHeight = cellHeight;
            // Stored before the rebuild below, so the adapter's getView can read the new size when
            // it recreates items.
            DefaultSharePrefManager.putInt("key_item_gridwith", cellWidth);
            DefaultSharePrefManager.putInt("key_item_gridhight", cellHeight);
            // 条目在创建时按格子大小定尺寸，格子变了就全部重建
            removeAllViewsInLayout();
            mDataChanged = true;
        }
        // No children are created until a positive cell width is known.
        if (mDataChanged && mAdapter != null && mCellWidth > 0) {
            fillChildren();
        }
        // Every child is measured to exactly one cell.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(mCellWidth, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(mCellHeight, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
    }

    private void fillChildren() {
        mDataChanged = false;
        // Child i is offered as convertView for item i, so an adapter that recycles keeps the same
        // view in place.
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View old = i < getChildCount() ? getChildAt(i) : null;
            View child = mAdapter.getView(i, old, this);
            // A different view replaces the old one at the same index, which keeps children in
            // adapter order.
            if (child != old) {
                if (old != null) {
                    removeViewInLayout(old);
                }
                LayoutParams lp = child.getLayoutParams();
                addViewInLayout(child, i, lp != null ? lp : generateDefaultLayoutParams(), true);
            }
            // Set on every pass, replacing any long-click listener the adapter installed.
            child.setOnLongClickListener(mChildLongClick);
        }
        // Surplus children left from a longer data set are removed.
        if (getChildCount() > count) {
            removeViewsInLayout(count, getChildCount() - count);
        }
        // If items were removed and the current page no longer exists, the last page becomes
        // current and the listener is told; with no items that is page 0.
        int lastPage = Math.max(getPageCount() - 1, 0);
        if (mCurItem > lastPage) {
            mCurItem = lastPage;
            selectPage(lastPage);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int pageSize = mColCount * ROW_COUNT;
        int pageWidth = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            // Example with 4 columns, 270x250 cells and a 1080px page: child 21 falls on page 1 at
            // index 5, so left = 1080 + 270 and top = 250.
            int index = i % pageSize;
            int left = i / pageSize * pageWidth + index % mColCount * mCellWidth;
            int top = index / mColCount * mCellHeight;
            getChildAt(i).layout(left, top, left + mCellWidth, top + mCellHeight);
        }
        // Snaps to the current page only when no settle animation or drag is running, so a
        // relayout cannot jump mid-gesture.
        if (mScroller.isFinished() && !mDragging) {
            scrollTo(mCurItem * pageWidth, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With paging disabled, touches always go to the children.
        if (!mScanScroll) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfMoved(ev.getX());
                break;
            default:
                break;
        }
        // Intercepts only once a drag has started, so taps and long presses still reach the
        // children.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mScanScroll) {
            return super.onTouchEvent(ev);
        }
        float x = ev.getX();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a running settle so the new touch takes hold of the page where it
                // currently is.
                mScroller.abortAnimation();
                mDownX = mLastX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfMoved(x);
                if (mDragging) {
                    // Scrolling is clamped to the first and last pages: 3 pages of 1000px allow 0
                    // to 2000.
                    int max = Math.max(getPageCount() - 1, 0) * getWidth();
                    // Finger movement is inverted: moving left by 40px scrolls 40px to the right.
                    scrollTo(Math.max(0, Math.min(max, getScrollX() + (int) (mLastX - x))), 0);
                    mLastX = x;
                    reportScrolled();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // 拖过四分之一页就翻到拖向的那一页
                    int width = getWidth();
                    // Example with a 1000px width at scrollX 1300: a leftward drag adds 750 and
                    // lands on page 2, while a rightward drag adds 250 and lands on page 1.
                    int bias = mDownX > x ? width * 3 / 4 : width / 4;
                    scrollToPage((getScrollX() + bias) / width);
                }
                break;
            default:
                break;
        }
        // Consumes every event while paging is enabled.
        return true;
    }

    private void startDragIfMoved(float x) {
        // mLastX restarts at the crossing point, so the page does not jump by the slop distance.
        if (!mDragging && Math.abs(x - mDownX) > mTouchSlop) {
            mDragging = true;
            mLastX = x;
            // Stops parent views from intercepting the rest of this gesture once dragging starts.
            getParent().requestDisallowInterceptTouchEvent(true);
            setScrollState(SCROLL_STATE_DRAGGING);
        }
    }

    private void scrollToPage(int page) {
        // Clamped to valid pages; with no pages the upper bound is -1 and the result is 0.
        page = Math.max(0, Math.min(page, getPageCount() - 1));
        int dx = page * getWidth() - getScrollX();
        mScroller.startScroll(getScrollX(), 0, dx, 0);
        // A zero distance ends immediately as idle; otherwise computeScroll finishes the move.
        setScrollState(dx == 0 ? SCROLL_STATE_IDLE : SCROLL_STATE_SETTLING);
        if (page != mCurItem) {
            mCurItem = page;
            selectPage(page);
        }
        // Requests a frame so computeScroll starts advancing the Scroller.
        postInvalidateOnAnimation();
    }

    private void selectPage(int page) {
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageSelected(page);
        }
    }

    @Override
    public void computeScroll() {
        // Each frame scrolls to the Scroller's position and asks for another frame until it
        // finishes; after that, a settling state becomes idle.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            reportScrolled();
            postInvalidateOnAnimation();
        } else if (mScrollState == SCROLL_STATE_SETTLING) {
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    private void reportScrolled() {
        int width = getWidth();
        if (mOnPageChangeListener != null && width > 0) {
            // Example: scrollX 1300 with a 1000px width reports page 1, fraction 0.3 and 300px.
            int offset = getScrollX() % width;
            mOnPageChangeListener.onPageScrolled(getScrollX() / width, offset / (float) width, offset);
        }
    }

    private void setScrollState(int state) {
        // The listener hears only real transitions.
        if (mScrollState != state) {
            mScrollState = state;
            if (mOnPageChangeListener != null) {
                mOnPageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
