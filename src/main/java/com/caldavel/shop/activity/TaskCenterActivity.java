/*
 * Shows the task list with pull-to-refresh and opens a task's screen when an item with status 0 is
 * tapped. initData builds the list and its callbacks but makes no request; onResume calls
 * loadData, so the list loads on first display and again each time the activity returns to the
 * foreground. loadData allows one request at a time through isFree, and onNext replaces or appends
 * adapter data depending on mPage.
 */
package com.caldavel.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldavel.shop.R;
import com.caldavel.shop.adapter.TaskCenterAdapter;
import com.caldavel.shop.base.BaseActivity;
import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.bean.databean.TaskListBean;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.AppManager;
import com.caldavel.shop.utils.PostIdRequestDataUtils;
import com.caldavel.shop.utils.TaskSkipUtils;

/**
 * 任务中心
 */
public class TaskCenterActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.iv_right_icon)
    ImageView mIvRightIcon;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.recycview)
    RecyclerView mRecycview;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout mSrlRefresh;
    TaskCenterAdapter mAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * onNext replaces the adapter's data when this is 1 and appends otherwise; the refresh handler
     * sets it back to 1.
     */
    private int mPage = 1;
    /**
     * True while no task-list request is running.
     */
    private boolean isFree = true;

    public static Intent newIntent(Activity activity){
        return new Intent(activity, TaskCenterActivity.class);
    }

    @Override
    public int getResId() {
        return R.layout.activity_tastk_center;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        mTvTitle.setText("任务中心");
        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecycview.setLayoutManager(layoutManager);
        mAdapter = new TaskCenterAdapter(mContext);
        mAdapter.setListener(new TaskCenterAdapter.onItemClockListener() {
            @Override
            public void onItemClick(TaskListBean.ListBean bean) {
                // Items with any status other than 0 ignore the tap.
                if (bean.getStatus() == 0) {
                    // getTaskSkipIntent maps the task id to a target screen; when it yields null
                    // the app goes home through AppManager instead.
                    Intent intent = TaskSkipUtils.getTaskSkipIntent(mContext, bean.getId());
                    if (intent != null) {
                        startActivity(intent);
                    } else {
                        AppManager.getAppManager().goHome();
                    }
                }
            }

            @Override
            public void updateData() {
                // A reload the adapter asks for goes through loadData, so it is dropped while
                // another request is running.
                loadData();
            }
        });
        mRecycview.setAdapter(mAdapter);
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after initData on first start, so this is the initial load as well as the
        // reload after coming back from a task screen.
        loadData();
    }

    private void initEvent() {
        mSrlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (isFree) {
                    mPage = 1;
                    loadData();
                } else {
                    // A refresh during a running request is not queued; the spinner just stops.
                    mSrlRefresh.setRefreshing(false);
                }
            }
        });
    }

    private void loadData() {
        if (!isFree) return;
        isFree = false;
        PostIdRequestDataUtils instance = PostIdRequestDataUtils.getInstance();
        // The request carries the id, timestamp and sign fields of the shared
        // PostIdRequestDataUtils instance.
        ApiUtils.request(ApiUtils.getApiInterface().getTaskList(instance.id, instance.timestamp, instance.sign),
                new BaseSubscriber<TaskListBean>() {
                    @Override
                    public void onError(Throwable e) {
                        // isFree is reset first so a failure never blocks later loads.
                        isFree = true;
                        // The null check covers a response arriving after unbind has cleared the
                        // view field.
                        if (mSrlRefresh != null) mSrlRefresh.setRefreshing(false);
                        super.onError(e);
                        mAdapter.setEmpty(true);
                    }

                    @Override
                    public void onNext(TaskListBean taskListBean) {
                        isFree = true;
                        if (mSrlRefresh != null) mSrlRefresh.setRefreshing(false);
                        // Example: a pull-to-refresh sets mPage to 1, so the reply replaces the
                        // list instead of growing it.
                        if (mPage == 1) {
                            mAdapter.setData(taskListBean);
                        } else {
                            mAdapter.addData(taskListBean);
                        }
                    }
                });
    }

    @OnClick({R.id.iv_back})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }
}
