/*
 * Shows a fixed list of eight pricing-rule rows through an inner adapter that needs no network
 * data. Each row gets its one-based number, a rule string chosen by position, and a separator line
 * whose colour cycles through six colours. The last row hides its separator. The layout is the
 * same one the comment fragment inflates, which supplies the rv_recycview list.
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
 * 豹子精灵 - 定价规则
 */
public class BaoRuleFragment extends BaseFragment {
    @BindView(R.id.rv_recycview)
    RecyclerView mRvRecycview;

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
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mRvRecycview.setLayoutManager(manager);
        // The adapter is built once here, and nothing changes its contents afterwards.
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
        public void onBindViewHolder(BaoRuleFragment.MyAdapter.MyHolder myHolder, int i) {
            // Joining with an empty string turns the number into text, so setText takes a
            // CharSequence and does not read the int as a resource id.
            myHolder.mTvRuleCount.setText(""+ (i + 1));
            // getStringId returns a string resource id, so this setText overload looks the text up
            // in resources.
            myHolder.mTvRuleText.setText(getStringId(i));
            // Only the last row, position 7, hides its separator; every other row shows it in the
            // cycling colour.
            if(i == getItemCount() - 1) {
                myHolder.mVLine.setVisibility(View.GONE);
            } else {
                myHolder.mVLine.setVisibility(View.VISIBLE);
                myHolder.mVLine.setBackgroundColor(getBacColor(i));
            }
        }

        private int getBacColor(int position) {
            // position % 6 picks one of six colours, so positions 6 and 7 reuse the colours of 0
            // and 1. The default branch is not reached for non-negative positions.
            switch (position % 6) {
                case 0:
                    return getResources().getColor(R.color.color_fce3e5);
                case 1:
                    return getResources().getColor(R.color.color_fcf5b4);
                case 2:
                    return getResources().getColor(R.color.color_e1f5fd);
                case 3:
                    return getResources().getColor(R.color.color_f4effd);
                case 4:
                    return getResources().getColor(R.color.color_fdf0f8);
                case 5:
                    return getResources().getColor(R.color.color_f6e7e7);
                default:
                    return getResources().getColor(R.color.white);
            }
        }

        private int getStringId(int i) {
            // Maps positions 0 to 7 onto the eight rule strings in order.
            switch (i) {
                case 0:
                    return R.string.pricing_rule1;
                case 1:
                    return R.string.pricing_rule2;
                case 2:
                    return R.string.pricing_rule3;
                case 3:
                    return R.string.pricing_rule4;
                case 4:
                    return R.string.pricing_rule5;
                case 5:
                    return R.string.pricing_rule6;
                case 6:
                    return R.string.pricing_rule7;
                case 7:
                    return R.string.pricing_rule8;
                default:
                    return 0;
            }
        }

        @Override
        public int getItemCount() {
            // Fixed at eight, matching the eight cases in getStringId.
            return 8;
        }
        public class MyHolder extends RecyclerView.ViewHolder {
            public TextView mTvRuleCount;
            public TextView mTvRuleText;
            public View mVLine;
            /**
             * Looks up the three row views once per holder, so binding does not search the view
             * hierarchy again.
             */
            public MyHolder(View view) {
                super(view);
                this.mTvRuleCount = (TextView) (view.findViewById(R.id.tv_rule_count));
                this.mTvRuleText = (TextView) (view.findViewById(R.id.tv_rule_text));
                this.mVLine = (view.findViewById(R.id.v_line));
            }
        }
    }
}
