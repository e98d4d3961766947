/*
 * Shows the adventure-task description as a list holding a single row inflated from the rule item
 * layout. The inner adapter reports one item, and onBindViewHolder leaves the row as inflated, so
 * the row shows what the item layout itself contains.
 */
package com.caldavel.shop.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.caldavel.shop.R;
import com.caldavel.shop.base.BaseFragment;

/**
 * 冒险任务-说明
 */
public class ExpDescFragment extends BaseFragment {
    @BindView(R.id.rv_recycview)
    RecyclerView mRvRecycview;

    @Override
    public View getScrollableView() {
        return mRvRecycview;
    }

    @Override
    public int getResId() {
        // This layout supplies the rv_recycview list that ExpDescFragment_ViewBinding looks up.
        return R.layout.fragment_exp_desc;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mRvRecycview.setLayoutManager(manager);
        // The adapter is set once; the list has no paging or network loading.
        mRvRecycview.setAdapter(new MyAdapter(mContext));
    }
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyHolder>{
        Activity mContext;

        public MyAdapter(Activity mContext) {
            this.mContext = mContext;
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_bao_rule, viewGroup, false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(MyHolder myHolder, int i) {

        }

        @Override
        public int getItemCount() {
            // The list has exactly one row.
            return 1;
        }
        public class MyHolder extends RecyclerView.ViewHolder {
            public TextView textView;
            public MyHolder(View view) {
                super(view);
                // The holder keeps the row's rule text view; binding does not change it.
                this.textView = (TextView) (view.findViewById(R.id.tv_rule_text));
            }
        }
    }
}
