/*
 * Reminds the user of pricing entries, with one layout for a single entry and another for several,
 * and shows itself only when the list holds a pid not seen before. pidsMap is static, so the
 * record of seen pids is shared by every instance for the life of the process; show and putPid
 * both add to it. setData may be called before or after onCreate, and initData runs from both,
 * filling the views once they exist.
 */
package com.caldavel.shop.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.caldavel.shop.R;
import com.caldavel.shop.activity.PricingActivity;
import com.caldavel.shop.bean.home.BaoMingBean;
import com.caldavel.shop.utils.AndriodUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ToPricingDialog extends Dialog {

    /**
     * Used as a set: only its keys are checked, and the stored value is always true.
     */
    private static Map<String,Boolean> pidsMap = new HashMap<>();
    private List<BaoMingBean.PjBean> mBeans;
    ImageView mIvClose, mIvImg;
    TextView mTvText, mTvSpace, mTvGo;
    private Activity mContext;

    public ToPricingDialog(Activity context) {
        super(context, R.style.dialog_transparent);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pricing);
        initView();
        initData();
    }

    private void initView() {
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mIvImg = (ImageView) findViewById(R.id.iv_img);
        mTvText = (TextView) findViewById(R.id.tv_text);
        mTvSpace = (TextView) findViewById(R.id.tv_space);
        mTvGo = (TextView) findViewById(R.id.tv_go);
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initData() {
        // Before onCreate the views have not been found, so a setData call only stores the list
        // and onCreate fills the views later.
        if (mIvImg == null){
            return;
        }
        if (mBeans == null || mBeans.isEmpty()){
            return;
        }
        // One entry shows its image and a GO button opening PricingActivity for that pid; several
        // show a count and instead post the BUS_TO_PRICING event with an empty payload.
        if (mBeans.size() == 1) {
            mTvText.setText(R.string.hint_start);
            mTvGo.setText("GO");
            mTvSpace.setVisibility(View.GONE);
            mIvImg.setVisibility(View.VISIBLE);
            final BaoMingBean.PjBean bean = mBeans.get(0);
            AndriodUtils.onLoadHttpImage(mContext, bean.getGoods_image_url(), mIvImg);
            mTvGo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(PricingActivity.newIntent(mContext, bean.getPid(), false));
                    dismiss();
                }
            });
        } else {
            mTvSpace.setVisibility(View.VISIBLE);
            mIvImg.setVisibility(View.GONE);
            mTvText.setText(AndriodUtils.formatText(R.string.hint_start_number, mBeans.size()));
            mTvGo.setText(R.string.go_look);
            mTvGo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RxBus.get().post("BUS_TO_PRICING", "");
                    dismiss();
                }
            });
        }
    }

    public void setData(List<BaoMingBean.PjBean> beans){
        mBeans = beans;
        initData();
    }

    @Override
    public void show() {
        if (mBeans == null || mBeans.isEmpty()){
            return;
        }
        // Records only the first unseen pid and stops; e.g. with seen {a} and list [a, b, c], b is
        // recorded and the dialog shows, the same list shows once more while recording c, and a
        // third call shows nothing.
        boolean isShow = false;
        for (int i = 0; i < mBeans.size(); i++){
            final BaoMingBean.PjBean bean = mBeans.get(i);
            if (!pidsMap.containsKey(bean.getPid())){
                pidsMap.put(bean.getPid(),true);
                isShow = true;
                break;
            }
            if (i == mBeans.size() - 1){
                isShow = false;
            }
        }
        if (isShow) {
            super.show();
        }
    }

    /**
     * Marks a pid as seen so a later show skips it.
     */
    public static void putPid(String pid){
        if (!pidsMap.containsKey(pid)) {
            pidsMap.put(pid, true);
        }
    }
}
