/*
 * Bottom sheet dialog for choosing a goods option and quantity before adding to cart. resetData
 * stores image, price and options and may run before the view exists. initData fills the views
 * only once they are bound, so onCreateDialog calls it again after binding. A single option is
 * selected automatically. Quantity moves between 1 and 100 unless changes are disabled. Confirm
 * requires a chosen option and passes it with the count to the confirm listener.
 */
package com.caldavel.shop.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.caldavel.shop.R;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.ToastManager;
import com.caldavel.shop.view.view.MultiRadioGroup;

import java.util.ArrayList;
import java.util.List;

public class AddCartDialog extends DialogFragment {

    @BindView(R.id.iv_close)
    ImageView mIvClose;
    @BindView(R.id.mrg_color)
    MultiRadioGroup mMrgColor;

    @BindView(R.id.iv_sub)
    ImageView mIvSub;
    @BindView(R.id.tv_count)
    TextView mTvCount;
    @BindView(R.id.iv_plus)
    ImageView mIvPlus;
    @BindView(R.id.tv_pay)
    TextView mTvPay;
    Unbinder unbinder;
    @BindView(R.id.ll_content)
    LinearLayout mLlContent;
    @BindView(R.id.iv_img)
    ImageView mIvImg;
    @BindView(R.id.tv_goods_price)
    TextView mTvGoodsPrice;
    @BindView(R.id.tv_checked_text)
    TextView mTvCheckedText;
    private int count = 1;
    /**
     * When false, the plus and minus buttons are ignored and the quantity stays at the 1 set by
     * resetData.
     */
    private boolean mChangeNumber = true;
    private String mImgUrl;
    private String selectOption;
    /**
     * Price in hundredths, divided by 100 for display.
     */
    private int mPrice;

    public AddCartDialog() {
    }

    public static AddCartDialog newIntance() {
        return new AddCartDialog();
    }

    public void resetData(String imgUrl, int price, String options1) {
        resetData(imgUrl, price, options1, true);
    }

    public void resetData(String imgUrl, int price, String options1, boolean isChange) {
        // Count and selection are reset on every call, so reopening the dialog for another item
        // starts fresh.
        count = 1;
        selectOption = null;
        mChangeNumber = isChange;
        mPrice = price;
        List<String> list = AndriodUtils.splitImgUrl(imgUrl);
        // The first entry of the split image string is used as the picture. An empty result keeps
        // the previous URL.
        if (!list.isEmpty()) {
            mImgUrl = list.get(0);
        }
        models = AndriodUtils.splitImgUrl(options1);
        // With no options a default label is added, so confirm always has at least one option to
        // select.
        if (models.isEmpty()) {
            models.add(AndriodUtils.getString(R.string.goods_def_option));
        }
        initData();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored after its activity was recreated, the dialog has no goods options or listener, so
        // it closes instead of showing.
        if (savedInstanceState != null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog
                .Builder(getActivity(), R.style.HintAlertDialog1);
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_cart, null);
        unbinder = ButterKnife.bind(this, view);
        builder.setView(view);
        initData();
        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setGravity(Gravity.BOTTOM);
        alertDialog.getWindow().setWindowAnimations(R.style.BottomAnimation);
        return alertDialog;
    }

    private void initData() {
        // Before the fragment is attached, or before views are bound, this returns and leaves the
        // work to the call in onCreateDialog.
        if (!isAdded()) {
            return;
        }
        if (mIvImg == null) {
            return;
        }
        AndriodUtils.onLoadHttpImage(getContext(), mImgUrl, mIvImg);
        mTvCount.setText(count + "");
        mTvGoodsPrice.setText(AndriodUtils.formatText(R.string.d_x, AndriodUtils.getDecimal(mPrice / 100.0)));
        mMrgColor.addAll(models);
        mMrgColor.setOnCheckChangedListener(new MultiRadioGroup.OnCheckedChangedListener() {
            @Override
            public void onItemChecked(MultiRadioGroup group, int position, boolean isChecked) {
                if (isChecked) {
                    selectOption = models.get(position);
                    mTvCheckedText.setText("已选: " + selectOption);
                }
            }
        });
        // A lone option is checked and recorded directly, so the user can confirm without tapping
        // it.
        if (models.size() == 1){
            mMrgColor.setItemChecked(0);
            selectOption = models.get(0);
            mTvCheckedText.setText("已选: " + selectOption);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Width and gravity are set here, after the dialog window is showing, so the layout fills
        // the screen width and sits at the bottom.
        Window window = getDialog().getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is assigned in onCreateDialog, so this relies on that having run.
        unbinder.unbind();
    }

    @OnClick({R.id.iv_close, R.id.iv_sub, R.id.iv_plus, R.id.tv_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.iv_plus:
                if (mChangeNumber) {
                    operator(true);
                }
                break;
            case R.id.iv_sub:
                if (mChangeNumber) {
                    operator(false);
                }
                break;
            case R.id.tv_pay:
                confirm();
                break;
        }
    }

    /**
     * Option labels, indexed by the radio group position reported in onItemChecked.
     */
    private ArrayList<String> models;

    private void confirm() {
        if (TextUtils.isEmpty(selectOption)) {
            ToastManager.showShort(getContext(), R.string.hint_choose_color);
            return;
        }
        // Without a listener the click does nothing and the dialog stays open.
        if (mOnConfirmListener != null) {
            mOnConfirmListener.onConfirm(selectOption, count);
            dismiss();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Showing an instance that is already added returns, so a double tap does not add the same
        // fragment twice.
        if (isAdded()) {
            return;
        }
        super.show(manager, tag);
    }

    private void operator(boolean add) {
        if (add) {
            // Limits: 100 plus stays 100, and 1 minus stays 1, so the count always remains within
            // 1 to 100.
            count = (count + 1 > 100 ? count : ++count);
        } else {
            count = (count - 1 > 0 ? --count : count);
        }
        mTvCount.setText(count + "");
    }


    private OnConfirmListener mOnConfirmListener;

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        mOnConfirmListener = onConfirmListener;
    }

    public interface OnConfirmListener {
        void onConfirm(String selectOption, int count);
    }
}
