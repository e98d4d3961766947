/*
 * Shows the shipping-tracking screen for one order. It reads an order id and a mode from the
 * launching Intent, sends one signed request for that id, and fills a header (carrier name,
 * tracking code, picture) and a timeline list from the reply. Mode 0 calls the logistics endpoint.
 * Any other mode calls the after-sale endpoint and picks the seller or buyer record from it. The
 * reply's entry list is stored reversed in mData, which the inner adapter reads directly, so mData
 * must be replaced before notifyDataSetChanged is called. The header stays hidden until a reply
 * with data arrives, and failed requests leave the header hidden.
 */
package com.caldavel.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldavel.shop.R;
import com.caldavel.shop.adapter.EmptyAdapter;
import com.caldavel.shop.base.BaseActivity;
import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.bean.databean.AfterLogisticBean;
import com.caldavel.shop.bean.databean.LogisticBean;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.EncodingUtils;
import com.caldavel.shop.utils.PostIdRequestDataUtils;
import com.caldavel.shop.utils.ToastManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流信息
 */

public class DeliveryInfoActivity extends BaseActivity {

    /**
     * Intent extra keys written by both newIntent builders and read back in initData.
     */
    private static final String ORDER_ID = "ORDER_ID";
    private static final String TYPE = "TYPE";
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView  mTvTitle;
    @BindView(R.id.iv_pic)
    ImageView mIvPic;
    @BindView(R.id.tv_company_name)
    TextView mTvCompanyName;
    @BindView(R.id.tv_order_number)
    TextView mTvOrderNumber;
    @BindView(R.id.tv_company_phone)
    TextView mTvCompanyPhone;
    @BindView(R.id.ll_head)
    LinearLayout mLlHead;
    @BindView(R.id.rv_recycview)
    RecyclerView mRvRecycview;

    /**
     * Order id from the Intent; a null or empty value stops loadData before any request is made.
     */
    private String mOrderId;

    /**
     * Timeline entries in display order, reversed from the reply. This stays null until a reply
     * with a list arrives, and the adapter treats null as zero rows.
     */
    private List<LogisticBean.ListBean> mData;
    private LinearLayoutManager         layoutManager;
    private MyAdapter                   mAdapter;
    /**
     * Mode values for the TYPE extra. TYPE_NORMAL selects the logistics request; every other value
     * selects afterLogistics, where TYPE_SELLER reads the seller record and any other value reads
     * the buyer record.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_SELLER = 1;
    public static final int TYPE_BUYER  = 2;
    /**
     * Read with a default of 0, so an Intent built by the two-argument newIntent runs in
     * TYPE_NORMAL mode.
     */
    private int                         type;

    /**
     * Builds a launch Intent without the TYPE extra, which initData then reads as TYPE_NORMAL.
     */
    public static Intent newIntent(Activity activity, String orderId) {
        Intent intent = new Intent(activity, DeliveryInfoActivity.class);
        intent.putExtra(ORDER_ID, orderId);
        return intent;
    }

    /**
     * Builds a launch Intent carrying one of the TYPE_* values.
     */
    public static Intent newIntent(Activity activity, String orderId, int type) {
        Intent intent = new Intent(activity, DeliveryInfoActivity.class);
        intent.putExtra(ORDER_ID, orderId);
        intent.putExtra(TYPE, type);
        return intent;
    }

    @Override
    public int getResId() {
        return R.layout.activity_delivery_info;
    }

    /**
     * Reads the extras, sets up a vertical list backed by MyAdapter with the empty-delivery text,
     * hides the header, then starts the request. The adapter must be attached before loadData
     * because the callbacks call into it.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        mTvTitle.setText(R.string.order_zhuizong);
        mOrderId = getIntent().getStringExtra(ORDER_ID);
        type = getIntent().getIntExtra(TYPE, 0);

        layoutManager = new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false);
        mRvRecycview.setLayoutManager(layoutManager);
        mAdapter = new MyAdapter(mContext);
        mAdapter.setEmptyDesc(getString(R.string.empty_delivery));
        mRvRecycview.setAdapter(mAdapter);
        // Hidden until a reply fills it, so blank header views are not shown while loading.
        mLlHead.setVisibility(View.GONE);

        loadData();
    }
    /**
     * Toggles the header and matches the list background to it: white when the header is shown,
     * the default background color otherwise.
     */
    public void needShowHead(boolean b){
        // The request callbacks can arrive after the activity has started finishing; returning
        // here avoids touching its views at that point.
        if (isFinishing()) {
            return;
        }
        if (b){
            mRvRecycview.setBackgroundColor(Color.WHITE);
            mLlHead.setVisibility(View.VISIBLE);
        }else {
            mLlHead.setVisibility(View.GONE);
            mRvRecycview.setBackgroundColor(getResources().getColor(R.color.def_background));
        }
    }

    /**
     * Checks the order id, shows a progress dialog, and issues one request whose callbacks fill
     * the header and list. Every onError path and every onNext path hides the progress dialog
     * first.
     */
    private void loadData() {
        String jsonData;
        // Example: an Intent with no ORDER_ID extra gives null here. The user gets a toast, the
        // header stays hidden and no request is sent.
        if (TextUtils.isEmpty(mOrderId)) {
            ToastManager.showShort(mContext, R.string.empty_deliveryid);
            needShowHead(false);
            return;
        }
        showProgress("", getString(R.string.loading));
        // The body is a JSON object with a single "id" key holding the order id.
        // PostIdRequestDataUtils turns it into the AESdata, id, timestamp and sign values passed
        // as the four request arguments.
        jsonData = EncodingUtils.initInstance()
                                .put("id", mOrderId)
                                .params2Json();
        PostIdRequestDataUtils postIdRequestDataUtils = PostIdRequestDataUtils.getInstance(jsonData);
        if (type == TYPE_NORMAL) {
            ApiUtils.request(ApiUtils.getApiInterface()
                                     .logistics(postIdRequestDataUtils.AESdata,
                                                postIdRequestDataUtils.id,
                                                postIdRequestDataUtils.timestamp,
                                                postIdRequestDataUtils.sign),
                             new BaseSubscriber<LogisticBean>() {

                                                          // Keeps any list already loaded; the adapter
                                                          // switches to its empty state only when no list has
                                                          // arrived yet.
                                                          @Override
                                                          public void onError(Throwable e) {
                                                              hideProgress();
                                                              needShowHead(false);
                                                              if (mData ==null) {
                                                                  mAdapter.setEmpty(true);
                                                              }
                                                          }

                                                          @Override
                                                          public void onNext(LogisticBean logisticBean) {
                                                              hideProgress();
                                                              // A null reply only hides the progress dialog,
                                                              // leaving the header hidden and the adapter
                                                              // untouched.
                                                              if (logisticBean == null) {
                                                                  return;
                                                              }
                                                              needShowHead(true);
                                                              mTvCompanyName.setText(AndriodUtils.formatText(R.string
                                                                                                                     .delivery_name,
                                                                                                             logisticBean
                                                                                                                     .getName()));
                                                              mTvOrderNumber.setText(AndriodUtils.formatText(R.string
                                                                                                                     .delivery_order,
                                                                                                             logisticBean.getLogistic_code()));
                                                              if (!TextUtils.isEmpty(logisticBean.getPicture())) {
                                                                  AndriodUtils.onLoadHttpImage(mContext,
                                                                                               logisticBean.getPicture(),
                                                                                               mIvPic);
                                                              }
                                                              // Reverses the reply list before use, so the reply's
                                                              // last entry becomes row 0. A null list puts the
                                                              // adapter into its empty state instead of refreshing
                                                              // it.
                                                              mData = logisticBean.getList();
                                                              turnList();
                                                              if (mData == null) {
                                                                  mAdapter.setEmpty(true);
                                                              } else {
                                                                  mAdapter.notifyDataSetChanged();
                                                              }
                                                          }
                                                      });
        } else {
            ApiUtils.request(ApiUtils.getApiInterface()
                                     .afterLogistics(postIdRequestDataUtils.AESdata,
                                                     postIdRequestDataUtils.id,
                                                     postIdRequestDataUtils.timestamp,
                                                     postIdRequestDataUtils.sign),
                             new BaseSubscriber<AfterLogisticBean>() {

                                                          // Unlike the normal branch, an error here always
                                                          // switches the list to empty, whatever was loaded
                                                          // before.
                                                          @Override
                                                          public void onError(Throwable e) {
                                                              hideProgress();
                                                              needShowHead(false);
                                                              mAdapter.setEmpty(true);
                                                          }

                                                          @Override
                                                          public void onNext(AfterLogisticBean logisticBean) {
                                                              hideProgress();
                                                              if (logisticBean == null) {
                                                                  return;
                                                              }
                                                              AfterLogisticBean.SellerLogisticsBean data;
                                                              // TYPE_SELLER reads the seller record; TYPE_BUYER
                                                              // and any other non-zero value read the buyer
                                                              // record.
                                                              if (type == TYPE_SELLER) {
                                                                  data = logisticBean.getSellerLogistics();
                                                              } else {
                                                                  data = logisticBean.getBuyerLogistics();
                                                              }
                                                              // A reply without the chosen record counts as no
                                                              // data, so the header is hidden and the list is set
                                                              // empty.
                                                              if (data == null) {
                                                                  needShowHead(false);
                                                                  mAdapter.setEmpty(true);
                                                                  return;
                                                              }
                                                              needShowHead(true);
                                                              mTvOrderNumber.setText(AndriodUtils.formatText(R.string
                                                                                                                     .delivery_order,
                                                                                                             data.getLogistic_code()));
                                                              String name;
                                                              // Prefers the buyer name and falls back to the
                                                              // seller name when the buyer name is null or empty.
                                                              if (TextUtils.isEmpty(data.getBuyer_name())) {
                                                                  name = data.getSeller_name();
                                                              } else {
                                                                  name = data.getBuyer_name();
                                                              }
                                                              mTvCompanyName.setText(AndriodUtils.formatText(R.string
                                                                                                                     .delivery_name,
                                                                                                             name));
                                                              // The picture comes from the top-level reply, not
                                                              // from the chosen record.
                                                              if (!TextUtils.isEmpty(logisticBean.getPicture())) {
                                                                  AndriodUtils.onLoadHttpImage(mContext,
                                                                                               logisticBean.getPicture(),
                                                                                               mIvPic);
                                                              }
                                                              mData = data.getList();
                                                              turnList();
                                                              if (mData == null) {
                                                                  mAdapter.setEmpty(true);
                                                              } else {
                                                                  mAdapter.notifyDataSetChanged();
                                                              }
                                                          }
                                                      });
        }

    }
    /**
     * Replaces mData with a new list in reverse order and leaves the reply's own list unmodified;
     * for example, entries [a, b, c] become [c, b, a]. A null mData stays null.
     */
    private void turnList(){
        if (mData == null) {
            return;
        }
        List<LogisticBean.ListBean> list = new ArrayList<>();
        //倒置加入list变量
        for (int i = mData.size()-1; i >= 0; i--) {
            list.add(mData.get(i));
        }
        mData =list;
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        finish();
    }

    /**
     * Reads mData from the enclosing activity on every call. It keeps no list of its own, so it
     * needs notifyDataSetChanged after mData is replaced.
     */
    class MyAdapter extends EmptyAdapter<Holder> {

        public MyAdapter(Activity context) {
            super(context);
        }

        @Override
        public Holder onCreateHolder(ViewGroup parent, int viewType) {
            return new Holder(View.inflate(mContext, R.layout.item_delivery_info, null));
        }

        /**
         * Draws one timeline row. Row 0 gets an unselected state icon and no line above it; every
         * later row gets a selected icon and a visible top line; the last row drops its bottom
         * line. With three rows, row 0 shows only the bottom line, row 1 shows both lines and row
         * 2 shows only the top line; a single row shows neither line.
         */
        @Override
        public void onBindHolder(Holder holder, int position) {
            LogisticBean.ListBean data = mData.get(position);
            if (position == 0) {
                holder.mIvState.setSelected(false);
                holder.mVTopLine.setVisibility(View.INVISIBLE);
            } else {
                holder.mIvState.setSelected(true);
                holder.mVTopLine.setVisibility(View.VISIBLE);
            }
            if (position == mData.size() - 1) {
                holder.mVLine.setVisibility(View.GONE);
            } else {
                holder.mVLine.setVisibility(View.VISIBLE);
            }
            holder.mTvContent.setText(data.getStatus());
            holder.mTvDate.setText(data.getTime());
        }

        @Override
        public int getCount() {
            // Zero rows while mData is null, which is the state before any reply arrives.
            return mData == null ? 0 :mData.size();
        }
    }

    /**
     * Holds the row's views, looked up once per inflated item layout.
     */
    class Holder extends RecyclerView.ViewHolder {

        ImageView mIvState;
        TextView  mTvContent;
        TextView  mTvDate;
        View      mVTopLine;
        View      mVLine;

        public Holder(View itemView) {
            super(itemView);
            mIvState = (ImageView) itemView.findViewById(R.id.iv_state);
            mTvContent = (TextView) itemView.findViewById(R.id.tv_content);
            mTvDate = (TextView) itemView.findViewById(R.id.tv_date);
            mVTopLine = itemView.findViewById(R.id.v_top_line);
            mVLine = itemView.findViewById(R.id.v_line);
        }
    }
}
