/*
 * Base for fragments that inflate the getResId layout, bind ButterKnife fields on it, then run
 * initData once the view exists; onDestroyView dismisses any progress dialog and unbinds. mContext
 * is the host Activity from onAttach and gates showProgress. Pages inside a scrolling header
 * container or a pull-to-refresh host override getScrollableView and refresh.
 */
package com.caldavel.shop.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.caldavel.shop.view.dialog.CustomProgress;
import com.caldavel.shop.view.view.HeaderScrollHelper;

public abstract class BaseFragment extends Fragment implements HeaderScrollHelper.ScrollableContainer {
    public final String TAG = getClass().getSimpleName();
    public Activity mContext;
    /**
     * Created on the first showProgress and reused after that.
     */
    private CustomProgress mProgressDialog;
    private Unbinder mUnbinder;

    //获取布局ID
    public abstract @LayoutRes
    int getResId();

    //初始化数据, runs once the view exists
    public abstract void initData(@Nullable Bundle savedInstanceState);

    /**
     * The view a HeaderViewPager scrolls with; pages shown in one override this.
     */
    @Override
    public View getScrollableView() {
        return null;
    }

    public void refresh() {
    }

    /**
     * Pages that load through the host's pull-to-refresh override this; by default the spinner stops.
     */
    public void refresh(SwipeRefreshLayout refreshLayout) {
        // Calls the no-argument refresh first and then stops the spinner, so overriding either one
        // works.
        refresh();
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    //进度条; pager pages may load before they are attached, and then show none
    public void showProgress(final String title, final String message) {
        if (mContext == null) {
            return;
        }
        if (mProgressDialog == null) {
            // The message counts only on creation; later calls reshow the same dialog with its
            // first message.
            mProgressDialog = CustomProgress.show(mContext, message, true, null);
        } else if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    //隐藏进度条
    public void hideProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Taken from getActivity, so it is the host Activity rather than any other Context.
        mContext = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getResId(), container, false);
        // Bound before the view is returned, so the fields are ready by onViewCreated and
        // initData.
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Dismissed before unbinding so no dialog outlives the view.
        hideProgress();
        // ButterKnife returns Unbinder.EMPTY when there is nothing to bind, and that one is
        // skipped.
        if (mUnbinder != null && mUnbinder != Unbinder.EMPTY)
            mUnbinder.unbind();
        // Nulling stops a later onDestroyView from unbinding again, which would throw.
        mUnbinder = null;
        super.onDestroyView();
    }
}
