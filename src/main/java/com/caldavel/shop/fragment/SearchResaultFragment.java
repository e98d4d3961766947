/*
 * Shows keyword search results as a two-column grid, ten per page, for the tab given in the
 * TYPE_MENU argument. Nothing loads until keyChange supplies a non-empty keyword; keyChange,
 * setUpDown and refresh then restart from page 1, and reaching the end of the list fetches the
 * next page while more remain. loadData sends tab, keyword and, for tabs above 2, a sort
 * direction. onNext merges the result into mData through AndriodUtils.ctlData and toggles the
 * empty layout.
 */
package com.caldavel.shop.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

/**
 * 搜索结果
 */

public class SearchResaultFragment extends BaseFragment {
    /**
     * Argument key for the tab; its value is one of the PAGE_ constants, and missing arguments
     * fall back to PAGE_ALL.
     */
    public static final String TYPE_PAGE = "TYPE_MENU";
    public static final int PAGE_ALL = 1 ;
    public static final int PAGE_NEW=2;
    public static final int PAGE_SALES_VOLUME=3;
    public static final int PAGE_PRICE=4;
    @BindView(R.id.rv_recycview)
    RecyclerView mRvRecycview;

    boolean isFree = true;
    @BindView(R.id.iv_empty_img)
    ImageView mIvEmptyImg;
    @BindView(R.id.tv_empty_desc)
    TextView mTvEmptyDesc;
    @BindView(R.id.rl_empty)
    RelativeLayout mRlEmpty;
    private StaggeredGridLayoutManager layoutManager;
    private MallCategoryAdapter mAdapter;
    private List<MallBean.ListBean> mData;
    private int type;
    private String mKey;
    private boolean hasMore = true;
    /**
     * Sort direction, sent only for PAGE_SALES_VOLUME and PAGE_PRICE; UP maps to sort 2, anything
     * else to 1.
     */
    private ShopsFragment.UpDown mUpDown = ShopsFragment.UpDown.UP;

    @Override
    public View getScrollableView() {
        return mRvRecycview;
    }

    /**
     * An unchanged direction is ignored. If a request is running, refresh does nothing, so the new
     * direction only takes effect on the next load.
     */
    public void setUpDown(ShopsFragment.UpDown updown) {
        if (updown == mUpDown)
            return;
        mUpDown = updown;
        refresh();
    }


    /**
     * An empty key is stored, but loadData then returns at once, so the current results stay.
     */
    public void keyChange(String str) {
        mKey = str;
        refresh();
    }

    @Override
    public void refresh() {
        if (!isFree) return;
        mPage = 1;
        hasMore = true;
        loadData(mPage);
    }

    @Override
    public int getResId() {
        return R.layout.fragment_search_resault;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRvRecycview.setLayoutManager(layoutManager);
        mAdapter=new MallCategoryAdapter( mContext,layoutManager);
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
        if (bundle == null) {
           type = PAGE_ALL;
        } else {
            type = getArguments().getInt(TYPE_PAGE);
        }
        mAdapter.setOnitemClickListener(new MallCategoryAdapter.onItemClockListener() {
            @Override
            public void onItemclick(View view, MallBean.ListBean item) {
                startActivity(ActionDetailsActivity.Companion.newIntent(mContext,item.getId()));
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads the first page the first time the page becomes visible, while mData is still null.
        if (isVisibleToUser && mData==null) {
            type = getArguments() == null ? PAGE_ALL : getArguments().getInt(TYPE_PAGE);
            loadData(1);
        }
    }

    int mPage = 1;
    private void loadData(final int page) {
        // Checked before isFree is cleared, so an empty keyword never leaves the fragment busy.
        if(TextUtils.isEmpty(mKey)) return;
        if (!isFree) return;
        isFree = false;
        EncodingUtils mParams=  EncodingUtils.initInstance()
                .put("cp",  page)
                .put("pp", 10)
                .put("tab", type).put("keyword",mKey);
                // Tabs 3 and 4 (sales volume and price) are the only ones that send sort.
                if(type>2){
                    mParams.put("sort",mUpDown==ShopsFragment.UpDown.UP?2:1);//升序 降序
                }
        String base64 = mParams.getBase64();
        // The empty layout shows during the request; onNext hides it once mData has items.
        showEmpty(true);
        if (isAdded()){
            showProgress("", AndriodUtils.getString(R.string.loading));
        }
        ApiUtils.request(ApiUtils.getApiInterface().searchGoods(base64) , new BaseSubscriber<ShopsSearchBean>() {
            @Override
            public void onError(Throwable e) {
                hideProgress();
                isFree = true;
                // Steps the counter back only when it still equals the failed page, e.g. a failed
                // page 2 leaves mPage at 1.
                if (page > 1 && page == mPage) mPage = page - 1;
                super.onError(e);
                showEmpty(true);
            }

            @Override
            public void onNext(ShopsSearchBean bean) {
                // A full page of ten items means more may follow; nine or fewer ends paging.
                if (bean != null && bean.getList() != null && bean.getList().size() >= 10) {
                    hasMore = true;
                } else {
                    hasMore = false;
                }
                hideProgress();
                isFree = true;
                // ctlData receives the old list, the new items and the current page; its result
                // becomes mData and drives both the empty layout and the adapter.
                mData= AndriodUtils.ctlData(mData,bean==null?null:bean.getList(),mPage);
                showEmpty(mData==null||mData.isEmpty());
                mAdapter.setData(mData);
            }
        });

    }

    private void showEmpty(boolean show) {
     // mRlEmpty is null after unbind, so calls arriving after the view is gone do nothing.
     if(mRlEmpty==null)   return;
     if(show){
         mRlEmpty.setVisibility(View.VISIBLE);

     } else {
         mRlEmpty.setVisibility(View.GONE);
     }
    }

}
