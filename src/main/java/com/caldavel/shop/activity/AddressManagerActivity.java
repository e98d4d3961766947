/*
 * Lists the user's addresses and acts on a row tap in one of two ways, fixed by the boolean extra
 * from newIntent. onResume reloads the list into mData, which AddressAdapter shares. In select
 * mode selectAddress packs the tapped row into a result Intent and finishes; otherwise setDefault
 * asks the server to make the row the default and moves the adapter's mark on success. The add
 * button opens NewdiziActivity, and the reload in onResume picks up what it saved.
 */
package com.caldavel.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldavel.shop.R;
import com.caldavel.shop.adapter.AddressAdapter;
import com.caldavel.shop.base.BaseActivity;
import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.bean.databean.AddressBean;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.EncodingUtils;
import com.caldavel.shop.utils.PostIdRequestDataUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's shipping addresses. In select mode a tap returns the address to the caller through
 * the OrderDetailsActivity.RESULT_* extras; otherwise a tap makes it the default address.
 */
public class AddressManagerActivity extends BaseActivity {
    /**
     * Intent key for the select flag; newIntent writes it and initData reads it, defaulting to
     * false so a plain launch manages addresses.
     */
    private static final String PARAMS_SELECT = "PARAMS_SELECT";

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rv_recycview)
    RecyclerView mRvRecycview;
    @BindView(R.id.tv_add_address)
    TextView mTvAddAddress;

    /**
     * The adapter keeps this same list and removes deleted rows from it, so reloads refill it in
     * place.
     */
    private final List<AddressBean.ListBean> mData = new ArrayList<>();
    /**
     * Built in initData around mData and isSelect, and used by every reload and default change.
     */
    private AddressAdapter mAdapter;
    private boolean isSelect;

    public static Intent newIntent(Context context, boolean select) {
        Intent intent = new Intent(context, AddressManagerActivity.class);
        intent.putExtra(PARAMS_SELECT, select);
        return intent;
    }

    @Override
    public int getResId() {
        return R.layout.activity_address_manager;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        isSelect = getIntent().getBooleanExtra(PARAMS_SELECT, false);
        mTvTitle.setText(R.string.address_manager);
        mAdapter = new AddressAdapter(mData, mContext, isSelect);
        mAdapter.setEmptyDesc(getString(R.string.empty_address));
        mAdapter.setOnItemClickListener(new AddressAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(AddressBean.ListBean bean, int position) {
                if (isSelect) {
                    selectAddress(bean);
                } else {
                    setDefault(bean, position);
                }
            }
        });
        mRvRecycview.setLayoutManager(new LinearLayoutManager(mContext));
        mRvRecycview.setAdapter(mAdapter);
    }

    /**
     * Reloads on every show, so addresses added or edited in NewdiziActivity appear.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    private void loadData() {
        PostIdRequestDataUtils instance = PostIdRequestDataUtils.getInstance();
        ApiUtils.request(ApiUtils.getApiInterface().addressList(instance.id, instance.timestamp, instance.sign),
                new BaseSubscriber<AddressBean>() {
                    @Override
                    public void onNext(AddressBean bean) {
                        // The list is emptied before refilling, so a reply with no list leaves an
                        // empty list and the empty view instead of stale rows.
                        mData.clear();
                        if (bean != null && bean.getList() != null) {
                            mData.addAll(bean.getList());
                        }
                        // -1 lets the row the server flags as default take the mark again.
                        mAdapter.setSelectPosition(-1);
                        mAdapter.setEmpty(mData.isEmpty());
                    }
                });
    }

    /**
     * position is final so that the callback marks the row that was tapped. The mark moves only
     * after the server answers, and a failed request leaves it where it was.
     */
    private void setDefault(AddressBean.ListBean bean, final int position) {
        // The adid goes in as a JSON parameter set, and the AESdata, id, timestamp and sign fields
        // of that same instance are sent together.
        PostIdRequestDataUtils instance = PostIdRequestDataUtils.getInstance(EncodingUtils.initInstance()
                .put("id", bean.getAdid())
                .params2Json());
        ApiUtils.request(ApiUtils.getApiInterface().setDefaultAddr(instance.AESdata, instance.id, instance.timestamp, instance.sign),
                new BaseSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        mAdapter.setSelectPosition(position);
                    }
                });
    }

    /**
     * Fills the four RESULT_* extras OrderDetailsActivity defines and returns RESULT_OK; for
     * example, province "P", city "C", area "A" and address "12 Road" give "P C A 12 Road".
     * Leaving with the back arrow finishes without setting a result.
     */
    private void selectAddress(AddressBean.ListBean bean) {
        Intent data = new Intent();
        // Same "province city area address" text ConfirmOrderActivity builds for the default address.
        data.putExtra(OrderDetailsActivity.RESULT_ADDRESS,
                bean.getProvince() + " " + bean.getCity() + " " + bean.getArea() + " " + bean.getAddress());
        data.putExtra(OrderDetailsActivity.RESULT_PHONE, bean.getMobile());
        data.putExtra(OrderDetailsActivity.RESULT_NAME, bean.getTruename());
        data.putExtra(OrderDetailsActivity.RESULT_AID, bean.getAdid());
        setResult(RESULT_OK, data);
        finish();
    }

    @OnClick({R.id.iv_back, R.id.tv_add_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_add_address:
                // Every argument is null here, and the saved address shows up through the onResume
                // reload when this screen comes back to the front.
                startActivity(NewdiziActivity.newIntent(mContext, null, null, null, null, null));
                break;
        }
    }
}
