/*
 * Host activity whose content is one fragment in page_container, chosen by createFragment, which
 * subclasses override; back presses go to that fragment first.
 */
package com.movie.beauty.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import com.movie.beauty.R;
import com.movie.beauty.manager.PageSwitcher;
import com.movie.beauty.ui.fragment.base.BaseFragment;

/**
 * PageSwitcher 的容器：显示 intent 里页面 id 对应的 Fragment（参数为 extra "args"）
 */
public class PageContainerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.page_container);
        setContentView(container);
        // On recreation the FragmentManager restores the page itself, so adding it again would
        // stack a duplicate.
        if (savedInstanceState == null) {
            Fragment fragment = createFragment();
            if (fragment == null) {
                finish();
                return;
            }
            // commitNow makes the page findable through getPage as soon as onCreate returns.
            getSupportFragmentManager().beginTransaction().add(R.id.page_container, fragment).commitNow();
        }
    }

    protected Fragment createFragment() {
        // A missing page id reads as 0, which PageSwitcher does not register, so createPage
        // returns null and the activity finishes.
        return PageSwitcher.createPage(getIntent().getIntExtra(PageSwitcher.EXTRA_PAGE_ID, 0),
                getIntent().getBundleExtra(PageSwitcher.EXTRA_ARGS));
    }

    public Fragment getPage() {
        return getSupportFragmentManager().findFragmentById(R.id.page_container);
    }

    @Override
    public void onBackPressed() {
        Fragment page = getPage();
        // A BaseFragment whose goBack returns true has consumed the press; otherwise the activity
        // handles it.
        if (page instanceof BaseFragment && ((BaseFragment) page).goBack()) {
            return;
        }
        super.onBackPressed();
    }
}
