/*
 * Lists the goods of one shop, identified by the MID argument, in a two-column grid for the tab in
 * TYPE_MENU, ten per page. Scrolling to the end loads the next page while more remain, and
 * setUpDown and refresh restart from page 1. loadData sends cp, pp, mid, tab and, for tabs above
 * 2, a sort direction. onNext merges results into mData through AndriodUtils.ctlData, and isFree
 * keeps one request at a time.
 */
package com.caldavel.shop.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.caldavel.shop.R;
import com.caldavel.shop.activity.ActionDetailsActivity;
import com.caldavel.shop.adapter.MallCategoryAdapter;
import com.caldavel.shop.base.BaseFragment;
import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.bean.databean.MallBean;
import com.caldavel.shop.bean.databean.ShopsSearchBean;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.EncodingUtils;

import java.util.List;

public class ShopsFragment extends BaseFragment {
    public static final String TYPE_PAGE = "TYPE_MENU";
    public static final String MID = "MID";
    public static final int PAGE_ALL = 1;
    public static final int PAGE_NEW = 2;
    public static final int PAGE_SALES_VOLUME = 3;
    public static final int PAGE_PRICE = 4;
    @BindView(R.id.rv_recycview)
    RecyclerView mRvRecycview;

    boolean isFree = true;
    private StaggeredGridLayoutManager layoutManager;
    private MallCategoryAdapter mAdapter;
    private List<MallBean.ListBean> mData;
    private int type;
    private String mid;

    private boolean hasMore = true;
    private UpDown mUpDown = UpDown.UP;

    @Override
    public View getScrollableView() {
        return mRvRecycview;
    }

    /**
     * Reuses the search result layout, which holds the rv_recycview list this class binds.
     */
    @Override
    public int getResId() {
        return R.layout.fragment_search_resault;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRvRecycview.setLayoutManager(layoutManager);
        mAdapter = new MallCategoryAdapter(mContext, layoutManager);
        mRvRecycview.setAdapter(mAdapter);
        mRvRecycview.setBackgroundColor(getResources().getColor(R.color.line));
        mRvRecycview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (hasMore && !mRvRecycview.canScrollVertically(1)) {
                    if (!isFree) return;
                    mPage++;
                    loadData(mPage);
                }
            }
        });
        Bundle bundle = getArguments();
        // Without arguments the method stops here: type and mid keep their defaults and item
        // clicks get no listener.
        if (bundle == null) return;
        type = getArguments().getInt(TYPE_PAGE);
        mid = getArguments().getString(MID);
        mAdapter.setOnitemClickListener(new MallCategoryAdapter.onItemClockListener() {
            @Override
            public void onItemclick(View view, MallBean.ListBean item) {
                startActivity(ActionDetailsActivity.Companion.newIntent(mContext, item.getId()));
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first page is loaded the first time the page becomes visible, with type and mid
        // reread from the arguments.
        if (isVisibleToUser && mData == null) {
            type = getArguments().getInt(TYPE_PAGE);
            mid = getArguments().getString(MID);
            loadData(1);
        }
    }

    @Override
    public void refresh() {
        if (!isFree) return;
        mPage = 1;
        hasMore = true;
        loadData(mPage);
    }

    public void setUpDown(UpDown updown) {
        if (updown == mUpDown)
            return;
        // If a request is running, refresh does nothing and the new direction is used by the next
        // load.
        mUpDown = updown;
        refresh();
    }

    int mPage = 1;

    private void loadData(final int page) {
        if (!isFree) return;
        isFree = false;
        EncodingUtils mParams = EncodingUtils.initInstance()
                .put("cp", page)
                .put("pp", 10)
                .put("mid", mid)
                .put("tab", type);
        // Only PAGE_SALES_VOLUME and PAGE_PRICE send sort: UP maps to 2, DEFAULT and DOWN to 1.
        if (type > 2) {
            mParams.put("sort", mUpDown == UpDown.UP ? 2 : 1);//升序 降序
        }
        String base64 = mParams.getBase64();

        ApiUtils.request(ApiUtils.getApiInterface().shopSearch(base64), new BaseSubscriber<ShopsSearchBean>() {
            @Override
            public void onError(Throwable e) {
                hideProgress();
                isFree = true;
                // A failed later page steps the counter back so the next scroll retries it, e.g. a
                // failed page 3 leaves mPage at 2.
                if (page > 1) mPage = page - 1;
                super.onError(e);
            }

            @Override
            public void onNext(ShopsSearchBean bean) {
                // Ten items, the requested page size, keep paging open; fewer end it.
                if (bean != null && bean.getList() != null && bean.getList().size() >= 10) {
                    hasMore = true;
                } else {
                    hasMore = false;
                }
                hideProgress();
                isFree = true;
                mData = AndriodUtils.ctlData(mData, bean == null ? null : bean.getList(), mPage);
                mAdapter.setData(mData);
            }
        });

    }

    /**
     * Sort direction shared with SearchResaultFragment; only UP changes the sort value that is
     * sent.
     */
    public enum UpDown {
        DEFAULT, UP, DOWN
    }

}
