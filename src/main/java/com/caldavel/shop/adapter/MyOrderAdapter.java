/*
 * Shows the user's orders as a list in which each row is one bill. setData passes the raw goods
 * list through ctrlData, which merges goods that share a billno into one ItemBean per order, in
 * first-seen order. onBindHolder then fills in the shop name, a status label and up to two buttons
 * through initStatus, and one goods row per item through initGoods. Buttons and rows carry their
 * ItemBean or goods bean as a view tag, which the click listeners read back to open detail, shop,
 * comment, after-sale, logistics or snap-up screens. Delete, cancel and confirm-receipt go through
 * a dialog first and then hand a billno or an order id to the OnEventListener set with
 * setEventListener. setServiceTime should be called before binding, because the 24-hour unpaid
 * expiry is measured against it.
 */
package com.caldavel.shop.adapter;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldavel.shop.R;
import com.caldavel.shop.activity.AfterSaleDetailsActivity;
import com.caldavel.shop.activity.BalanceDetailsActivity;
import com.caldavel.shop.activity.CommentActivity;
import com.caldavel.shop.activity.CommentDetailsActivity;
import com.caldavel.shop.activity.ConfirmOrderActivity;
import com.caldavel.shop.activity.DeliveryInfoActivity;
import com.caldavel.shop.activity.OrderDetailsActivity;
import com.caldavel.shop.activity.ReturnsActivity;
import com.caldavel.shop.activity.ShopsActivity;
import com.caldavel.shop.activity.SnapUpActivity;
import com.caldavel.shop.bean.databean.OrderBean;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.view.dialog.CancelOrderDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的订单适配器
 */
public class MyOrderAdapter extends EmptyAdapter<MyOrderAdapter.MyHolder>{
    /**
     * One ItemBean per order, rebuilt by setData; it is null until the first setData call, and
     * getCount treats null as zero rows.
     */
    List<ItemBean> mData;
    Activity mContext;
    /**
     * When non-zero, ctrlData uses transStatus to replace each order's own status with this tab's
     * status.
     */
    int orderType = 0;//0全部，1待付款2待发货3待收货4已完成
    /**
     * Server clock used by the 24-hour unpaid expiry in state1 and state7 and by remainTime, in
     * the same seconds unit as ItemBean.subTime. It stays 0 until setServiceTime is called, and
     * with 0 the difference serviceTime - subTime is negative, so no order counts as expired.
     */
    private long serviceTime;
    /**
     * Receives delete, cancel and confirm-receipt requests; every call site checks it for null, so
     * these actions do nothing when no listener is set.
     */
    private OnEventListener mListener;
    /**
     * The activity inflates goods rows, reads strings and starts screens; showCancelOrder also
     * needs it to be an AppCompatActivity.
     */
    public MyOrderAdapter(int orderType,Activity context) {
        super(context);
        this.orderType = orderType;
        this.mContext = context;
    }

    @Override
    public MyHolder onCreateHolder(ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false so that the RecyclerView attaches the row itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_order,viewGroup,false);
        MyHolder holder = new MyHolder(v);
        return holder;
    }

    @Override
    public void onBindHolder(MyHolder myHolder, int i) {
        // Position i indexes the grouped list, so each row is one order, not one goods item.
        final ItemBean data = mData.get(i);
        myHolder.mTvShopName.setText(data.shopName);
        // initStatus also sets the ItemBean tags that the order-level button listeners read back
        // on click.
        initStatus(data,myHolder);

        //订单里面的商品  借用购物车的布局
        initGoods(data,myHolder.mLlGoods);

        // The whole row and the shop header use two listeners shared across the adapter; these
        // find the tapped order only through the tags, so the tags must be set on every bind.
        myHolder.itemView.setTag(data);
        myHolder.itemView.setOnClickListener(viewOrderDet);
        myHolder.mLlShop.setTag(data);
        myHolder.mLlShop.setOnClickListener(viewShop);

    }


    /**
     * Builds one row per goods item of the order inside llContainer, reusing
     * ConfirmOrderActivity.GoodsHolder to hold the row's views.
     */
    private void initGoods(ItemBean bean,LinearLayout llContainer){
        // Returning here skips removeAllViews, so the container keeps its current rows; groups
        // built by ctrlData always hold at least one goods item.
        if (bean.datas == null || bean.datas.isEmpty() || llContainer == null) return;
        // Cleared first because the holder may be recycled, and otherwise rows from the previous
        // order would stack up.
        llContainer.removeAllViews();
        for (int i = 0;i<bean.datas.size();i++){
            OrderBean.ListBean data = bean.datas.get(i);
            // Inflated without a parent, so the row's root layout attributes from the XML are not
            // applied and addView gives it the container's default layout params.
            View v = View.inflate(mContext,R.layout.item_order_goods,null);
            ConfirmOrderActivity.GoodsHolder goodsHolder = new ConfirmOrderActivity.GoodsHolder(v);
            // Snap-up orders (type 2) in status 8, 6, 3 or 2 show the boost-package price and the
            // total paid in place of the goods colour; every other combination hides that block.
            if ((bean.status == 8 || bean.status == 6 || bean.status == 3 || bean.status == 2) && bean.type == 2) {
                //抢购  显示价格
                goodsHolder.mTvGoodsColor.setVisibility(View.GONE);
                goodsHolder.mLlSnapupInfo.setVisibility(View.VISIBLE);
                // Prices are stored in hundredths: a package_price of 500 gives getDecimal(5.0),
                // and with a deal_price of 1990 the paid line below uses (1990 + 500) / 100 =
                // 24.9.
                goodsHolder.mTvPackagePrice.setText("¥" + AndriodUtils.getDecimal(data.getPackage_price()/100d) + "(加速包)");
                goodsHolder.mTvRealPrice.setText("实付¥" + AndriodUtils.getDecimal((data.getDeal_price()+data.getPackage_price())/100d));
            } else {
                // INVISIBLE keeps the colour line's space in the layout, while GONE in the snap-up
                // branch removes it.
                goodsHolder.mTvGoodsColor.setVisibility(View.INVISIBLE);
                goodsHolder.mLlSnapupInfo.setVisibility(View.GONE);
            }
            // Reset for every row; only status 2 turns it back on in the else branch.
            goodsHolder.mVBottomSpace.setVisibility(View.GONE);
            // Only completed orders (status 3) get per-goods buttons, after-sale on the left and
            // comment on the right, each chosen from this goods item's own flags rather than the
            // order's.
            if (bean.status == 3){
                goodsHolder.mRlBottom.setVisibility(View.VISIBLE);
                // The left button starts visible and is hidden below once the after-sale window
                // has passed: confirm_time plus 604800 seconds (seven days), compared with the
                // device clock in seconds, so a confirm_time of 1,000,000 stays open until
                // 1,604,800.
                goodsHolder.mTvBtnLeft.setVisibility(View.VISIBLE);
                //确认收货后一周（秒）内可申请售后
                if (data.getConfirm_time() + 604800L < System.currentTimeMillis() / 1000){
                    //过了售后期
                    goodsHolder.mTvBtnLeft.setVisibility(View.INVISIBLE);
                }else {
                    // An after_sale of 1 means an application already exists, so the label
                    // switches to in-progress and a click opens the after-sale details instead of
                    // the returns form.
                    if (data.getAfter_sale() != 1){
                        //未申请售后
                        goodsHolder.mTvBtnLeft.setText(R.string.order_after_sale);
                    }else {
                        //已申请售后
                        goodsHolder.mTvBtnLeft.setText(R.string.order_after_sale_ing);
                    }
                }
                // A show of 1 marks the goods as already reviewed; the click handler reads the
                // same flag again to choose between writing and viewing a comment.
                if (data.getShow() != 1){
                    //未评价
                    goodsHolder.mTvBtnRight.setText(R.string.order_comment_goods);
                }else {
                    //已经评价
                    goodsHolder.mTvBtnRight.setText(R.string.order_review_comment);
                }
                // The goods bean is stored as a tag, so the listeners below read it from the
                // clicked view instead of capturing the loop variable.
                goodsHolder.mTvBtnLeft.setTag(data);
                goodsHolder.mTvBtnRight.setTag(data);
                goodsHolder.mTvBtnRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OrderBean.ListBean em = (OrderBean.ListBean) v.getTag();
                        // Both comment screens are keyed by this goods item's id, not by the
                        // order's billno.
                        if (em.getShow() != 1) {
                            //去评价
                            mContext.startActivity(CommentActivity.newIntent(mContext,em.getId()));
                        } else {
                            //查看评价
                            mContext.startActivity(CommentDetailsActivity.newIntent(mContext,em.getId()));
                        }
                    }
                });

                goodsHolder.mTvBtnLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OrderBean.ListBean em = (OrderBean.ListBean) v.getTag();
                        // The details screen gets an empty first argument and the goods id as the
                        // second.
                        if (em.getAfter_sale() != 1){
                            //申请售后
                            mContext.startActivity(ReturnsActivity.newIntent(mContext,em.getId()));
                        }else {
                            //售后详情
                            mContext.startActivity(AfterSaleDetailsActivity.newIntent(mContext,"",em.getId()));
                        }
                    }
                });
            }else {
                // For any status other than 3, the whole per-goods button bar is removed.
                goodsHolder.mRlBottom.setVisibility(View.GONE);
                if (bean.status == 2){
                    //待发货出现空白view
                    goodsHolder.mVBottomSpace.setVisibility(View.VISIBLE);
                }
            }
            AndriodUtils.onLoadSmallImage(mContext,data.getPictures(),goodsHolder.mIvImg);
            goodsHolder.mTvGoodsName.setText(data.getTitle());
            // d_x is a format string filled with the deal price converted from hundredths, so 1990
            // becomes getDecimal(19.9).
            goodsHolder.mTvGoodsPrice.setText(AndriodUtils.formatText(R.string.d_x,AndriodUtils.getDecimal(data.getDeal_price()/100d)));
            // A missing or empty quantity is shown as x1.
            String num = TextUtils.isEmpty(data.getNumber()) ? "1" : data.getNumber();
            goodsHolder.mTvNumber.setText("x" + num);
            llContainer.addView(v);
        }

    }


    /**
     * Sets the status label and the order-level buttons by dispatching on ItemBean.status, which
     * is either the server's bill status or, on a filtered tab, the value from transStatus.
     */
    private void initStatus(ItemBean data, MyHolder myHolder) {
        // The tags go on before the switch, so every handler installed by the stateN methods can
        // recover the order from the clicked view.
        myHolder.mTvBtnRight.setTag(data);
        myHolder.mTvBtnLeft.setTag(data);
        // There is no case for 7, so state7 runs only through state1 for snap-up orders; a status
        // with no case leaves the label and buttons as the holder last had them.
        switch (data.status) {
            case 1://待付款
                state1(data, myHolder);
                break;
            case 2://待发货
                state2(data, myHolder);
                break;
            case 3://待收货
                state3(data, myHolder);
                break;
            case 4://交易关闭
                state4(data, myHolder);
                break;
            case 5://过期
                state5(data, myHolder);
                break;
            case 6://物流到货
                state6(data, myHolder);
                break;
            case 9://抢购未中奖(退款)
                state9(data, myHolder);
                break;
            case 8://抢购待付款
                state8(data, myHolder);
                break;
            case 10://客审撤销
                state10(data, myHolder);
                break;
            case 11://客审拒绝
                state11(data, myHolder);
                break;
        }
    }

    /**
     * 客审拒绝
     */
    private void state11(ItemBean data, MyHolder myHolder) {
        // Rejected review: shows the bottom bar with only the left button, labelled with the
        // review-reason text.
        myHolder.mLlBottom.setVisibility(View.VISIBLE);
        myHolder.mTvState.setText(R.string.order_state_11);
        myHolder.mTvBtnRight.setVisibility(View.GONE);
        myHolder.mTvBtnLeft.setVisibility(View.VISIBLE);
        myHolder.mTvBtnLeft.setText(R.string.order_review_reason);
        myHolder.mTvBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * 客审撤销
     */
    private void state10(ItemBean data, MyHolder myHolder) {
        // Withdrawn review: shows the bottom bar with only the left button, labelled as refunded.
        myHolder.mLlBottom.setVisibility(View.VISIBLE);
        myHolder.mTvState.setText(R.string.order_state_10);
        myHolder.mTvBtnRight.setVisibility(View.GONE);
        myHolder.mTvBtnLeft.setText(R.string.haston_refund);
        myHolder.mTvBtnLeft.setVisibility(View.VISIBLE);
        myHolder.mTvBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * 抢购未中奖(退款)
     */
    private void state9(ItemBean data, MyHolder myHolder) {
        // Snap-up not won: the right button opens the balance details screen, which takes no order
        // data, and the left button deletes the order after confirmation.
        myHolder.mLlBottom.setVisibility(View.VISIBLE);
        myHolder.mTvState.setText(R.string.order_state_9);
        myHolder.mTvBtnRight.setVisibility(View.VISIBLE);
        myHolder.mTvBtnRight.setText("查看退款");
        myHolder.mTvBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(BalanceDetailsActivity.newIntent(mContext));
            }
        });
        myHolder.mTvBtnLeft.setVisibility(View.VISIBLE);
        myHolder.mTvBtnLeft.setText(R.string.order_delete);
        myHolder.mTvBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ItemBean em = (ItemBean) v.getTag();
                deleteOrder(em);
            }
        });
    }

    /**
     * 抢购待付款
     */
    private void state8(ItemBean data, MyHolder myHolder) {
        // Snap-up awaiting payment: a single left button reopens the snap-up screen for the goods
        // id stored in ItemBean.gid.
        myHolder.mLlBottom.setVisibility(View.VISIBLE);
        myHolder.mTvState.setText(R.string.order_state_8);
        myHolder.mTvBtnRight.setVisibility(View.GONE);
        myHolder.mTvBtnLeft.setVisibility(View.VISIBLE);
        myHolder.mTvBtnLeft.setText(R.string.go_snapup);
        myHolder.mTvBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ItemBean em = (ItemBean) v.getTag();
                mContext.startActivity(SnapUpActivity.Companion.newIntent(mContext,em.gid));
            }
        });
    }

    /**
     * 抢购待付款
     */
    private void state7(ItemBean data, MyHolder myHolder) {
        // Unpaid snap-up order that expires 24 hours (86400 seconds) after subTime by the server
        // clock; an expired order offers only delete, otherwise it offers pay now and delete.
        myHolder.mLlBottom.setVisibility(View.VISIBLE);
        // With a subTime of 1,000,000, the order counts as expired once serviceTime reaches
        // 1,086,400.
        if (serviceTime - data.subTime >= 24 * 3600){
            //过期
            myHolder.mTvState.setText(R.string.order_past_due);
            myHolder.mTvBtnRight.setVisibility(View.GONE);
            myHolder.mTvBtnLeft.setVisibility(View.VISIBLE);
            myHolder.mTvBtnLeft.setText(R.string.order_delete);
            myHolder.mTvBtnLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ItemBean em = (ItemBean) v.getTag();
                    deleteOrder(em);
                }
            });
        }else {
            myHolder.mTvState.setText(R.string.order_state_7);
            myHolder.mTvBtnRight.setVisibility(View.VISIBLE);
            myHolder.mTvBtnLeft.setVisibility(View.VISIBLE);
            myHolder.mTvBtnRight.setText("立即付款");
            myHolder.mTvBtnLeft.setText(R.string.order_delete);
            myHolder.mTvBtnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ItemBean em = (ItemBean) v.getTag();
                    // Paying goes through the order details screen, where goOrderDetails sends
                    // type 2 orders by their id.
                    goOrderDetails(em);
                }
            });
            myHolder.mTvBtnLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ItemBean em = (ItemBean) v.getTag();
                    deleteOrder(em);
                }
            });
        }

    }

    /**
     * 物流到货 待确认收货
     */
    private void state6(ItemBean data, MyHolder myHolder) {
        // Delivered and awaiting receipt: the right button confirms receipt, and the left button
        // appears only when the order's first goods item carried a logistic code.
        myHolder.mLlBottom.setVisibility(View.VISIBLE);
        myHolder.mTvState.setText(R.string.order_wait_get);
        myHolder.mTvBtnRight.setVisibility(View.VISIBLE);
        myHolder.mTvBtnRight.setText(R.string.order_conform_goods);
        myHolder.mTvBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ItemBean em = (ItemBean) v.getTag();
                //确认收货
                String billno = null,id = null;
                // Bill orders (type 4) are identified by billno and all other orders by id,
                // leaving the other argument null.
                if (em.type == 4){
                    //帐单付款
                    billno = em.billno;
                }else {
                    //商品付款
                    id = em.id;
                }
                // confirmOrder only opens a confirmation dialog; signFor reaches the listener
                // after the user confirms.
                confirmOrder(billno,id);
            }
        });
        if (!data.hasLogistic){
            //没有物流信息
            myHolder.mTvBtnLeft.setVisibility(View.GONE);
        }else {
            //有物流信息
            myHolder.mTvBtnLeft.setVisibility(View.VISIBLE);
            myHolder.mTvBtnLeft.setText(R.string.order_review_logistics);
            myHolder.mTvBtnLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //查看物流
                    ItemBean em = (ItemBean) v.getTag();
                    // Logistics are looked up by the order id, for bill orders too.
                    mContext.startActivity(DeliveryInfoActivity.newIntent(mContext,em.id));
                }
            });
        }
    }

    /**
     * 过期
     */
    private void state5(ItemBean data, MyHolder myHolder) {
        // Expired: only delete is offered.
        myHolder.mLlBottom.setVisibility(View.VISIBLE);
        myHolder.mTvState.setText(R.string.order_past_due);
        myHolder.mTvBtnRight.setVisibility(View.GONE);
        myHolder.mTvBtnLeft.setVisibility(View.VISIBLE);
        myHolder.mTvBtnLeft.setText(R.string.order_delete);
        myHolder.mTvBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ItemBean em = (ItemBean) v.getTag();
                deleteOrder(em);
            }
        });
    }

    /**
     * 交易关闭
     */
    private void state4(ItemBean data, MyHolder myHolder) {
        // Closed: only delete is offered, as in the expired case but with the closed label.
        myHolder.mLlBottom.setVisibility(View.VISIBLE);
        myHolder.mTvState.setText(R.string.order_close);
        myHolder.mTvBtnRight.setVisibility(View.GONE);
        myHolder.mTvBtnLeft.setVisibility(View.VISIBLE);
        myHolder.mTvBtnLeft.setText(R.string.order_delete);
        myHolder.mTvBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ItemBean em = (ItemBean) v.getTag();
                deleteOrder(em);
            }
        });
    }

    //待收货  完成
    private void state3(ItemBean data, MyHolder myHolder) {
        // Completed orders hide the whole order-level button bar; their actions live on each goods
        // row built by initGoods.
        myHolder.mTvState.setText(R.string.order_finish);
        myHolder.mLlBottom.setVisibility(View.GONE);
    }

    /**
     * 待发货
     */
    private void state2(ItemBean data, MyHolder myHolder) {
        // Awaiting shipment: no order-level actions, and initGoods adds a spacer under each goods
        // row instead.
        myHolder.mLlBottom.setVisibility(View.GONE);
        myHolder.mTvState.setText(R.string.order_wait_post);
        myHolder.mTvBtnRight.setVisibility(View.GONE);
        myHolder.mTvBtnLeft.setVisibility(View.GONE);
    }

    /**
     * 待付款
     */
    private void state1(ItemBean data, MyHolder myHolder) {
        // Snap-up orders (type 2) are handed to state7. Other unpaid orders get the same 24-hour
        // expiry check but offer cancel instead of delete while they can still be paid.
        myHolder.mLlBottom.setVisibility(View.VISIBLE);
        if (data.type == 2){
            //抢购
            state7(data,myHolder);
        }else {
            if (serviceTime - data.subTime >= 24 * 3600){
                //过期
                myHolder.mTvState.setText(R.string.order_past_due);
                myHolder.mTvBtnRight.setVisibility(View.GONE);
                myHolder.mTvBtnLeft.setVisibility(View.VISIBLE);
                myHolder.mTvBtnLeft.setText(R.string.order_delete);
                myHolder.mTvBtnLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ItemBean em = (ItemBean) v.getTag();
                        deleteOrder(em);
                    }
                });
            }else {
                myHolder.mTvState.setText("待支付");
                myHolder.mTvBtnRight.setVisibility(View.VISIBLE);
                myHolder.mTvBtnLeft.setVisibility(View.VISIBLE);
                myHolder.mTvBtnRight.setText("立即付款");
                myHolder.mTvBtnLeft.setText(R.string.order_cancel);
                myHolder.mTvBtnRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ItemBean em = (ItemBean) v.getTag();
                        goOrderDetails(em);
                    }
                });
                myHolder.mTvBtnLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ItemBean em = (ItemBean) v.getTag();
                        //取消订单
                        String billno = null,id = null;
                        // Cancel sends billno for bill orders and id otherwise, and the dialog
                        // collects a reason before the listener is called.
                        if (em.type == 4){
                            //帐单付款
                            billno = em.billno;
                        }else {
                            //商品付款
                            id = em.id;
                        }
                        showCancelOrder(billno,id);
                    }
                });
            }
        }

    }

    /**
     * 点击订单 跳转到订单详情
     * @param em
     */
    private void goOrderDetails(ItemBean em) {
        // Chooses which of three identifiers OrderDetailsActivity receives, with empty strings for
        // the other two: snap-up orders go by id, bills by billno, orders without a pid by id, and
        // all others by pid alone.
        if (em.type == 2) {
            //抢购订单
            mContext.startActivity(OrderDetailsActivity.newIntent(mContext,"", em.id, ""));
        }else if (em.type == 4) {
            //账单
            mContext.startActivity(OrderDetailsActivity.newIntent(mContext,  "", "", em.billno));
        } else if (TextUtils.isEmpty(em.pid)){
            //订单类型为单纯商品
            mContext.startActivity(OrderDetailsActivity.newIntent(mContext,  "", em.id, ""));
        }else {
            mContext.startActivity(OrderDetailsActivity.newIntent(mContext, em.pid, "", ""));
        }
    }

    /**
     * 距下单后24小时的剩余时间
     */
    private String remainTime(long time) {
        // Returns the time left in the 24-hour window as truncated hours and minutes: for a time
        // of 1000 and a serviceTime of 50000, sub = 1000 + 86400 - 50000 = 37400, which gives 10
        // hours and (37400 - 36000) / 60 = 23 minutes.
        String remain = getString(R.string.remain1);
        long sub = time + 24 * 3600 - serviceTime;
        long hour = sub / 3600;
        long minute = (sub - hour * 3600) / 60;
        remain += hour + getString(R.string.picker_hour) + minute + getString(R.string.picker_minute);
        return remain;
    }

    private String getString(int res){
        return mContext.getString(res);
    }

    /**
     * Asks for confirmation, then reports billno for bill orders (type 4) or id otherwise; em is
     * captured by the dialog listener, so it must stay effectively final.
     */
    private void deleteOrder(ItemBean em) {
        showHintDialog(mContext.getString(R.string.hint_is_delete_order), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除订单
                String billno = null,id = null;
                if (em.type == 4){
                    //帐单付款
                    billno = em.billno;
                }else {
                    //商品付款
                    id = em.id;
                }
                if (mListener != null){
                    mListener.deleteOrder(billno,id);
                }
            }
        });
    }

    /**
     * 确认收货
     */
    private void confirmOrder(String billno, String id) {
        // billno and id have already been chosen by state6; this method only holds the signFor
        // call behind the confirmation dialog.
        showHintDialog(mContext.getString(R.string.hint_is_conform_goods), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null){
                    mListener.signFor(billno,id);
                }
            }
        });
    }

    /**
     * 取消订单
     */
    private void showCancelOrder(String billno, String id) {
        // A new dialog is created on each tap, and the reason the user enters is passed to
        // cancelOrder unchanged.
        CancelOrderDialog dialog = new CancelOrderDialog();
        dialog.setOnConformListener(new CancelOrderDialog.OnConformListener() {
            @Override
            public void conform(String reason) {
                if (mListener != null){
                    mListener.cancelOrder(billno,id,reason);
                }
            }
        });
        // The cast requires mContext to be an AppCompatActivity; with a plain Activity it throws
        // ClassCastException.
        dialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(),"cancel_order");
    }

    /**
     * 提示dialog
     */
    private void showHintDialog(String hint,View.OnClickListener listener){
        // Wraps AndriodUtils.showSubmitDialog with the fixed cancel and confirm labels, so callers
        // supply only the hint and the action listener.
        AndriodUtils.showSubmitDialog(mContext,mContext.getString(R.string.cancel),mContext.getString(R.string.confirm),hint,null,listener);
    }


    /**
     * One listener shared by every row's shop header; it opens the shop with the merchant id and
     * name from the tagged ItemBean, which come from the order's first goods item.
     */
    View.OnClickListener viewShop = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ItemBean item = (ItemBean) v.getTag();
            mContext.startActivity(ShopsActivity.newIntent(mContext,item.mid,item.shopName));
        }
    };


    //查看订单详情
    View.OnClickListener viewOrderDet = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tapped order comes only from the tag set in onBindHolder.
            ItemBean em = (ItemBean) v.getTag();
            goOrderDetails(em);
        }
    };


    @Override
    public int getCount() {
        // Null before the first setData call, or after setData received a null or empty list;
        // reported as zero rows.
        if (mData == null)
            return 0;
        return mData.size();
    }

    public void setData(List<OrderBean.ListBean> list){
        // ctrlData returns null for a null or empty list, which leads to the empty-state branch;
        // notifyDataSetChanged is called only in the non-empty branch.
        mData = ctrlData(list);
        if (mData == null || mData.isEmpty()){
            setEmpty(true);
        }else {
            notifyDataSetChanged();
        }

    }

    /**
     * Must be set before the list binds for the expiry checks to use the server's current time;
     * setting it does not refresh rows that are already bound.
     */
    public void setServiceTime(long serviceTime) {
        this.serviceTime = serviceTime;
    }

    /**
     * Looks up the order row's views once per inflated row, so later binds reuse them.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        ImageView mIvShopImg;
        TextView mTvShopName;
        TextView mTvState;
        LinearLayout mLlGoods;
        LinearLayout mLlShop;
        TextView mTvBtnLeft;
        TextView mTvBtnRight;
        LinearLayout mLlBottom;

        public MyHolder(View itemView) {
            super(itemView);
            mIvShopImg = (ImageView) itemView.findViewById(R.id.iv_shop_img);
            mTvShopName = (TextView) itemView.findViewById(R.id.tv_shop_name);
            mTvState = (TextView) itemView.findViewById(R.id.tv_state);
            mLlGoods = (LinearLayout) itemView.findViewById(R.id.ll_goods);
            mLlShop = (LinearLayout) itemView.findViewById(R.id.ll_shop);
            mTvBtnLeft = (TextView) itemView.findViewById(R.id.tv_btn_left);
            mTvBtnRight = (TextView) itemView.findViewById(R.id.tv_btn_right);
            mLlBottom = (LinearLayout) itemView.findViewById(R.id.ll_bottom);
        }
    }

    /**
     * Merges goods items into orders keyed by billno; LinkedHashMap keeps the order in which each
     * billno first appears, so the list [A1, B1, A2] becomes [A(A1, A2), B(B1)].
     */
    public List<ItemBean> ctrlData(List<OrderBean.ListBean> list) {
        if (list == null || list.isEmpty())
            return null;
        List<ItemBean> item = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            //按订单号合并商品，保持原有顺序
            Map<String, ItemBean> map = new LinkedHashMap<>();
            for (int i = 0; i < list.size(); i++) {
                OrderBean.ListBean em = list.get(i);
                // A null billno is also a valid map key, so all goods without one merge into a
                // single group.
                String key = em.getBillno();
                ItemBean itemData;
                if (map.containsKey(key)) {
                    itemData = map.get(key);
                } else {
                    // All order-level fields are copied from the first goods item of each billno;
                    // later items are only added to datas.
                    itemData = new ItemBean();
                    itemData.datas = new ArrayList<>();
                    itemData.subTime = em.getTime();
                    itemData.shopName = em.getM_short_name();
                    itemData.mid = em.getMid();
                    int status = em.getBill_status();//订单状态
                    // On a filtered tab, every order takes the tab's status instead of its own;
                    // tab 3, for example, turns each order into status 6, the awaiting-receipt
                    // layout.
                    if (orderType != 0) {
                        //订单状态不是全部
                        status = transStatus(orderType);
                    }
                    itemData.id = em.getId();
                    itemData.pid = em.getPid();
                    itemData.gid = em.getGid();
                    itemData.billno = em.getBillno();
                    itemData.type = em.getType();
                    itemData.status = status;
                    itemData.isAfterSale = em.getAfter_sale() == 1;
                    itemData.isComment = em.getShow() == 1;
                    itemData.hasLogistic = !TextUtils.isEmpty(em.getLogistic_code());
                }

                itemData.datas.add(em);

                // Putting an existing key again does not move it, because LinkedHashMap keeps the
                // original insertion order on re-insertion.
                map.put(key, itemData);
            }

            item.clear();
            // Copies the groups into the returned list in first-seen order.
            for (Object key : map.keySet()) {
                item.add(map.get(key));
            }
        }
        return item;
    }

    public void setEventListener(OnEventListener listener){
        this.mListener = listener;
    }

    /**
     * One order row: identifiers and display fields taken from its first goods item, plus the full
     * goods list in datas.
     */
    class ItemBean {
        public String id;//订单ID
        public String pid;
        public String gid;//商品ID
        public String mid;//商家ID
        public List<OrderBean.ListBean> datas;
        public String shopName;
        /**
         * Order time of the first goods item, compared with serviceTime for the 24-hour window.
         */
        public long subTime;
        public int status;
        /**
         * The grouping key, also the identifier sent for bill orders of type 4.
         */
        public String billno;
        public int type;
        public boolean isComment;
        public boolean isAfterSale;
        public boolean hasLogistic;
    }

    /**
     * Maps a tab index to the status layout that initStatus uses: 1 to 1, 2 to 2, 3 to 6 and 4 to
     * 3; any other value is returned unchanged.
     */
    private int transStatus(int orderType) {
        //0全部，1待付款2待发货3待收货4已完成
        int status = 0;//0全部，1待支付，2待发货，6物流到货（待收货），3完成
        switch (orderType){
            case 1:
                status = 1;
                break;
            case 2:
                status = 2;
                break;
            case 3:
                status = 6;
                break;
            case 4:
                status = 3;
                break;
            default:
                status = orderType;
        }
        return status;
    }


    /**
     * Each method is called only after the user confirms in a dialog, and only when a listener has
     * been set.
     */
    public interface OnEventListener{
        void deleteOrder(String billno,String orderId);//billno 和 orderId 只有一个不为空  当billno不为空orderId为空时 为账单订单，反之则为普通订单
        void cancelOrder(String billno,String orderId,String reason);//billno 和 orderId 只有一个不为空  当billno不为空orderId为空时 为账单订单，反之则为普通订单
        void signFor(String billno,String orderId);//billno 和 orderId 只有一个不为空  当billno不为空orderId为空时 为账单订单，反之则为普通订单
    }

}
