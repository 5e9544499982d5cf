/*
 * Base for screens that show items in a three-column DraggableGridViewPager under a title, with
 * page dots below. bindViews looks up the shared views, fills the title, installs the subclass
 * adapter and then calls the beforeInit and setGridViewPagerListener hooks, in that order.
 * setupViews then calls loadData(true), which at this level only shows the loading view, and a
 * tvRetry click repeats it. addViewPagerDots builds one dot per page and returns an
 * EventViewPagerChangeListener that moves the highlight as pages change.
 */
package com.movie.beauty.ui.fragment.base;

import android.support.annotation.StringRes;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.movie.beauty.R;
import com.movie.beauty.lib.MultiStateView;
import com.movie.beauty.manager.LogManager;
import com.movie.beauty.ui.adapter.base.BaseInitialAdapter;
import com.movie.beauty.ui.widget.DraggableGridViewPager;
import com.movie.beauty.ui.widget.SearchTextView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseInitialFragment<T, A extends BaseInitialAdapter> extends BaseFragment {

	public List<T> appInfos = new ArrayList<>();
	protected SearchTextView searchTextView;

	@Override
	protected int getLayoutRes() {
		return R.layout.main_common_page;
	}

	protected TextView mTvTitle, mTvSwitcher, mTvPuttoLancher;
	protected LinearLayout mLlDotContainer;
	protected DraggableGridViewPager mGridViewPager;

	@Override
	public void bindViews() {
		searchTextView = findView(R.id.stSearchTextView);
		mStateView = findView(R.id.stateView);

		mTvTitle = findView(R.id.tvTitle);
		// Runs only after mTvTitle is found, because the setTitle overloads write straight into
		// it.
		setTitle();

		mTvSwitcher = findViewAttachOnclick(R.id.tvSwitcher);
		mTvPuttoLancher = findViewAttachOnclick(R.id.tvput_to_luncher);
		mLlDotContainer = findView(R.id.llDotContainer);

		mGridViewPager = findView(R.id.dgGridViewPager);
		mGridViewPager.setColCount(3);
		// The adapter is set before beforeInit and setGridViewPagerListener run, so both hooks
		// find it already installed.
		mGridViewPager.setAdapter(createAdapter());
		// Returning true marks every long press as handled while doing nothing with it.
		mGridViewPager.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				return true;
			}
		});
		beforeInit();
		setGridViewPagerListener(mGridViewPager);
	}

	/**
	 * 初始化的时候，可以添加一些adapter的监听等等功能
	 */
	protected void beforeInit() {
	}

	protected abstract A createAdapter();

	protected abstract void setGridViewPagerListener(DraggableGridViewPager gridViewPager);

	protected abstract void setTitle();

	protected void setTitle(@StringRes int titleId) {
		mTvTitle.setText(titleId);
	}

	protected void setTitle(String title) {
		mTvTitle.setText(title);
	}

	@Override
	protected void setupViews() {
		super.setupViews();
		loadData(true);
	}

	/**
	 * At this level only the loading view is shown; fetching the items is left to overrides.
	 */
	protected void loadData(boolean showLoading) {
		if (showLoading)
			showLoadingView();
	}

	public EventViewPagerChangeListener addViewPagerDots(
			final LinearLayout llGuideGroup, DraggableGridViewPager vpEvents,
			int count) {
		// Scrolling between pages is allowed only when there is more than one page.
		vpEvents.setScanScroll(count > 1);
		EventViewPagerChangeListener pageChangeListener = null;
		if (llGuideGroup == null || vpEvents == null || count <= 1) {
			llGuideGroup.removeAllViews();
			llGuideGroup.setVisibility(View.GONE);
			return null;
		}
		llGuideGroup.setVisibility(View.VISIBLE);
		llGuideGroup.removeAllViews();// 删除操作
		// 创建布局参数
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(18,
				18);
		// Each dot is 18 by 18 pixels with 5 on either side, so three pages give a row 84 pixels
		// wide: the first dot white, the other two black.
		params.leftMargin = 5;
		params.rightMargin = 5;
		// 每页创建一个指示点，第一个为选中状态
		for (int i = 0; i < count; i++) {
			ImageView view = new ImageView(llGuideGroup.getContext());
			view.setLayoutParams(params);
			if (i == 0)
				view.setBackgroundResource(R.drawable.selector_banner_point_white);
			else
				view.setBackgroundResource(R.drawable.selector_banner_point_black);
			// 每循环一次向线性布局中添加一个view
			llGuideGroup.addView(view);
		}
		// The listener starts with oldEventPosition at 0, matching the white first dot, and is
		// registered on the pager before being returned.
		pageChangeListener = new EventViewPagerChangeListener(llGuideGroup, count);
		vpEvents.setOnPageChangeListener(pageChangeListener);
		return pageChangeListener;
	}

	/**
	 * Keeps the page dots in step with the pager by turning the last highlighted dot black and the
	 * newly selected one white.
	 */
	public static class EventViewPagerChangeListener implements DraggableGridViewPager.OnPageChangeListener {
		int currentItem;
		int oldEventPosition;
		LinearLayout llGuideGroup;
		int count;

		public EventViewPagerChangeListener(LinearLayout llGuideGroup, int count) {
			this.llGuideGroup = llGuideGroup;
			this.count = count;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
								   int positionOffsetPixels) {
			LogManager
					.e("onPageScrolled position = %s,positionOffset = %s,positionOffsetPixels = %s",
							position, positionOffset, positionOffsetPixels);

		}

		@Override
		public void onPageSelected(int position) {
			// Folds the position into the dot range; with three dots, a selected position of 4
			// lights dot 1.
			position = position % count;
			if (position > count || position < 0)
				return;
			// If either dot is missing, the highlight and oldEventPosition stay as they were.
			if (llGuideGroup.getChildAt(oldEventPosition) == null) {
				return;
			}
			if (llGuideGroup.getChildAt(position) == null) {
				return;
			}
			// 将之前选中的指示点恢复为未选中状态
			llGuideGroup.getChildAt(oldEventPosition).setBackgroundResource(
					R.drawable.selector_banner_point_black);
			// 滑动选择新的滑点
			llGuideGroup.getChildAt(position).setBackgroundResource(
					R.drawable.selector_banner_point_white);
			// 最后把当前选中的页面值赋给老页面值，为下一次的滑动准备
			oldEventPosition = position;
			currentItem = position;
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			// Retrying reloads with the full loading view shown.
			case R.id.tvRetry:
				loadData(true);
				break;
			default:
				break;
		}
	}

}
