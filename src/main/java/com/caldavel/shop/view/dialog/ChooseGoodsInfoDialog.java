/*
 * A bottom-anchored dialog where the user picks one value per product attribute group and a
 * quantity, then confirms. resetData stores the prices, image and stock. ctrlData groups the
 * attributes by name into the showState grid, turns each in-stock SKU into one column index per
 * group, and builds one MultiRadioGroup row per group. Picking a value clears the later groups.
 * recaclState then works out which later values some stock entry still allows, updateHasSelected
 * rebuilds the summary text, updateKucun shows the matching stock and price, and updateOptions
 * applies the enable flags. resetData may run before the views are bound, so initData and
 * initAttrUi return early until onCreateDialog calls them again.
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
import com.caldavel.shop.bean.home.BaoMingBean;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.ToastManager;
import com.caldavel.shop.view.view.MultiRadioGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChooseGoodsInfoDialog extends DialogFragment {
    /**
     * Rows are attribute groups in the order their names first appear, and columns are that
     * group's values. Rows shorter than the longest group are padded with null, and each cell's
     * isShow flag decides whether its radio item is enabled.
     */
    private BaoMingBean.AttrSellBean[][] showState;
    /**
     * Base price in hundredths of the display unit, divided by 100.0 whenever it is shown.
     */
    private int mPrice;
    @BindView(R.id.iv_close)
    ImageView mIvClose;
    Unbinder unbinder;
    @BindView(R.id.ll_attrs)
    LinearLayout mLlAttrs;
    @BindView(R.id.iv_sub)
    ImageView mIvSub;
    @BindView(R.id.tv_count)
    TextView mTvCount;
    @BindView(R.id.iv_plus)
    ImageView mIvPlus;
    @BindView(R.id.tv_pay)
    TextView mTvPay;
    @BindView(R.id.ll_content)
    LinearLayout mLlContent;
    @BindView(R.id.iv_img)
    ImageView mIvImg;
    @BindView(R.id.tv_goods_price)
    TextView mTvGoodsPrice;
    @BindView(R.id.tv_checked_text)
    TextView mTvCheckedText;
    private List<MultiRadioGroup> mGroups;
    /**
     * Selected column index for each group, or -1 when that group has nothing chosen; it runs
     * parallel to the rows of showState.
     */
    private int[] selectIds;
    private int count = 1;
    private boolean mChangeNumber = true;
    /**
     * Holds only stock entries whose storage is above zero.
     */
    private List<KuCun> mAllKuCuns;
    /**
     * The chosen values joined with ';' once every group has a selection, otherwise empty; confirm
     * refuses to proceed while it is empty.
     */
    private String selectStrings;
    private String mImgUrl;
    private OnConfirmListener mOnConfirmListener;
    @BindView(R.id.tv_kucun)
    TextView mTvKucun;

    /**
     * Starts as the count passed to resetData and is replaced by the summed storage when that sum
     * is positive.
     */
    private int kucunTotalCount;
    private int mChoosePrice;
    /**
     * 商品类型（拼团，抢购）
     */
    private PayType mPayType = PayType.PAY_TYPE_NORMAL;

    /**
     * Id of the stock entry matched by the full selection, or "" when no entry matched.
     */
    private String kid = "";

    /**
     * Upper bound for count: 100 until a stock entry matches, then that entry's storage.
     */
    private int currentKucunMax = 100;
    public ChooseGoodsInfoDialog() {
    }

    /**
     * One in-stock SKU. posi holds one column index per attribute group, so it can be compared
     * index by index with selectIds.
     */
    class KuCun {
        public KuCun(int[] posi, String id, int count, int price, int sell_price, int group_price, int queue_price) {
            this.posi = posi;
            this.price = price;
            this.sell_price = sell_price;
            this.group_price = group_price;
            this.queue_price = queue_price;
            this.id = id;
            this.count = count;
        }

        int[] posi;
        int price;
        int sell_price;
        int group_price;
        int queue_price;
        String id;
        int count;

    }

    /**
     * @param imgs 以;分割
     */
    public void resetData(String imgs, int mPrice, boolean mChangeNumber, List<BaoMingBean.AttrSellBean> attr, List<BaoMingBean.KucunBean> kucunBeans, int kucun, PayType mPayType) {
        this.mPayType = mPayType;

        // Each call starts the quantity over at 1, even if the dialog is being reused.
        count = 1;
        this.kucunTotalCount = kucun;
        this.mChangeNumber = mChangeNumber;
        this.mPrice = mPrice;
        // Only the first image is used. If the list is empty, mImgUrl keeps whatever an earlier
        // call set.
        ArrayList<String> list = AndriodUtils.splitString2Array(imgs);
        if (!list.isEmpty()) {
            mImgUrl = list.get(0);
        }

        // ctrlData must run before initData, so that the summed stock count and selectIds exist
        // before they are displayed.
        ctrlData(attr, kucunBeans);
        initData();
    }

    private void ctrlData(List<BaoMingBean.AttrSellBean> attr, List<BaoMingBean.KucunBean> kucunBeans) {
        // With no attributes, the grid, selections and stock list from any earlier call are left
        // as they were, or stay null.
        if (attr == null || attr.isEmpty()) {
            return;
        }

        //按属性名称分组
        List<List<BaoMingBean.AttrSellBean>> temp = new ArrayList<>();

        // Groups by linear search on the name. For example, [Red(color), S(size), Blue(color)]
        // becomes [[Red, Blue], [S]].
        for (int i = 0; i < attr.size(); i++) {
            BaoMingBean.AttrSellBean a = attr.get(i);
            boolean added = false;
            for (int j = 0; j < temp.size(); j++) {
                if (TextUtils.equals(temp.get(j).get(0).getName(), a.getName())) {
                    added = true;
                    temp.get(j).add(a);
                    break;
                }
            }
            if (!added) {
                List<BaoMingBean.AttrSellBean> tmp = new ArrayList<>();
                tmp.add(a);
                temp.add(tmp);
            }
        }
        // Width of the grid is the longest group, at least 1. In the example above, showState is
        // 2x2 with the size row [S, null].
        int size = 1;
        for (int i = 0; i < temp.size(); i++) {
            if (temp.get(i).size() > size) {
                size = temp.get(i).size();
            }
        }

        showState = new BaoMingBean.AttrSellBean[temp.size()][size];
        for (int i = 0; i < showState.length; i++) {
            for (int j = 0; j < showState[i].length; j++) {
                BaoMingBean.AttrSellBean b;
                if (j < temp.get(i).size()) {
                    b = temp.get(i).get(j);
                } else {
                    b = null;
                }
                showState[i][j] = b;
            }
        }

        selectIds = new int[showState.length];
        for (int i = 0; i < selectIds.length; i++) {
            selectIds[i] = -1;
        }

        mAllKuCuns = new ArrayList<>();
        if (kucunBeans != null && !kucunBeans.isEmpty()) {
            int total = 0;
            for (int i = 0; i < kucunBeans.size(); i++) {
                BaoMingBean.KucunBean k = kucunBeans.get(i);
                // Entries without positive storage are dropped, so they can never enable an
                // option.
                if ((k.getStorage() <= 0)) continue;
                int[] kuCunPos = getKuCunPos(AndriodUtils.splitString2Array(k.getSku_attr()));
                total += k.getStorage();
                mAllKuCuns.add(new KuCun(kuCunPos, k.getId(), k.getStorage(), k.getPrice(),k.getSell_price(),k.getGroup_price(),k.getQueue_price()));
            }
            // The caller's stock total is overridden only by a positive sum.
            if (total > 0) {
                kucunTotalCount = total;
            }
        }

        initAttrUi();

    }

    // 将 SKU 的 "aid:vid" 列表映射为各属性组中的下标
    private int[] getKuCunPos(ArrayList<String> list) {
        // The pair at position i is matched only against group i, so a SKU's aid:vid pairs must
        // follow the group order. A malformed or unmatched pair leaves Java's default 0, which
        // points at the group's first value. For example, "5:12", where the second value of group
        // 0 has aid 5 and vid 12, gives result[0] = 1.
        if (list == null) return null;
        int[] result = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            ArrayList<String> t = AndriodUtils.splitString2Array(list.get(i), ":");
            if (t != null && t.size() == 2) {
                if (i < showState.length) {
                    BaoMingBean.AttrSellBean[] values = showState[i];
                    String vid = t.get(1);
                    String aid = t.get(0);
                    for (int j = 0; j < values.length; j++) {
                        if (values[j] != null && TextUtils.equals(values[j].getVid(), vid) && TextUtils.equals(values[j].getAid(), aid)) {
                            result[i] = j;
                            break;
                        }
                    }
                }
            }
        }
        return result;

    }

    /**
     * Copies each cell's isShow flag into its radio group, skipping padding cells.
     */
    private void updateOptions() {
        if (showState == null || mGroups == null) return;
        for (int i = 0; i < showState.length; i++) {
            if (showState[i] == null || mGroups.get(i) == null) continue;
            for (int j = 0; j < showState[i].length; j++) {
                if (showState[i][j] == null) continue;
                mGroups.get(i).setItemEnabled(j, showState[i][j].isShow);
            }
        }
    }

    /**
     * Rebuilds one titled row per group. The title comes from the group's first cell, which is
     * never padding. The group index is stored as the row tag so the shared listener knows which
     * group fired.
     */
    private void initAttrUi() {
        if (mLlAttrs == null) return;
        if (showState != null && showState.length > 0) {
            mLlAttrs.removeAllViews();
            if (mGroups == null) {
                mGroups = new ArrayList<>();
            } else {
                mGroups.clear();
            }
            for (int i = 0; i < showState.length; i++) {
                View view = View.inflate(getContext(), R.layout.item_goods_attr, null);
                mLlAttrs.addView(view);
                TextView tvTitle = (TextView) view.findViewById(R.id.tv_goods_attr_title);
                MultiRadioGroup multiRadioGroup = (MultiRadioGroup) view.findViewById(R.id.mrg_goods_attr_content);
                mGroups.add(multiRadioGroup);
                BaoMingBean.AttrSellBean[] data = showState[i];
                tvTitle.setText(data[0].getName());
                multiRadioGroup.addAll(Arrays.asList(data), new MultiRadioGroup.OnItemStringListener<BaoMingBean.AttrSellBean>() {
                    @Override
                    public String onItemString(BaoMingBean.AttrSellBean item) {
                        return item.getValue();
                    }
                });
                multiRadioGroup.setTag(i);
                multiRadioGroup.setOnCheckChangedListener(new MultiRadioGroup.OnCheckedChangedListener() {
                    @Override
                    public void onItemChecked(MultiRadioGroup group, int index, boolean checked) {
                        if (checked) {
                            int index1 = (int) group.getTag();
                            // Tapping the value that is already selected clears it. State is then
                            // recomputed from the previous group, or from group 0 when the first
                            // group was cleared. For example, clearing in group 2 calls
                            // recaclState(1).
                            if (selectIds[index1] == index) {
                                //取消选择
                                selectIds[index1] = -1;
                                mGroups.get(index1).cancelChecked();
                                int temp = (index1 - 1 >= 0) ? index1 - 1 : 0;
                                recaclState(temp);
                                boolean b = updateHasSelected();

                                updateKucun(b);
                                updateOptions();
                            } else {
                                selectIds[index1] = index;
                                upGroups(index1);
                            }
                        }

                    }
                });

            }
        }
    }

    /**
     * Clears every selection after group i, leaving group 0 untouched because j starts at 1, then
     * refreshes the image, the enable flags, the summary text and the stock. For example, with
     * three groups, a pick in group 0 resets groups 1 and 2.
     */
    private void upGroups(int i) {
        for (int j = 1; j < selectIds.length; j++) {
            if (j > i) {
                selectIds[j] = -1;
                mGroups.get(j).cancelChecked();
            }
        }
        recaclState(i);
        boolean b = updateHasSelected();

        updateKucun(b);
        updateOptions();
    }

    /**
     * Returns true only when every group has a selection. A full selection shows "已选: " with the
     * values joined by ';'. Otherwise the text lists the unselected group names after "选择:",
     * skipping a group literally named "选择". When selectIds is still null, the text is not
     * touched.
     */
    private boolean updateHasSelected() {
        if (selectIds == null) {
            return false;
        }
        StringBuilder strings = new StringBuilder();
        StringBuilder sb2 = new StringBuilder();
        sb2.append("选择:");
        boolean b = true;
        for (int i = 0; i < selectIds.length; i++) {
            if (selectIds[i] < 0) {
                b = false;
                if(!TextUtils.equals("选择",showState[i][0].getName())) {
                    sb2.append(showState[i][0].getName());
                    sb2.append(" ");
                }
            } else {
                strings.append(showState[i][selectIds[i]].getValue());
                strings.append(";");
            }
        }
        if (strings.length() > 0) {
            strings.deleteCharAt(strings.length() - 1);
        }
        mTvCheckedText.setText(b ? ("已选: " + strings.toString()) : sb2.toString());
        selectStrings = b ? strings.toString() : "";

        return b;
    }

    /**
     * With a full selection, the first stock entry that agrees with every chosen index sets kid,
     * the stock limit, the stock text and, when positive, the price for the pay type. If none
     * agrees, kid becomes "" and the texts keep their earlier values. Without a full selection,
     * the total stock and base price are shown, and currentKucunMax keeps its last value.
     */
    private void updateKucun(boolean b) {
        if (mAllKuCuns != null && !mAllKuCuns.isEmpty() && b) {
            String id = "";
            for (int i = 0; i < mAllKuCuns.size(); i++) {
                KuCun k = mAllKuCuns.get(i);
                boolean bb = true;
                for (int j = 0; j < k.posi.length; j++) {
                    if (selectIds[j] >= 0) {
                        if (selectIds[j] != k.posi[j]) {
                            bb = false;
                            break;
                        } else {
                            continue;
                        }
                    }
                }
                if (bb) {
                    id = k.id;
                    currentKucunMax = k.count;
                    mTvKucun.setText("库存" + currentKucunMax + "件");
                    mChoosePrice = getKcPrice(k);
                    if (mChoosePrice > 0) {
                        mTvGoodsPrice.setText(AndriodUtils.formatText(R.string.d_x, AndriodUtils.getDecimal(mChoosePrice / 100.0)));
                    }
                    break;
                }
            }
            kid = id;
        } else {


            mTvKucun.setText(kucunTotalCount > 0 ? "库存" + kucunTotalCount + "件" : "");
            mTvGoodsPrice.setText(AndriodUtils.formatText(R.string.d_x, AndriodUtils.getDecimal(mPrice / 100.0)));
        }
        // Clamps the quantity to the current stock limit with a floor of 1. For example, count 5
        // with stock 3 becomes 3, and stock 0 gives 1.
        if (count > currentKucunMax) {
            count = currentKucunMax;
            if (count < 1) {
                count = 1;
            }
            mTvCount.setText("" + count);
        }
    }

    /**
     * Chooses the price field for the pay type. An entry whose field is 0 leaves the displayed
     * price unchanged in updateKucun.
     */
    private int getKcPrice(KuCun k) {
        int result = 0;
        switch (mPayType) {
            case PAY_TYPE_NORMAL:
                result = k.sell_price;
                break;
            case PAY_TYPE_GROUP:
                result = k.group_price;
                break;
            case PAY_TYPE_SNAPUP:
                result = k.queue_price;
                break;
        }
        return result;

    }

    /**
     * Shows the chosen value's picture for group temp, or the base image when that group has
     * nothing chosen; an empty picture leaves the image as it is. Every value in the groups after
     * temp is then hidden. A value in those groups is enabled again only if it is used by a stock
     * entry that agrees with all current selections. For example, with Red chosen and stock
     * (Red,S) and (Blue,M), only S stays enabled.
     */
    private void recaclState(int temp) {
        if (showState == null) return;


        if (selectIds[temp] == -1) {
            AndriodUtils.onLoadHttpImage(getContext(), mImgUrl, mIvImg);

        } else {
            if (showState[temp][selectIds[temp]] != null && !TextUtils.isEmpty(showState[temp][selectIds[temp]].getPic())) {
                AndriodUtils.onLoadHttpImage(getContext(), showState[temp][selectIds[temp]].getPic(), mIvImg);
            }
        }


        for (int i = 0; i < showState.length; i++) {
            if (showState[i] == null) continue;
            for (int j = 0; j < showState[i].length; j++) {
                if (showState[i][j] == null) continue;
                if (i > temp) {
                    if (i == 0) {
                        showState[i][j].isShow = true;
                    } else if (i > temp) {
                        showState[i][j].isShow = false;
                    }
                } else {
                    break;
                }
            }
        }
        int i1 = temp + 1;
        if (i1 < showState.length) {
            // Without stock data, the later groups stay fully disabled.
            if (mAllKuCuns == null || mAllKuCuns.isEmpty()) {
                return;
            }
            for (int i = 0; i < mAllKuCuns.size(); i++) {
                KuCun kuCun = mAllKuCuns.get(i);
                boolean b = true;
                for (int j = 0; j < selectIds.length; j++) {
                    if (selectIds[j] >= 0) {
                        if (kuCun.posi[j] != selectIds[j]) {
                            b = false;
                        }

                    }
                }

                if (b) {
                    // Only groups after temp are re-enabled; earlier groups keep their flags.
                    for (int j = i1; j < kuCun.posi.length; j++) {
                        if (showState[j][kuCun.posi[j]] == null) continue;
                        showState[j][kuCun.posi[j]].isShow = true;
                    }
                }


            }
        }

    }

    /**
     * Binds the views first, then runs initData and initAttrUi so data handed to resetData before
     * showing appears in the new layout. The dialog is placed at the bottom of the window.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.HintAlertDialog1);
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_choose_goods_info, null);
        unbinder = ButterKnife.bind(this, view);
        builder.setView(view);

        initData();
        initAttrUi();
        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setGravity(Gravity.BOTTOM);
        alertDialog.getWindow().setWindowAnimations(R.style.BottomAnimation);
        return alertDialog;
    }

    private void initData() {
        if(!isAdded()){
            return;
        }
        if(mIvImg==null){
            return;
        }
        AndriodUtils.onLoadHttpImage(getContext(), mImgUrl, mIvImg);
        mTvGoodsPrice.setText(AndriodUtils.formatText(R.string.d_x, AndriodUtils.getDecimal(mPrice / 100.0)));
        mTvKucun.setText(kucunTotalCount > 0 ? "库存" + kucunTotalCount + "件" : "");
        updateHasSelected();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied on every resume so the dialog spans the full width with its content height.
        Window window = getDialog().getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The unbinder is created in onCreateDialog, which runs before the view can be destroyed.
        unbinder.unbind();
    }

    @OnClick({R.id.iv_close, R.id.iv_sub, R.id.iv_plus, R.id.tv_pay})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.iv_close:
                ChooseGoodsInfoDialog.this.dismiss();
                break;
            case R.id.iv_sub:
                // Quantity buttons do nothing when resetData disabled quantity changes.
                if (mChangeNumber) {
                    operator(false);
                }
                break;
            case R.id.iv_plus:
                if (mChangeNumber) {
                    operator(true);
                }
                break;
            case R.id.tv_pay:
                confirm();
                break;
        }
    }

    /**
     * Requires a selection in every group and a quantity of at least 1. The dialog dismisses
     * itself only when a listener received the result.
     */
    private void confirm() {
        if (TextUtils.isEmpty(selectStrings)) {
            ToastManager.showShort(getContext(), R.string.hint_choose_color);
            return;
        }
        if (count < 1) {
            ToastManager.showShort(getContext(), "商品数量最少为1");
            return;
        }
        if (mOnConfirmListener != null) {
            mOnConfirmListener.onConfirm(selectStrings, count,kid);

            ChooseGoodsInfoDialog.this.dismiss();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Skips showing again while this fragment is already added, avoiding a second transaction.
        if(isAdded()){
            return;
        }
        super.show(manager, tag);
    }

    private void operator(boolean add) {

        // The cap is the matched stock only when total stock is positive, otherwise 100. For
        // example, at count 3 with cap 3, plus keeps 3, and at count 1, minus keeps 1.
        int max = (kucunTotalCount > 0) ? currentKucunMax : 100;
        if (add) {
            count = count + 1 <= max ? count + 1 : count;
        } else {
            count = count - 1 > 0 ? count - 1 : count;
        }
        mTvCount.setText("" + count);
    }


    public interface OnConfirmListener {
        void onConfirm(String s, int counut,String kucunId);
    }

    public static ChooseGoodsInfoDialog newIntance() {
        return new ChooseGoodsInfoDialog();
    }

    public void setOnConfirmListener(OnConfirmListener l) {
        this.mOnConfirmListener = l;
    }

    public enum PayType {
        PAY_TYPE_NORMAL, PAY_TYPE_SNAPUP, PAY_TYPE_GROUP
    }
}
