/*
 * Search screen that turns a trimmed keyword into a search URL and opens the results page,
 * forwarding the FROM_PAGE value it was opened with. It also listens for CLOSE_SEARCH_FRAGMENT and
 * finishes its hosting activity when that arrives. Registration happens in bindViews and is undone
 * in onDestroy.
 */
package com.movie.beauty.ui.fragment.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.movie.beauty.R;
import com.movie.beauty.constant.AppServerUrl;
import com.movie.beauty.manager.PageSwitcher;
import com.movie.beauty.message.Message;
import com.movie.beauty.message.MessageCallback;
import com.movie.beauty.message.MessageHelper;
import com.movie.beauty.ui.fragment.base.BaseFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 搜索页：输入关键字，搜索结果在 SearchDetailsFragment 里打开；
 * 收到 CLOSE_SEARCH_FRAGMENT 时关闭，回到打开它的页面
 */
public class SearchFragment extends BaseFragment implements MessageCallback {

    private EditText mInput;
    private final MessageHelper mMessageHelper = new MessageHelper();

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_search;
    }

    @Override
    public void bindViews() {
        mInput = findView(R.id.search_input);
        findViewAttachOnclick(R.id.search_button);
        // The callback is set before the message type is attached and registered.
        mMessageHelper.setMessageCallback(this);
        mMessageHelper.attachMessage(Message.Type.CLOSE_SEARCH_FRAGMENT);
        mMessageHelper.registerMessages();
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first, so retry clicks still reload.
        super.onClick(v);
        if (v.getId() == R.id.search_button) {
            String words = mInput.getText().toString().trim();
            // Blank or whitespace-only input does nothing.
            if (TextUtils.isEmpty(words)) {
                return;
            }
            Bundle bundle = new Bundle();
            try {
                // The keyword is URL-encoded as UTF-8 and appended to MOVIE_SEARCH; UTF-8 support
                // is required on every Java platform, so the catch is not expected to run.
                bundle.putString(SearchDetailsFragment.URL_TAG, AppServerUrl.MOVIE_SEARCH + URLEncoder.encode(words, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
            // Null when the fragment was created without arguments.
            bundle.putString(SearchDetailsFragment.FROM_PAGE, getArguments() == null ? null
                    : getArguments().getString(SearchDetailsFragment.FROM_PAGE));
            PageSwitcher.switchToPage(mContext, PageSwitcher.PAGE_SEARCH_DETAILS, bundle);
        }
    }

    @Override
    public void onReceiveMessage(Message message) {
        if (message.type == Message.Type.CLOSE_SEARCH_FRAGMENT) {
            // Finishes the whole hosting activity, not only this fragment.
            mActivity.finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMessageHelper.unRegisterMessages();
    }
}
