/*
 * Shows the cart items returned by the shopCart request, reloading them on every resume and on
 * pull-to-refresh. The user can check items and go to order confirmation or, in edit mode, delete
 * them. ShoppingCartAdapter reports check, quantity, check-all and delete events through its
 * listener. The activity keeps the full list, the checked list, the valid list and the checked
 * count and price, and setOperatorCount turns that state into the check-all box and the bottom
 * bar. operator_type decides whether the bottom button bills or deletes, and transType flips it
 * and tells the adapter.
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hwangjr.rxbus.RxBus;
import com.caldavel.shop.R;
import com.caldavel.shop.adapter.ShoppingCartAdapter;
import com.caldavel.shop.base.BaseActivity;
import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.bean.databean.CartBean;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.ClickUtils;
import com.caldavel.shop.utils.EncodingUtils;
import com.caldavel.shop.utils.PostIdRequestDataUtils;
import com.caldavel.shop.utils.ToastManager;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCartActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_right_text)
    TextView mIvRightText;
    @BindView(R.id.rv_recycview)
    RecyclerView mRvRecycview;
    @BindView(R.id.cb_check_all)
    CheckBox mCbCheckAll;
    @BindView(R.id.tv_total)
    TextView mTvTotal;
    @BindView(R.id.tv_operator)
    TextView mTvOperator;
    @BindView(R.id.ll_bottom)
    LinearLayout mLlBottom;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout mSrlRefresh;

    private LinearLayoutManager layoutManager;
    private ShoppingCartAdapter adapter;
    private List<CartBean.ListBean> mData;//所有加入购物车的商品
    private List<CartBean.ListBean> mCheckData;//被选中的商品
    private List<CartBean.ListBean> mValidData;//所有有效的商品，用于计算是否已经全选
    /**
     * Starts in checkout mode; transType switches between the two constants below, and operator()
     * reads this value to choose billing or deletion.
     */
    private int operator_type = OPERATOR_TYPE_DEFAULT;
    public static final int OPERATOR_TYPE_DEFAULT = 1;
    public static final int OPERATOR_TYPE_EDIT = 2;
    /**
     * Checked quantity, kept in step by the adapter callbacks and reset to zero after a delete
     * leaves nothing checked.
     */
    private int checkCount;
    /**
     * Price in hundredths; setOperatorCount divides it by 100, so 2599 is shown as 25.99.
     */
    private int checkPrice;

    /**
     * 请求进行中时为false，避免重复刷新
     */
    private boolean isFree = true;

    public static Intent newIntent(Activity activity) {
        return new Intent(activity, ShoppingCartActivity.class);
    }

    @Override
    public int getResId() {
        return R.layout.activity_shopping_cart;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        mTvTitle.setText(R.string.shopping_cart);
        mIvRightText.setText(R.string.edit);
        // The bottom bar starts at zero items and a zero total until the adapter reports a
        // selection.
        mTvOperator.setText(AndriodUtils.formatText(R.string.to_bill, 0));
        mTvTotal.setText(AndriodUtils.formatText(R.string.total_count, 0d));

        // The box state after the click is passed to the adapter as the target value for every
        // item.
        mCbCheckAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adapter != null) {
                    adapter.checkAll(mCbCheckAll.isChecked());
                }
            }
        });

        layoutManager = new LinearLayoutManager(mContext);
        mRvRecycview.setLayoutManager(layoutManager);
        adapter = new ShoppingCartAdapter(mContext);
        adapter.setEmptyDesc(getString(R.string.empty_goods));
        adapter.setSelectChangeListener(new ShoppingCartAdapter.OnSelectChangeListener() {
            @Override
            public void onCheckChange(List<CartBean.ListBean> mCheckData, int count, int totalPrice) {
                // Only valid items are kept, so setOperatorCount can compare this list's size with
                // mValidData.
                ShoppingCartActivity.this.mCheckData = genarCheckAll(mCheckData);
                checkCount = count;
                checkPrice = totalPrice;
                setOperatorCount();
            }

            /** price 当前价格,isCheck true-选中，false-未选中*/
            @Override
            public void onCountChange(int change, boolean isCheck, int price) {
                // A quantity change on an unchecked item does not move the totals. Example: a
                // checked item priced 1250 raised by change 2 adds 2 to checkCount and 2500 to
                // checkPrice.
                if (isCheck) {
                    checkCount += change;
                    checkPrice = checkPrice + price * change;
                    setOperatorCount();
                }
            }


            @Override
            public void onCheckAll(boolean checkAll, int checkCount, int checkMoney) {
                ShoppingCartActivity.this.checkCount = checkCount;
                ShoppingCartActivity.this.checkPrice = checkMoney;

                // Select-all treats every valid item as checked; clearing sets the list to null,
                // which setOperatorCount reads as not all checked.
                mCheckData = checkAll ? genarCheckAll(mData) : null;
                setOperatorCount();
            }

            @Override
            public void onDelete(List<CartBean.ListBean> checkList) {
                // Held in a final local for the dialog listener; deletion runs only once the user
                // confirms.
                final List<CartBean.ListBean> beans = checkList;
                showHintDialog(mContext.getString(R.string.hint_is_delete_goods), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteGoods(beans);
                    }
                });
            }
        });

        mRvRecycview.setAdapter(adapter);

        mSrlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // isFree blocks a second pull while a load is in flight, and the spinner is
                // stopped at once instead; onNext and onError set it back to true.
                if (isFree) {
                    isFree = false;
                    loadData();
                } else {
                    mSrlRefresh.setRefreshing(false);
                }
            }
        });

    }

    /**
     * 获取所有有效的购物车商品,列表为空时直接返回
     */
    private List<CartBean.ListBean> genarCheckAll(List<CartBean.ListBean> check) {
        // Null or empty input comes back as it is, so null stays null.
        if (check == null || check.isEmpty()) return check;
        List<CartBean.ListBean> checkList = new ArrayList<>();
        for (int i = 0; i < check.size(); i++) {
            CartBean.ListBean listBean = check.get(i);
            // Only items whose flag equals exactly 1 are kept.
            if (listBean.getIsValid() == 1) checkList.add(listBean);
        }
        return checkList;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the screen; this path does not touch isFree.
        loadData();
    }

    /**
     * 刷新
     */
    private void setOperatorCount() {
        //全选
        if (mCheckData == null || mData == null || mCheckData.size() != mValidData.size()) {
            // Check-all is on only when both lists exist and the checked count equals the valid
            // count, so 3 valid items with 2 checked clears it. The isChecked guards skip
            // redundant setChecked calls.
            if (mCbCheckAll.isChecked()) mCbCheckAll.setChecked(false);
        } else {
            if (!mCbCheckAll.isChecked()) mCbCheckAll.setChecked(true);
        }

        // In edit mode the texts stay as transType left them, with a blank total and the delete
        // label.
        if (operator_type == OPERATOR_TYPE_DEFAULT) {//默认状态
            mTvOperator.setText(AndriodUtils.formatText(R.string.to_bill, checkCount));
            mTvTotal.setText(AndriodUtils.formatText(R.string.total_count, AndriodUtils.getDecimal(checkPrice / 100d)));
        }
    }

    private void loadData() {

        // The singleton supplies the id, timestamp and sign sent with the request.
        PostIdRequestDataUtils util = PostIdRequestDataUtils.getInstance();
        ApiUtils.request(ApiUtils.getApiInterface().shopCart(util.id, util.timestamp, util.sign), new BaseSubscriber<CartBean>() {
            @Override
            public void onError(Throwable e) {
                // The views may be gone when the reply arrives, hence the null check; a failure
                // hides the bottom bar and edit button as for an empty cart.
                if (mSrlRefresh != null) mSrlRefresh.setRefreshing(false);
                isFree = true;
                isEmpty(true);
                super.onError(e);
            }

            @Override
            public void onNext(CartBean bean) {
                if (mSrlRefresh != null) mSrlRefresh.setRefreshing(false);
                isFree = true;
                // A null bean leaves mData null; mValidData is rebuilt before the adapter gets the
                // data, so later size checks use the new list.
                mData = (bean == null ? null : bean.getList());
                generValidData(mData);
                isEmpty(mData == null || mData.isEmpty());

                adapter.setData(mData);
            }
        });
    }

    /**
     * 购物车是否为空
     */
    private void isEmpty(boolean isEmpty) {
        // Called from network callbacks, so it returns early once the views are unbound.
        if (mLlBottom == null || mIvRightText == null) {
            return;
        }

        if (isEmpty) {
            mLlBottom.setVisibility(View.GONE);
            mIvRightText.setVisibility(View.GONE);
        } else {
            mLlBottom.setVisibility(View.VISIBLE);
            mIvRightText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 计算有效的商品
     */
    private void generValidData(List<CartBean.ListBean> list) {
        // The list is reused and cleared so stale items never remain; null input leaves it empty,
        // and any flag other than 0 counts as valid.
        if (mValidData == null) mValidData = new ArrayList<>();
        else mValidData.clear();

        if (list == null) return;

        for (int i = 0; i < list.size(); i++) {
            CartBean.ListBean data = list.get(i);
            if (data.getIsValid() != 0) mValidData.add(data);
        }
    }

    @OnClick({R.id.iv_right_text, R.id.iv_back, R.id.tv_operator})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_operator: // 结算或删除
                // ClickUtils.check gates repeated taps before acting.
                if (ClickUtils.check()) operator();
                break;
            case R.id.iv_right_text:  //编辑
                transType();
                break;
        }
    }

    /**
     * 删除或结算
     */
    private void operator() {
        // With nothing checked, the button does nothing in either mode.
        if (mCheckData == null || mCheckData.isEmpty()) {
            return;
        }

        if (operator_type == OPERATOR_TYPE_DEFAULT) { //默认状态，结算
            billGoods();
        } else { // 编辑状态，删除
            showHintDialog(mContext.getString(R.string.hint_is_delete_goods), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads mCheckData when the user confirms, not when the dialog was opened.
                    deleteGoods(mCheckData);
                }
            });
        }
    }

    private void showHintDialog(String desc, View.OnClickListener confirmListener) {
        String cancel = mContext.getString(R.string.cancel);
        String confirm = mContext.getString(R.string.confirm);
        AndriodUtils.showSubmitDialog(mContext, cancel, confirm, desc, null, confirmListener);
    }

    /**
     * 结算
     */
    private void billGoods() {
        // isCheckAll compares against all items, including invalid ones.
        boolean isCheckAll = mData.size() == mCheckData.size();
        // The cast holds because a non-empty mCheckData is always built as an ArrayList by
        // genarCheckAll; the activity finishes after starting the order screen.
        startActivity(ConfirmOrderActivity.newIntent(mContext, (ArrayList<CartBean.ListBean>) mCheckData, isCheckAll));
        finish();
    }

    /**
     * 删除商品
     */
    private void deleteGoods(final List<CartBean.ListBean> beans) {
        if (beans == null || mData == null) return;

        EncodingUtils utils = EncodingUtils.initInstance();
        // type 1 deletes one id, type 3 deletes the whole cart without ids, and type 2 sends ids
        // joined by "|". Example: ids 4, 7 and 9 out of five items give type 2 with "4|7|9".
        if (beans.size() == 1) { //删除一个商品
            utils.put("type", 1).put("id", beans.get(0).getId());
        } else if (beans.size() == mData.size()) { //删除所有商品
            utils.put("type", 3);
        } else {  //删除多个商品
            utils.put("type", 2).put("id", generIds(beans));
        }

        // The parameters are serialised to JSON and passed to the helper, whose AESdata, id,
        // timestamp and sign go into the request.
        PostIdRequestDataUtils util = PostIdRequestDataUtils.getInstance(utils.params2Json());
        ApiUtils.request(ApiUtils.getApiInterface().delShopCart(util.AESdata, util.id, util.timestamp, util.sign), new BaseSubscriber<String>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(String result) {
                ToastManager.showShort(mContext, R.string.delete_msg_success);

                // The local lists change only after the server accepts the delete.
                if (mData == null || adapter == null) return;

                mData.removeAll(beans);
                if (mCheckData != null) mCheckData.removeAll(beans);
                generValidData(mData);
                // Totals reset only when no checked item remains; otherwise the previous count and
                // price stay as they were.
                if (mCheckData == null || mCheckData.isEmpty()) {
                    checkCount = 0;
                    checkPrice = 0;
                }
                setOperatorCount();
                if (mData.isEmpty()) {
                    // An empty cart is announced on RxBus under BUS_CLEAR_BUYCAR with an empty
                    // payload.
                    RxBus.get().post("BUS_CLEAR_BUYCAR", "");
                }
                isEmpty(mData.isEmpty());
                adapter.setData(mData);
            }
        });
    }

    /** 获取需要删除的商品id*/
    private String generIds(List<CartBean.ListBean> beans) {
        // Each id is followed by "|", and the trailing separator is then removed, so ids 4 and 7
        // give "4|7".
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < beans.size(); i++) {
            ids.append(beans.get(i).getId()).append("|");
        }
        ids.deleteCharAt(ids.length() - 1);
        return ids.toString();
    }

    /**
     * 切换状态
     */
    private void transType() {
        // Entering edit mode blanks the total and labels the button for delete. Leaving it resets
        // the texts to zero rather than to the current checked totals, and the adapter is then
        // switched to the new mode.
        if (operator_type == OPERATOR_TYPE_DEFAULT) {//默认状态
            mIvRightText.setText(R.string.finish);
            mTvTotal.setText("");
            mTvOperator.setText(R.string.delete);
            operator_type = OPERATOR_TYPE_EDIT;
        } else {//编辑状态
            mIvRightText.setText(R.string.edit);
            mTvTotal.setText(AndriodUtils.formatText(R.string.total_count, 0d));
            mTvOperator.setText(AndriodUtils.formatText(R.string.to_bill, 0));
            operator_type = OPERATOR_TYPE_DEFAULT;
        }
        if (adapter != null) adapter.transMode(operator_type);
    }

}
