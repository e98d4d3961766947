/*
 * Turns a task list response into a flat list of typed rows for a RecyclerView: an optional wealth
 * header, then new-user tasks, then daily tasks, then a footer. setData and addData build mDatas,
 * and each row's type decides which holder is created and how it is bound. A task row shows its
 * group label only when the row above is of another type. A task button either hands the task to
 * the registered listener or posts a reward claim. After a claim it shows the reward dialog and
 * asks the listener to reload once the dialog closes.
 */
package com.caldavel.shop.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldavel.shop.R;
import com.caldavel.shop.activity.ImageActivity;
import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.bean.TaslWardsBean;
import com.caldavel.shop.bean.databean.TaskListBean;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.EncodingUtils;
import com.caldavel.shop.utils.PostIdRequestDataUtils;
import com.caldavel.shop.utils.ToastManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:任务适配器
 */
public class TaskCenterAdapter extends EmptyAdapter {

    /**
     * Flat row list shared by every adapter hook; each entry carries a TYPE_ constant and the
     * object its holder binds, so a position alone selects both the layout and the data.
     */
    List<ItemBean> mDatas = new ArrayList<>();

    /**
     * Row type codes returned from getItemType and matched in onCreateHolder; TYPE_NOOB and
     * TYPE_DAILY share one layout and differ only in the label set on the holder.
     */
    private final int TYPE_NOOB = 1;
    private final int TYPE_DAILY = 2;
    private final int TYPE_HEAD = 3;
    private final int TYPE_BOTTOM = 4;

    /**
     * Receives task clicks and reload requests; it may be null, so each use is null-checked.
     */
    private onItemClockListener mListener;

    Activity mContext;

    public TaskCenterAdapter(Activity context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Maps each row type to its layout; a type other than the four known codes yields a null
        // holder.
        if (viewType == TYPE_NOOB) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task, parent, false);
            return new ItemHolder(view, TYPE_NOOB);
        } else if (viewType == TYPE_DAILY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task, parent, false);
            return new ItemHolder(view, TYPE_DAILY);
        } else if (viewType == TYPE_HEAD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_head, parent, false);
            return new HeadHolder(view);
        } else if (viewType == TYPE_BOTTOM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_bottom, parent, false);
            return new BottomHolder(view);
        } else
            return null;
    }

    @Override
    public int getItemType(int position) {
        return mDatas.get(position).type;
    }

    @Override
    public void onBindHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer rows need no binding, so only task and header holders are filled; each cast of
        // data matches the bean stored with that row type in setData or addData.
        ItemBean itemBean = mDatas.get(position);
        if (holder instanceof ItemHolder) {
            ((ItemHolder) holder).init(hasPre(position), (TaskListBean.ListBean) itemBean.data,mListener);
        } else if (holder instanceof HeadHolder) {
            ((HeadHolder) holder).init(mContext, (TaskListBean.WealthBean) itemBean.data, mListener);
        }
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    /**
     * Rebuilds the rows from scratch, and a null response empties the list and switches to the
     * empty state. Example: wealth present and tasks of types 1, 2, 1 give HEAD, NOOB, NOOB,
     * DAILY, BOTTOM. The footer is appended only when at least one row was added.
     */
    public void setData(TaskListBean bean) {
        mDatas.clear();
        if (bean == null) {
            setEmpty(true);
            return;
        }
        if (bean.getWealth() != null) {
            mDatas.add(new ItemBean(TYPE_HEAD, bean.getWealth()));
        }
        // addData appends the tasks after the header and calls notifyDataSetChanged itself, before
        // the footer row is added here.
        addData(bean);
        if (!mDatas.isEmpty()){
            mDatas.add(new ItemBean(TYPE_BOTTOM, null));
        }
    }

    /**
     * Appends tasks in two groups: all type 1 tasks come first as NOOB rows, and tasks of any
     * other type follow as DAILY rows, each group keeping its input order. A null or empty task
     * list adds nothing but still refreshes the view; bean itself must not be null.
     */
    public void addData(TaskListBean bean) {

        List<TaskListBean.ListBean> list = bean.getList();
        if (list != null && !list.isEmpty()) {
            List<TaskListBean.ListBean> mType1 = new ArrayList<>();
            List<TaskListBean.ListBean> mType2 = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                TaskListBean.ListBean item = list.get(i);
                if (item.getType() == 1) {
                    mType1.add(item);
                } else {
                    mType2.add(item);
                }
            }
            if (!mType1.isEmpty()) {
                for (int i = 0; i < mType1.size(); i++) {
                    TaskListBean.ListBean it = mType1.get(i);
                    mDatas.add(new ItemBean(TYPE_NOOB, it));
                }
            }
            if (!mType2.isEmpty()) {
                for (int i = 0; i < mType2.size(); i++) {
                    TaskListBean.ListBean it = mType2.get(i);
                    mDatas.add(new ItemBean(TYPE_DAILY, it));
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Tells a task row whether the row just above has the same type, which ItemHolder uses to hide
     * the repeated group label. Position 0 never has one. For HEAD, NOOB, NOOB, DAILY, position 2
     * gives true and position 3 gives false.
     */
    public boolean hasPre(int pos) {
        if (pos == 0) {
            return false;
        } else {
            int i = pos - 1;
            if (i >= mDatas.size())
                return false;
            ItemBean now = mDatas.get(pos);
            ItemBean pre = mDatas.get(i);
            return now.type == pre.type;
        }
    }


    @SuppressWarnings("WeakerAccess")
    public static class ItemBean {
        public int type;
        public Object data;

        public ItemBean(int type, Object data) {
            this.type = type;
            this.data = data;
        }

    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        public LinearLayout mLlType;
        public TextView mTvType;
        public TextView mTvTitle;
        public TextView mTvDate;
        public TextView mTvAdd;

        public ItemHolder(View view, int viewType) {
            super(view);
            mLlType = (LinearLayout) view.findViewById(R.id.ll_task_type);
            mTvType = (TextView) view.findViewById(R.id.tv_task_type);
            mTvTitle = (TextView) view.findViewById(R.id.tv_task_name);
            mTvDate = (TextView) view.findViewById(R.id.tv_award);
            mTvAdd = (TextView) view.findViewById(R.id.tv_do_something);
            // The label text is fixed once per holder, since RecyclerView only reuses a holder for
            // rows of the view type it was created with.
            if (viewType == TYPE_DAILY) {
                mTvType.setText(R.string.task_daily);
            } else {
                mTvType.setText(R.string.task_noob);
            }
        }

        public void init(boolean hasPre, final TaskListBean.ListBean item, final onItemClockListener listener) {

            // Only the first row of each group shows the group label.
            if (hasPre) {
                mLlType.setVisibility(View.GONE);
            } else {
                mLlType.setVisibility(View.VISIBLE);
            }
            mTvTitle.setText(item.getName());
            // The reward text fills the exp_and_golb format string with the task's guobi and exp
            // values.
            mTvDate.setText(AndriodUtils.formatText(R.string.exp_and_golb, item.getGuobi(), item.getExp()));
            // Status selects the button. 0 forwards the task to the listener, 1 claims the reward
            // through getTaskWards, and 2 shows the finished state with the button disabled. Each
            // branch sets text, background, enabled state and click handling, because holders are
            // recycled between rows.
            if (item.getStatus() == 0) {
                mTvAdd.setText(R.string.task_state_undo);
                mTvAdd.setBackgroundResource(R.drawable.btn_task_award_selector);
                mTvAdd.setEnabled(true);
                mTvAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null)
                            listener.onItemClick(item);
                    }
                });
            } else if (item.getStatus() == 1) {
                mTvAdd.setText(R.string.task_state_done);
                mTvAdd.setBackgroundResource(R.drawable.btn_do_task_selector);
                mTvAdd.setEnabled(true);
                mTvAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getTaskWards(item);
                    }
                });

            } else if (item.getStatus() == 2) {
                mTvAdd.setText(R.string.task_state_over);
                mTvAdd.setBackgroundResource(R.drawable.rectangle_s);
                mTvAdd.setEnabled(false);
            }
        }


    }

    /**
     * 领取任务
     */
    private void getTaskWards(final TaskListBean.ListBean item) {
        // The request carries the task id as JSON, and the helper supplies the AESdata, id,
        // timestamp and sign values passed to getTaskWards.
        PostIdRequestDataUtils instance = PostIdRequestDataUtils.getInstance(EncodingUtils.initInstance().put("id", item.getId()).params2Json());
        ApiUtils.request(ApiUtils.getApiInterface().getTaskWards(instance.AESdata, instance.id, instance.timestamp, instance.sign), new BaseSubscriber<TaslWardsBean>() {
            @Override
            public void onError(Throwable e) {
                // An error whose message equals the error_code_faild string shows the too_often
                // toast; any other error falls back to BaseSubscriber's toasts and reporting.
                if (mContext != null && mContext.getString(R.string.error_code_faild).equals(e.getMessage())) {
                    ToastManager.showShort(mContext, R.string.too_often);
                } else
                    super.onError(e);
            }

            @Override
            public void onNext(TaslWardsBean bean) {
                // The dialog shows the reward amounts from the response, not the amounts stored on
                // the task.
                showTask(item.getName(), bean.getGuobi(), bean.getExp());
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Closing the reward dialog by any means, including the close icon, triggers
     * mListener.updateData so the caller can reload the task list.
     */
    private void showTask(String name, int guobi, int exp) {
        final android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(mContext, R.style.dialog_transparent).create();
        // show comes before setContentView because AlertDialog builds its own content when first
        // shown, which would replace a layout set earlier; the findViewById calls below depend on
        // this layout.
        dialog.show();
        dialog.setContentView(R.layout.dialog_task_avards);
        ImageView ivClose = (ImageView) dialog.findViewById(R.id.iv_close);
        TextView tvName = (TextView) dialog.findViewById(R.id.tv_award_content);
        TextView tvGolb = (TextView) dialog.findViewById(R.id.tv_award_golb);
        TextView tvExp = (TextView) dialog.findViewById(R.id.tv_award_exp);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mListener != null) {
                    mListener.updateData();
                }
            }
        });
        tvName.setText(name);
        // Amounts are shown as gains, so a value of 20 becomes +20.
        tvGolb.setText("+"+guobi);
        tvExp.setText("+"+exp);
    }

    public class HeadHolder extends RecyclerView.ViewHolder {

        public TextView mTvExp;
        public TextView mTvGolb;

        public HeadHolder(View view) {
            super(view);
            mTvExp = (TextView) view.findViewById(R.id.tv_exp);
            mTvGolb = (TextView) view.findViewById(R.id.tv_golb);
        }

        public void init(Context context, TaskListBean.WealthBean bean, onItemClockListener listener) {
            // Concatenating with an empty string passes text, whereas passing the int directly
            // would make setText treat it as a string resource id.
            mTvGolb.setText("" + bean.getGuobi());
            mTvExp.setText("" + bean.getExp());

        }

    }

    public class BottomHolder extends RecyclerView.ViewHolder {

        public TextView mTvJbIntroduce;

        public BottomHolder(View view) {
            super(view);
            mTvJbIntroduce = (TextView) view.findViewById(R.id.tv_jb_introduce);
            // The footer link opens ImageActivity from the adapter's activity.
            mTvJbIntroduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mContext.startActivity(ImageActivity.newIntent(mContext));
                }
            });
        }

    }


    /**
     * Until a listener is set, clicks on pending tasks and reload requests after the reward dialog
     * have no effect.
     */
    public void setListener(onItemClockListener mListener) {
        this.mListener = mListener;
    }

    /**
     * onItemClick is called for a task with status 0, and updateData is called after the reward
     * dialog closes.
     */
    public interface onItemClockListener {
        void onItemClick(TaskListBean.ListBean item);

        void updateData();
    }

}
