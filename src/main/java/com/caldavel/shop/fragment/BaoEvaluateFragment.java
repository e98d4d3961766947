/*
 * Shows a paged list of comments for one item, fetching ten comments per page from the comment
 * endpoint. initData sets up the list and reads the item id from the fragment arguments. The first
 * page is requested only when the fragment becomes visible and no data has loaded yet. A scroll
 * listener then asks for the next page once the last item is on screen. isFree stops a second
 * request from starting while one is pending. Each response sets hasMore and is merged into mData
 * by AndriodUtils.ctlData, using the current page number.
 */
package com.caldavel.shop.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.caldavel.shop.R;
import com.caldavel.shop.activity.ActionDetailsActivity;
import com.caldavel.shop.adapter.CommentAdapter;
import com.caldavel.shop.base.BaseFragment;
import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.bean.databean.CommentsBean;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.EncodingUtils;

import java.util.List;

/**
 * 豹子精灵 - 评论
 */
public class BaoEvaluateFragment extends BaseFragment {
    @BindView(R.id.rv_recycview)
    RecyclerView mRvRecycview;
    private CommentAdapter mAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Page number sent as cp. It starts at 1 and steps back by one when a later page fails.
     */
    private int mPage = 1;
    /**
     * Starts true; after each response it is true only if that page held exactly 10 comments.
     */
    private boolean hasMore = true;
    /**
     * False while a request is pending; the scroll listener and loadData both return early while
     * it is false.
     */
    private boolean isFree = true;
    /**
     * Stays null until the first successful response, which is how onError tells a failed first
     * load from a failed later page.
     */
    List<CommentsBean.CommentBean> mData;
    String mGid;

    @Override
    public View getScrollableView() {
        return mRvRecycview;
    }

    @Override
    public int getResId() {
        return R.layout.fragemt_bao_evaluate;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        layoutManager = new LinearLayoutManager(getContext());
        mRvRecycview.setLayoutManager(layoutManager);
        mRvRecycview.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Counts the items not laid out as children; when this is no larger than the first
                // visible position, the last item is on screen. Example: 30 items, 6 children and
                // first visible position 24 give 24 <= 24, so page mPage + 1 is requested.
                int item = layoutManager.getItemCount() - recyclerView.getChildCount();
                int pos = layoutManager.findFirstVisibleItemPosition();
                // Requiring mData means no paging is attempted before the first page has arrived.
                if(item <= pos && mData != null && hasMore){
                    if(!isFree) {
                        return;
                    }
                    mPage++;
                    loadData(mPage);
                }
            }
        });
        mAdapter = new CommentAdapter(mContext, false);
        mAdapter.setEmptyDesc(getString(R.string.empty_comment));
        mRvRecycview.setAdapter(mAdapter);
        // Every comment request sends this id as gid.
        mGid = getArguments().getString(ActionDetailsActivity.Companion.getGID());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the first visible moment with no data starts a load; later visibility changes keep
        // the loaded list.
        if(isVisibleToUser && mData == null) {
            mPage = 1;
            loadData(mPage);
        }
    }

    private void loadData(int page) {
        if(!isFree) {
            return;
        }
        isFree = false;
        // Sends gid, the page as cp and a page size of 10 as pp, packed into one Base64 string by
        // EncodingUtils.
        String params = EncodingUtils.initInstance()
                .put("gid", mGid)
                .put("cp", page)
                .put("pp", 10)
                .getBase64();
        ApiUtils.request(
                ApiUtils.getApiInterface().comment(params),
                new BaseSubscriber<CommentsBean>(){
                    @Override
                    public void onError(Throwable e) {
                        isFree = true;
                        e.printStackTrace();
                        // A failed later page undoes the increment made by the scroll listener, so
                        // the next scroll retries the same page. A failed first load shows the
                        // empty state instead.
                        if(mData != null) {
                            mPage--;
                        } else {
                            mAdapter.setEmpty(true);
                        }
                    }

                    @Override
                    public void onNext(CommentsBean bean) {
                        isFree = true;
                        // Exactly 10 comments, the requested page size, means another page may
                        // exist; fewer comments or a null body end paging.
                        if(bean != null && bean.getComment() != null && bean.getComment().size() == 10) {
                            hasMore = true;
                        } else {
                            hasMore = false;
                        }
                        // ctlData combines the new page with mData according to mPage, and its
                        // result becomes the list handed to the adapter.
                        mData = AndriodUtils.ctlData(
                                mData,
                                bean == null ? null : bean.getComment(),
                                mPage
                        );
                        mAdapter.setData(mData);
                    }
                }
        );

    }
}
