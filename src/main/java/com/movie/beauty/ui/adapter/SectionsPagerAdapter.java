/*
 * Pager adapter with one MovieListFragment tab per category, built from the category's t_id and
 * titled with its t_name.
 */
package com.movie.beauty.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.movie.beauty.bean.MovieTypeInfo;
import com.movie.beauty.ui.fragment.found.MovieListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 电视剧的子分类，每个分类一页影片列表，标签为分类名
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {

    private List<MovieTypeInfo> mTypes = new ArrayList<>();

    public SectionsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void init(List<MovieTypeInfo> types) {
        // Keeps the given list itself; FragmentPagerAdapter calls getItem only for positions that
        // have no fragment yet, so tabs already built keep their old category.
        mTypes = types;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return MovieListFragment.newInstance(mTypes.get(position).getT_id());
    }

    @Override
    public int getCount() {
        return mTypes.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTypes.get(position).getT_name();
    }
}
