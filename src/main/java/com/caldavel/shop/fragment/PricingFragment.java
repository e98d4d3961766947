/*
 * Shows a paged two-column list of flash-sale items and, depending on the response code,
 * recommended mall items, ten per page. initData wires the adapter, end-of-list paging and
 * pull-to-refresh, then loads page 1; refresh and onHiddenChanged restart at page 1. loadData
 * sends a request built by PostIdRequestDataUtils for logged-in users or a Base64 one for guests.
 * Its subscriber passes the body to parseData, which fills the adapter and reports bill entries
 * and the unread count to OnLoadedListener. isFree allows one request at a time.
 */
package com.caldavel.shop.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.caldavel.shop.R;
import com.caldavel.shop.activity.ActionDetailsActivity;
import com.caldavel.shop.activity.SnapUpActivity;
import com.caldavel.shop.adapter.SnapupListAdapter;
import com.caldavel.shop.base.BaseFragment;
import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.bean.databean.MallBean;
import com.caldavel.shop.bean.databean.PricingListBean;
import com.caldavel.shop.bean.databean.ScrollInfoBean;
import com.caldavel.shop.bean.home.PinJia;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.EncodingUtils;
import com.caldavel.shop.utils.ParseJson;
import com.caldavel.shop.utils.PostIdRequestDataUtils;
import com.caldavel.shop.utils.UserDataManager;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 特价抢购列表
 */
public class PricingFragment extends BaseFragment {

    /**
     * Set by PricingFragment_ViewBinding and nulled by its unbind, which is why onError checks it
     * before use.
     */
    @BindView(R.id.swiperlayout)
    SwipeRefreshLayout mRefresh;
    @BindView(R.id.collect)
    RecyclerView mRecyclerView;
    private OnLoadedListener mOnLoadedListener;
    /**
     * Cleared when a response ends paging (codes 153 and 189), which stops the scroll listener
     * from requesting more; refresh sets it back to true.
     */
    private boolean hasMore = true;
    /**
     * Last page requested; advanced before loadData and stepped back when that page fails, so the
     * next scroll asks for the same page again.
     */
    private int mPage = 1;
    private StaggeredGridLayoutManager layoutManager;
    private SnapupListAdapter mAdapter;
    /**
     * Busy flag: false while a request is in flight and reset in onError, so scrolling and
     * refreshing do nothing meanwhile.
     */
    boolean isFree = true;

    @Override
    public void initData(Bundle bundle) {
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mAdapter = new SnapupListAdapter(getActivity(), layoutManager);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setListener(new SnapupListAdapter.onItemClockListener() {
            @Override
            public void onRecomClick(MallBean.ListBean item) {
                startActivity(ActionDetailsActivity.Companion.newIntent(mContext,item.getId()));
            }

            @Override
            public void onItemClick(PricingListBean.SnapupBean item) {
                if(UserDataManager.getInstance().isLogin()){
                    //登录进入抢购详情
                    startActivity(SnapUpActivity.Companion.newIntent(mContext,item.getId()));
                }else {
                    //非登录进入积门详情
                    startActivity(ActionDetailsActivity.Companion.newIntent(mContext,item.getId()));
                }

            }
        });
        ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) is false once the list cannot move further down. isFree
                // is checked before mPage++ so the counter does not advance while a request is
                // still running.
                if (hasMore && !mRecyclerView.canScrollVertically(1)) {
                    if (!isFree) return;
                    mPage++;
                    loadData(mPage);
                }
            }
        });
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull during a running load is ignored; onError stops the spinner when that
                // load ends.
                if (isFree)
                    refresh();
            }
        });

        showProgress("", getString(R.string.loading));
        loadData(mPage);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refresh();
        }
    }

    @Override
    public void refresh(){
        // Without this check mPage could drop to 1 while another page loads, and parseData would
        // then replace the list with that page instead of appending it.
        if (isFree) {
            mPage = 1;
            hasMore = true;
            loadData(mPage);
        }
    }

    @Override
    public void onDestroyView() {
        if (mAdapter != null)
            mAdapter.onDestroy();
        super.onDestroyView();
    }

    public void loadData(final int page) {
        if (!isFree) return;
        isFree = false;

        // the response body is delivered through onError and parsed from the message
        BaseSubscriber<PinJia> subscriber = new BaseSubscriber<PinJia>() {

            @Override
            public void onError(Throwable e) {
                hideProgress();
                // Reset before the null check so later loads are not blocked after the view is
                // gone.
                isFree = true;
                if (mRefresh == null)
                    return;

                mRefresh.setRefreshing(false);
                // Socket timeouts and socket errors step the page back (a failed page 3 leaves
                // mPage at 2) and show the adapter's empty state with the network error text.
                if(  mAdapter!=null&& (e instanceof SocketTimeoutException || e instanceof SocketException)){
                       if (page > 1) mPage = page - 1;
                       mAdapter.setEmptyDesc(getString(R.string.network_error));
                       mAdapter.setEmpty(true);
                        return;
                }
                // A malformed body or a missing data or code field throws here and is logged. The
                // list keeps its previous content and the page is requested again on the next scroll.
                try {
                    parseData(e.getMessage());
                } catch (Exception e1) {
                    if (page > 1) mPage = page - 1;
                    e1.printStackTrace();
                }
            }
        };

        //登陆与未登录
        if(UserDataManager.getInstance().isLogin()){
            // Logged-in users send cp and pp through the AESdata, id, timestamp and sign fields of
            // PostIdRequestDataUtils; guests send the same values as one Base64 string.
            PostIdRequestDataUtils postIdRequestDataUtils=PostIdRequestDataUtils.getInstance(EncodingUtils.initInstance()
                    .put("cp", "" + page)
                    .put("pp", "10").params2Json());

            ApiUtils.request(ApiUtils.getApiInterface().snapupList(postIdRequestDataUtils.AESdata,postIdRequestDataUtils.id,
                    postIdRequestDataUtils.timestamp,
                    postIdRequestDataUtils.sign),subscriber);
        }else {
            String base64 = EncodingUtils.initInstance()
                    .put("cp", "" + page)
                    .put("pp", "10")
                    .getBase64();

            ApiUtils.request(ApiUtils.getApiInterface().snapupList(base64), subscriber);
        }

    }

    /**
     * getJSONObject and getInt throw JSONException when data or code is missing; the catch in
     * onError handles it.
     */
    private void parseData(String json) throws JSONException {
        JSONObject rspJson = new JSONObject(json);
        JSONObject jData = rspJson.getJSONObject("data");
        List<PricingListBean.SnapupBean> priceList = null;
        List<MallBean.ListBean> mallList = null;

        // 153 reads only tjList and ends paging, 188 reads only qgList and keeps paging open, 189
        // reads both and ends paging; any other code leaves both lists null.
        switch (rspJson.getInt("code")) {
            case 153://积分换购未开始 返回积分商城数据
                hasMore = false;
                mallList = pareTjList(jData.get("tjList").toString());
                break;
            case 188://积分换购活动开始
                priceList = parePricingList(jData.get("qgList").toString());
                break;
            case 189:
                hasMore = false;
                priceList = parePricingList(jData.get("qgList").toString());
                mallList = pareTjList(jData.get("tjList").toString());
                break;
        }

        pareBill(jData);
        mAdapter.setBottom(!hasMore);
        // Page 1, from the first load or a refresh, replaces the adapter contents; later pages
        // append to them.
        if (mPage == 1) {
            mAdapter.setData( priceList, mallList);
        } else {
            mAdapter.addData(priceList, mallList);
        }

        // Read after the adapter update; a missing unread key throws at this point.
        int unread=jData.getInt("unread");
        if(mOnLoadedListener!=null){
            mOnLoadedListener.unRead(unread);
        }

    }

    /**
     * Every exception, such as a missing bill key, is swallowed so the rest of parseData still
     * runs.
     */
    private void pareBill(JSONObject jData){
        try {
            JSONArray jsonArray=jData.getJSONArray("bill");
            ArrayList<ScrollInfoBean.BillBean> bills =  (ArrayList<ScrollInfoBean.BillBean>)ParseJson.parse(jsonArray.toString(), new TypeToken<ArrayList<ScrollInfoBean.BillBean>>() {
            }.getType());
            if (bills != null&&mOnLoadedListener!=null) {
               mOnLoadedListener.msgLoaded(bills);
            }
        }catch (Exception e){

        }

    }

    private long pareTime(JSONObject jData){
        try {
            return    jData.getLong("s_time");
        }catch (JSONException e){
            return 0;
        }
    }

    /**
     * The TypeToken keeps the element type for Gson; malformed JSON yields null, which the adapter
     * receives as is.
     */
    private List<PricingListBean.SnapupBean> parePricingList(String json){
        try {
            return  (List<PricingListBean.SnapupBean>)ParseJson.parse(json, new TypeToken<ArrayList<PricingListBean.SnapupBean>>(){}.getType());
        }catch (JsonSyntaxException e){
            return  null;
        }

    }

    private List< MallBean.ListBean> pareTjList(String json){
        try {
            return  (List<MallBean.ListBean>)ParseJson.parse(json, new TypeToken<ArrayList<MallBean.ListBean>>(){}.getType());
        }catch (JsonSyntaxException e){
            return  null;
        }
    }

    public void setLoadedListener(OnLoadedListener listener) {
        mOnLoadedListener = listener;
    }




    /**
     * Host callbacks: msgLoaded gets the parsed bill entries and unRead the unread count of each
     * response.
     */
    public interface OnLoadedListener {
        void guideLoaded(boolean first, View home, View category);

        void msgLoaded(List<ScrollInfoBean.BillBean> info);

        void unRead(int count);
    }

    @Override
    public int getResId() {
        return R.layout.fragment_pricing;
    }
}
