/*
 * Shows a customer service screen with a back button, a fixed title and a list whose rows
 * alternate between a left-side and a right-side message layout. initData sets up the title and
 * the list, and the adapter only switches which half of each row is visible.
 */
package com.caldavel.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldavel.shop.R;
import com.caldavel.shop.base.BaseActivity;

public class ServiceCenterActivity extends BaseActivity {


    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.recycview)
    RecyclerView mRecycview;
    MyAdapter mAdapter;

    public static Intent newIntent(Activity activity) {
        Intent intent = new Intent(activity, ServiceCenterActivity.class);
        return intent;
    }


    @Override
    public int getResId() {
        return R.layout.activity_service_center;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The title is a literal string, not a string resource.
        mTvTitle.setText("客服中心");
        mRecycview.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mAdapter = new MyAdapter();
        mRecycview.setAdapter(mAdapter);
        loadData();
    }

    private void loadData() {

    }

    /**
     * Bound to iv_back only, so it takes no View argument and just closes the screen.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyHolder> {

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating against the parent without attaching lets the row's layout parameters come
            // from the RecyclerView.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ping_chat, parent, false);
            MyHolder myHolder = new MyHolder(view);
            return myHolder;
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            // Even positions show the left layout and odd ones the right: positions 0, 2 and 4
            // show left, and 1 and 3 show right.
            if (position % 2 == 0) {
                holder.mLlLeft.setVisibility(View.VISIBLE);
                holder.mLlRight.setVisibility(View.GONE);

            } else {
                holder.mLlLeft.setVisibility(View.GONE);
                holder.mLlRight.setVisibility(View.VISIBLE);

            }
        }

        @Override
        public int getItemCount() {
            // The list always has five rows, whatever data exists.
            return 5;
        }

        public class  MyHolder extends RecyclerView.ViewHolder
        {
            public TextView mTvLeft;
            public ImageView mIvLeft;
            public LinearLayout mLlLeft;
            public TextView mTvRight;
            public ImageView mIvRight;
            public LinearLayout mLlRight;

            /**
             * Looks up both halves of the row once, so onBindViewHolder only has to toggle their
             * visibility.
             */
            public MyHolder(View itemView) {
                super(itemView);
                mTvLeft = (TextView) itemView.findViewById(R.id.tv_left_text);
                mIvLeft =  (ImageView) itemView.findViewById(R.id.iv_left_avatar);
               mLlLeft = (LinearLayout) itemView.findViewById(R.id.ll_left);
                mTvRight = (TextView) itemView.findViewById(R.id.tv_right_text);
                mIvRight = (ImageView) itemView.findViewById(R.id.iv_right_avatar);
                mLlRight = (LinearLayout) itemView.findViewById(R.id.ll_right);

            }
        }
    }

}
