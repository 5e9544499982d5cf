/*
 * Maps integer page ids to Fragment classes and opens them: switchToPage starts
 * PageContainerActivity with the id and arguments as extras, and that activity then calls
 * createPage to build the registered fragment. The static block fills the id-to-class table once,
 * and the table is only read afterwards.
 */
package com.movie.beauty.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;

import com.movie.beauty.ui.activity.PageContainerActivity;
import com.movie.beauty.ui.fragment.common.capture.CaptureFragment;
import com.movie.beauty.ui.fragment.found.FoundFragment;
import com.movie.beauty.ui.fragment.game.GameDetailFragment;
import com.movie.beauty.ui.fragment.search.FoundDetailFragment;
import com.movie.beauty.ui.fragment.search.SearchDetailsFragment;
import com.movie.beauty.ui.fragment.search.SearchFragment;

/**
 * 页面切换：按页面 id 在 PageContainerActivity 里打开登记的 Fragment。
 * 加一个页面：加一个 id 常量，在 static 块里 PAGES.put 一行。
 */
public class PageSwitcher {

    public static final String EXTRA_PAGE_ID = "pageId";
    public static final String EXTRA_ARGS = "args";

    /** 发现页 */
    public static final int PAGE_FOUND = 1;
    /** 搜索页 */
    public static final int PAGE_SEARCH = 45;
    /** 搜索结果网页 */
    public static final int PAGE_SEARCH_DETAILS = 46;
    /** 发现里的网页详情 */
    public static final int PAGE_FOUND_DETAIL = 256;
    /** 发现里的游戏网页 */
    public static final int PAGE_GAME = 29;
    /** 扫码页 */
    public static final int PAGE_CAPTURE = 6;
    /** 影片详情（播放） */
    public static final int PAGE_MOVIE_DETAIL = 60;

    /**
     * Several ids may share one class, as PAGE_FOUND_DETAIL and PAGE_GAME do; an unregistered id
     * has no entry.
     */
    private static final SparseArray<Class<? extends Fragment>> PAGES = new SparseArray<>();

    static {
        PAGES.put(PAGE_FOUND, FoundFragment.class);
        PAGES.put(PAGE_SEARCH, SearchFragment.class);
        PAGES.put(PAGE_SEARCH_DETAILS, SearchDetailsFragment.class);
        PAGES.put(PAGE_FOUND_DETAIL, FoundDetailFragment.class);
        PAGES.put(PAGE_GAME, FoundDetailFragment.class);
        PAGES.put(PAGE_CAPTURE, CaptureFragment.class);
        // The film detail id opens GameDetailFragment.
        PAGES.put(PAGE_MOVIE_DETAIL, GameDetailFragment.class);
    }

    public static void switchToPage(Context context, int id, Bundle args) {
        Intent intent = new Intent(context, PageContainerActivity.class);
        intent.putExtra(EXTRA_PAGE_ID, id);
        intent.putExtra(EXTRA_ARGS, args);
        // Starting an activity from a non-Activity context such as the Application needs
        // FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Same as switchToPage, with no handling of its own.
     */
    public static void switchToGamePage(Context context, int id, Bundle args) {
        switchToPage(context, id, args);
    }

    /** 创建页面 id 登记的 Fragment，args 作为它的参数；没有登记返回 null */
    public static Fragment createPage(int id, Bundle args) {
        // SparseArray.get returns null for an unknown id, for example 0 when the intent had no id
        // extra, and PageContainerActivity then finishes.
        Class<? extends Fragment> cls = PAGES.get(id);
        if (cls == null) {
            return null;
        }
        try {
            // newInstance needs a public no-argument constructor; any failure is rethrown
            // unchecked along with the page id.
            Fragment fragment = cls.newInstance();
            fragment.setArguments(args);
            return fragment;
        } catch (Exception e) {
            throw new IllegalStateException("cannot create page " + id, e);
        }
    }
}
