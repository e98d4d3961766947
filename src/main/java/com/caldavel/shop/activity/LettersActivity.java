/*
 * Shows the result page for one item whose id arrives in the starting intent. Once the views are
 * bound, it requests the item's data and fills a header with the image, name and prices, then
 * lists bid entries in a RecyclerView. A response reaches setData by one of two routes: onNext
 * sets hasPin to true directly, while an error's message is handed to parsData, whose "code" field
 * decides both the shape of the data and the hasPin value that setData and setRecycleData read
 * afterwards. The list begins with a built head entry of type 1, which the adapter draws with its
 * own layout. The toolbar icons share the item, close the page or go home.
 */
package com.caldavel.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.caldavel.shop.R;
import com.caldavel.shop.adapter.EmptyAdapter;
import com.caldavel.shop.base.BaseActivity;
import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.bean.ShareData;
import com.caldavel.shop.bean.databean.GoodNewsBean;
import com.caldavel.shop.bean.databean.ResaultBean;
import com.caldavel.shop.im.widget.CircleImageView;
import com.caldavel.shop.network.ApiException;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.AppManager;
import com.caldavel.shop.utils.EncodingUtils;
import com.caldavel.shop.utils.ParseJson;
import com.caldavel.shop.utils.ShareSdkUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好消息页面
 */
public class LettersActivity extends BaseActivity {


    /**
     * Used both as the intent extra key and as the request parameter name, so the id read from the
     * intent is sent under the same key.
     */
    private static final String PID = "pid";

    final int TYPE_LUCK = 1;
    final int TYPE_DEFAULT = 0;

    /**
     * Puts the item id under PID; initData reads it back into mPid before the request is sent.
     */
    public static Intent newIntent(Activity activity, String pid) {
        Intent intent = new Intent(activity, LettersActivity.class);
        intent.putExtra(PID, pid);
        return intent;
    }

    @BindView(R.id.ll_trans_price)
    LinearLayout mLlTransPrice;
    @BindView(R.id.iv_rightIcon)
    ImageView mIvRightIcon;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.tv_goods_name)
    TextView mTvGoodsName;
    @BindView(R.id.tv_transaction_price)
    TextView mTvTransactionPrice;
    @BindView(R.id.tv_market_price)
    TextView mTvMarketPrice;
    @BindView(R.id.tv_into)
    TextView mTvInto;
    @BindView(R.id.iv_img)
    ImageView mIvImg;
    @BindView(R.id.rv_recycview)
    RecyclerView mRvRecycview;
    @BindView(R.id.ll_content_root)
    LinearLayout mLlContentRoot;

    @BindView(R.id.tv_bottom_btn)
    TextView mTvBottomBtn;

    @Override
    public int getResId() {
        return R.layout.activity_letters;
    }

    private String mPid;
    private MyAdapter mAdapter;
    private String mGid;

    /**
     * The adapter must be attached before loadData runs, because either response path ends in
     * setRecycleData, which calls mAdapter.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        mTvTitle.setText(R.string.text_get_letters);
        mIvRightIcon.setImageResource(R.drawable.icon_share);
        mPid = getIntent().getStringExtra(PID);

        mAdapter = new MyAdapter(mContext);
        mRvRecycview.setLayoutManager(new LinearLayoutManager(mContext
                , LinearLayoutManager.VERTICAL, false));
        mRvRecycview.setAdapter(mAdapter);

        loadData();
    }

    private void loadData() {
        showProgress("", getString(R.string.loading));
        // The only request parameter is the pid entry, sent as the Base64 string that
        // EncodingUtils builds.
        String base64 = EncodingUtils.initInstance()
                .put(PID, mPid)
                .getBase64();
        ApiUtils.request(ApiUtils.getApiInterface()
                        .goodNews(base64)
                , new BaseSubscriber<GoodNewsBean>() {
                    // A winner's letter (code 1) arrives here, with its result.
                    @Override
                    public void onNext(GoodNewsBean bean) {
                        hideProgress();
                        // Set before setData, which reads hasPin to choose the transaction price,
                        // the bottom button's visibility and whether the list shows rows or the
                        // empty state.
                        hasPin = true;
                        setData(bean);
                    }

                    // Otherwise the page is filled from this path. An ApiException carries the JSON
                    // response body as its message, so it is parsed and shown. Any other error
                    // only hides progress and leaves the page empty.
                    @Override
                    public void onError(Throwable e) {
                        hideProgress();
                        if (e instanceof ApiException) {
                            GoodNewsBean bean = parsData(e.getMessage());
                            setData(bean);
                        } else {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * True after onNext or a code-1 body, false after a code-211 body, and left unchanged for any
     * other code; it starts false.
     */
    boolean hasPin;

    /**
     * Code 1 parses "data" as a full GoodNewsBean. Code 211 parses "data" as an InfoBean only and
     * wraps it in a new GoodNewsBean, so the bid list and join count stay unset. Any other code, a
     * missing "code" (getInt throws JSONException) or a null parse result returns null, and the
     * page then stays blank.
     */
    private GoodNewsBean parsData(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            int code = jsonObject.getInt("code");
            if (code == 1) {
                hasPin = true;
                // The anonymous TypeToken subclass keeps the generic argument at runtime, so the
                // parser can fill the "data" field with the right class.
                Type type = new TypeToken<ResaultBean<GoodNewsBean>>() {
                }.getType();
                ResaultBean<GoodNewsBean> bean = (ResaultBean<GoodNewsBean>) ParseJson
                        .parse(message, type);
                if (bean == null) {
                    return null;
                }
                return bean.getData();

            } else if (code == 211) {
                hasPin = false;
                Type type = new TypeToken<ResaultBean<GoodNewsBean.InfoBean>>() {
                }.getType();
                ResaultBean<GoodNewsBean.InfoBean> bean = (ResaultBean<GoodNewsBean.InfoBean>) ParseJson
                        .parse(message, type);
                if (bean == null) {
                    return null;
                }
                GoodNewsBean newsBean = new GoodNewsBean();
                newsBean.setInfo(bean.getData());
                return newsBean;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Reached through the debounced listeners installed by the binding class for these three ids.
     */
    @OnClick({R.id.iv_rightIcon, R.id.iv_back, R.id.tv_bottom_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_rightIcon:
                share();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_bottom_btn:
                AppManager.getAppManager().goHome();
                break;
        }
    }

    private void share() {
        // The share sheet opens only when onNext delivers the share data; this subscriber adds no
        // error handling of its own.
        ApiUtils.loadShareData(2, mPid, new BaseSubscriber<ShareData>() {
            @Override
            public void onNext(ShareData shareData) {
                ShareSdkUtils.showShare(getSupportFragmentManager(), shareData);
            }
        });
    }

    /**
     * A response can arrive after the page is closing or after unbind has cleared the fields, so
     * both guards stop any view access in those cases.
     */
    public void setData(GoodNewsBean bean) {
        if (isFinishing()) {
            return;
        }
        if (mTvGoodsName == null) {
            return;
        }
        if (bean != null && bean.getInfo() != null) {
            GoodNewsBean.InfoBean infoBean = bean.getInfo();
            mGid = infoBean.getGid();
            AndriodUtils.onLoadSmallImage(mContext, infoBean.getGoods_image_url()
                    , mIvImg);
            mTvGoodsName.setText(infoBean.getPname());
            // Prices are integers in hundredths, so 12345 is shown as 123.45 after dividing by
            // 100.0.
            mTvMarketPrice.setText(AndriodUtils.formatText(R.string.d_x
                    , AndriodUtils.getDecimal(infoBean.getPrice() / 100.0)));
            // Uses the deal price when hasPin is true and the list price otherwise, though the row
            // holding this text is hidden in the second case.
            int price;
            if (hasPin) {
                price = infoBean.getDeal_price();
            } else {
                price = infoBean.getPrice();
            }
            mTvTransactionPrice.setText(AndriodUtils.formatText(R.string.d_x
                    , AndriodUtils.getDecimal(price / 100.0)));
            mTvInto.setText(AndriodUtils.formatText(R.string.x_into
                    , bean.getJoin()));

            if (hasPin) {
                mTvBottomBtn.setVisibility(View.VISIBLE);
                mLlTransPrice.setVisibility(View.VISIBLE);
            } else {
                mTvBottomBtn.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the row's space, so the rest of the header does
                // not shift.
                mLlTransPrice.setVisibility(View.INVISIBLE);
            }


            mAdapter.setEmptyDesc(getString(R.string.goods_has_liupai));
        }
        // Runs even when bean or its info is null; setRecycleData returns at once in those cases.
        setRecycleData(bean);

    }

    private void setRecycleData(GoodNewsBean bean) {
        if (bean == null) {
            return;
        }
        if (bean.getInfo() == null) {
            return;
        }
        // Without hasPin, no rows are built: the adapter switches to its empty state, using the
        // description set in setData, on the default background.
        if (!hasPin) {
            mAdapter.setEmpty(true);
            mLlContentRoot.setBackgroundColor(getResources()
                    .getColor(R.color.def_background));
            return;
        }

        mLlContentRoot.setBackgroundResource(R.drawable.bg_solid_white);
        // The head row is filled from info, and its type of 1 makes onCreateHolder choose the head
        // layout.
        GoodNewsBean.BidListBean headBean = new GoodNewsBean.BidListBean();
        headBean.price = bean.getInfo().getDeal_price();
        headBean.setBid_num(bean.getInfo().getAuction_num());
        headBean.setNickname(bean.getInfo().getNickname());
        headBean.setAvatar(bean.getInfo().getAvatar());
        headBean.type = 1;

        List<GoodNewsBean.BidListBean> listData;
        if (bean.getBidList() != null && !bean.getBidList().isEmpty()) {
            // The head takes the first bid's count. The bean's own list is changed in place with
            // the head inserted at index 0, so 3 bids become 4 rows: the head at 0 and the bids at
            // 1 to 3.
            headBean.setBid_num(bean.getBidList().get(0).getBid_num());
            listData = bean.getBidList();
            listData.add(0, headBean);
        } else {
            listData = new ArrayList<>();
            listData.add(headBean);
        }
        mAdapter.setData(listData);
    }


    class MyAdapter extends EmptyAdapter {

        private List<GoodNewsBean.BidListBean> mData;

        public MyAdapter(Activity context) {
            super(context);
        }

        /**
         * A null list switches to the empty state without notifying; a non-null list replaces the
         * rows and refreshes all of them.
         */
        public void setData(List<GoodNewsBean.BidListBean> data) {
            mData = data;
            if (data == null) {
                setEmpty(true);
                return;
            }
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            if (viewType == 1) {
                return new HeadHolder(View.inflate(mContext, R.layout.item_letter_head, null));

            }else {
                return new Holder(View.inflate(mContext, R.layout.item_letters, null));
            }

        }

        @Override
        public void onBindHolder(RecyclerView.ViewHolder holder, int position) {
            // Positions index mData directly, head included, so position 0 is the head entry.
            GoodNewsBean.BidListBean bean = mData.get(position);
            if (holder instanceof Holder) {
                Holder newHolder = (Holder) holder;
                newHolder.init(bean, position);
            } else if (holder instanceof HeadHolder) {
                HeadHolder newHolder = (HeadHolder) holder;
                newHolder.init(bean);
            }
        }

        @Override
        public int getItemType(int position) {
            // A null entry falls back to EmptyAdapter's own type instead of reading its field.
            if (mData != null && mData.get(position) != null) {
                return mData.get(position).type;
            }
            return super.getItemType(position);
        }

        @Override
        public int getCount() {
            return mData == null ? 0 : mData.size();
        }

    }

    class HeadHolder extends RecyclerView.ViewHolder {
        CircleImageView mIvAvatar;
        TextView mTvName;
        TextView mTvDesc;
        TextView mTvCity;

        public HeadHolder(View itemView) {
            super(itemView);
            mIvAvatar = (CircleImageView) itemView.findViewById(R.id.iv_avatar);
            mTvName = (TextView) itemView.findViewById(R.id.tv_pricer);
            mTvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            mTvCity = (TextView) itemView.findViewById(R.id.tv_city);
        }

        public void init(GoodNewsBean.BidListBean bean) {
            mTvName.setText(bean.getNickname());
            AndriodUtils.onLoadHttpImage(mContext, bean.getAvatar(), mIvAvatar
                    , R.drawable.default_avatar);
            mTvCity.setText(bean.getRegion());
            // Combines the bid count and the price in hundredths, so 9900 shows as 99.00 in the
            // pricer_desc text.
            String desc = AndriodUtils.formatText(R.string.pricer_desc
                    , bean.getBid_num(), AndriodUtils.getDecimal(bean.price / 100.0));
            mTvDesc.setText(desc);
        }
    }

    class Holder extends RecyclerView.ViewHolder {

        RelativeLayout mRlLayout;
        ImageView mIvAvatar;
        ImageView mIvHeart;
        TextView mTvName;
        TextView mTvDesc;
        TextView mTvPrice;

        public Holder(View itemView) {
            super(itemView);
            mRlLayout = (RelativeLayout) itemView.findViewById(R.id.rl_root);
            mIvAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            mIvHeart = (ImageView) itemView.findViewById(R.id.iv_heart);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mTvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            mTvPrice = (TextView) itemView.findViewById(R.id.tv_price);
        }


        public void init(GoodNewsBean.BidListBean bean, int position) {
            // Position 1 is the first plain row right after the head, and only that row shows the
            // heart icon.
            if (position == 1) {
                mIvHeart.setVisibility(View.VISIBLE);
            } else {
                mIvHeart.setVisibility(View.GONE);
            }

            mTvName.setText(bean.getNickname());
            AndriodUtils.onLoadHttpImage(mContext, bean.getAvatar(), mIvAvatar
                    , R.drawable.default_avatar);
            mTvDesc.setText(bean.getRegion());
            // Only the bid count is shown in the price slot; the entry's region goes into the
            // description text.
            mTvPrice.setText(AndriodUtils.formatText(R.string.letters_pricing_count
                    , bean.getBid_num()));
        }
    }

}
