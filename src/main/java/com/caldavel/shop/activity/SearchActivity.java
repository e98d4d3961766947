/*
 * Drives the product search screen, which has two panels: a keyword panel and a results panel. The
 * keyword panel shows hot keywords fetched from the server and a locally stored search history.
 * The results panel holds four paged result lists. Setup builds the pager and its fragments, then
 * the input listeners, then the history, and only then shows the keyword panel and requests the
 * hot keywords. Filling the input turns the action button into a search button; pressing it, or
 * the keyboard's search key, goes through ctrl and search, which hand the trimmed keyword to the
 * current page's fragment and record it in history.
 */
package com.caldavel.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldavel.shop.R;
import com.caldavel.shop.base.BaseActivity;
import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.fragment.SearchResaultFragment;
import com.caldavel.shop.fragment.ShopsFragment;
import com.caldavel.shop.network.ApiException;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.ShareUtils;
import com.caldavel.shop.utils.SoftInputUtils;
import com.caldavel.shop.view.flowlayout.FlowLayout;
import com.caldavel.shop.view.flowlayout.TagAdapter;
import com.caldavel.shop.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class SearchActivity extends BaseActivity {

    /**
     * Values for showType: TYPE_KEYS shows the keyword panel, and any other value shows the
     * results panel.
     */
    public static final int TYPE_KEYS = 0;
    public static final int TYPE_RESAULT = 1;

    @BindView(R.id.search)
    EditText mSearch;

    @BindView(R.id.cancel)
    Button mCancel;

    @BindView(R.id.ll_keys)
    LinearLayout mLlKeys;

    @BindView(R.id.ll_history)
    LinearLayout mLlHistory;

    @BindView(R.id.tfl_layout)
    TagFlowLayout mTflLayout;

    @BindView(R.id.tfl_history)
    TagFlowLayout mTflHistory;

    @BindView(R.id.ll_resault)
    LinearLayout mLlResault;

    @BindView(R.id.tv_all)
    TextView mTvAll;
    @BindView(R.id.tv_newgoods)
    TextView mTvNewgoods;
    @BindView(R.id.tv_sales_volume)
    TextView mTvSalesVolume;
    @BindView(R.id.iv_sales_volume)
    ImageView mIvSalesVolume;
    @BindView(R.id.ll_sales_volume)
    LinearLayout mLlSalesVolume;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.iv_price)
    ImageView mIvPrice;
    @BindView(R.id.ll_price)
    LinearLayout mLlPrice;
    @BindView(R.id.vp_pager)
    ViewPager mVpPager;
    @BindView(R.id.iv_clear)
    ImageView mIvClear;
    @BindView(R.id.iv_clear_history)
    ImageView mIvClearHistory;
    /**
     * Holds the four result fragments, built once in initData(); the list index equals the pager
     * position, and the fragment at position n carries TYPE_MENU n+1.
     */
    private List<SearchResaultFragment> list = new ArrayList<>();

    /**
     * kdata holds the hot keywords and is refilled on each successful response. hdata holds the
     * history, newest first, and is the same list the history adapter draws from.
     */
    private List<String> kdata = new ArrayList<>();
    private List<String> hdata = new ArrayList<>();

    /**
     * Bound to hdata by initHistory(); any code that changes hdata must call notifyDataChanged for
     * the tags to redraw.
     */
    private KeysAdapter hAdapter;

    public static Intent newIntent(Context context) {
        return new Intent(context, SearchActivity.class);
    }

    @Override
    public int getResId() {
        return R.layout.activity_search;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        initData();
        initView();
        // History is loaded before showType runs, because showType hides the history block when
        // hdata is empty.
        initHistory();
        showType(TYPE_KEYS);
        loadKeys();
    }

    private void loadKeys() {
        // The hot-keyword JSON is read from an ApiException's message in onError; any other error
        // is only printed, and the keyword panel stays empty.
        ApiUtils.request(
                ApiUtils.getApiInterface().searchKey(),
                new BaseSubscriber<String>(){
                    @Override
                    public void onError(Throwable e) {
                        if(e instanceof ApiException){
                            ctrlData(e.getMessage());
                        } else {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    private void ctrlData(String data) {
        try {
            JSONObject object = new JSONObject(data);
            int code = object.getInt("code");
            // Only a response with code 1 is used; it must carry data.list as an object whose
            // values are the keywords, and any parse failure is caught below.
            if(code == 1){
                JSONObject jdata = object.getJSONObject("data");
                JSONObject list = jdata.getJSONObject("list");
                Iterator<String> iterator = list.keys();
                kdata.clear();
                while (iterator.hasNext()){
                    String key = iterator.next();
                    String value = list.getString(key);
                    // Inserting at index 0 reverses the iteration order: keys met as a, b, c give
                    // kdata [c, b, a].
                    kdata.add(0, value);
                }
                mTflLayout.setAdapter(new KeysAdapter(kdata));
                mTflLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener(){
                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                        if (mSearch != null) {
                            if (kdata != null && kdata.size() > position) {
                                mSearch.setText(kdata.get(position));
                            }
                        }
                        return false;
                    }
                });
            }
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    private void initHistory() {
        hdata.clear();
        // The adapter is given hdata itself, so later edits to hdata show up after
        // notifyDataChanged without building a new adapter.
        hAdapter = new KeysAdapter(hdata);
        mTflHistory.setAdapter(hAdapter);
        mTflHistory.setOnTagClickListener(new TagFlowLayout.OnTagClickListener(){
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                if (mSearch != null) {
                    if (hdata != null && hdata.size() > position) {
                        mSearch.setText(hdata.get(position));
                    }
                }
                return false;
            }
        });
        String history = ShareUtils.getShare("KEY_SEARCH_HISTORY", "");
        if(TextUtils.isEmpty(history)){
            mLlHistory.setVisibility(View.GONE);
        } else {
            // History is stored as one comma-joined string, and empty pieces are dropped:
            // "shoes,,bags" gives [shoes, bags].
            String[] histArray = history.split(",");
            if(histArray != null && histArray.length >= 1){
                for (int i = 0; i < histArray.length; i++) {
                    if (!TextUtils.isEmpty(histArray[i])) {
                        hdata.add(histArray[i]);
                    }
                }
                if (!hdata.isEmpty()){
                    hAdapter.notifyDataChanged();
                    mLlHistory.setVisibility(View.VISIBLE);
                } else {
                    mLlHistory.setVisibility(View.GONE);
                }

            } else {
                mLlHistory.setVisibility(View.GONE);
            }
        }

    }

    private void initData() {
        SearchResaultFragment fragment1 = new SearchResaultFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE_MENU", 1);
        fragment1.setArguments(bundle);
        list.add(fragment1);

        fragment1 = new SearchResaultFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("TYPE_MENU", 2);
        fragment1.setArguments(bundle2);
        list.add(fragment1);

        fragment1 = new SearchResaultFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putInt("TYPE_MENU", 3);
        fragment1.setArguments(bundle3);
        list.add(fragment1);

        fragment1 = new SearchResaultFragment();
        Bundle bundle4 = new Bundle();
        bundle4.putInt("TYPE_MENU", 4);
        fragment1.setArguments(bundle4);
        list.add(fragment1);
        mVpPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        // With a limit of four, every one of the four pages stays retained, so all of their
        // fragments keep their views.
        mVpPager.setOffscreenPageLimit(4);
        mVpPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Re-running search here hands the current keyword to the page just shown; search
                // returns false without acting when the input is empty.
                switchTag(position);
                search();
            }
        });
        // ViewPager does not call onPageSelected for the initial page, so the first tab is
        // highlighted by hand.
        switchTag(0);
    }

    /**
     * Highlights the tab for pager position i. For the sales and price tabs it also resets the
     * other tab's arrow to neutral and shows the stored direction; positions 0 and 1 leave both
     * arrows as they were.
     */
    private void switchTag(int i) {
        switch (i) {
            case 0:
                mTvAll.setSelected(true);
                mTvNewgoods.setSelected(false);
                mTvSalesVolume.setSelected(false);
                mTvPrice.setSelected(false);
                break;
            case 1:
                mTvAll.setSelected(false);
                mTvNewgoods.setSelected(true);
                mTvSalesVolume.setSelected(false);
                mTvPrice.setSelected(false);
                break;
            case 2:
                mTvAll.setSelected(false);
                mTvNewgoods.setSelected(false);
                mTvSalesVolume.setSelected(true);
                mTvPrice.setSelected(false);
                mIvPrice.setImageResource(R.drawable.icon_updown_nor);
                if(mSalesUpDown == ShopsFragment.UpDown.DOWN){
                    mIvSalesVolume.setImageResource(R.drawable.icon_updown_down);
                } else {
                    mIvSalesVolume.setImageResource(R.drawable.icon_updown_up);
                }
                break;
            case 3:
                mTvAll.setSelected(false);
                mTvNewgoods.setSelected(false);
                mTvSalesVolume.setSelected(false);
                mTvPrice.setSelected(true);
                mIvSalesVolume.setImageResource(R.drawable.icon_updown_nor);
                if(mPriceUpDown == ShopsFragment.UpDown.DOWN){
                    mIvPrice.setImageResource(R.drawable.icon_updown_down);
                } else {
                    mIvPrice.setImageResource(R.drawable.icon_updown_up);
                }
                break;
        }
    }


    /**
     * In keyword mode the history block is shown only when hdata has entries; the results mode
     * leaves the history block's visibility untouched.
     */
    private void showType(int type) {
        if(type == TYPE_KEYS){
            mLlKeys.setVisibility(View.VISIBLE);
            if(hdata.isEmpty()){
                mLlHistory.setVisibility(View.GONE);
            } else {
                mLlHistory.setVisibility(View.VISIBLE);
            }
            mLlResault.setVisibility(View.GONE);
        } else {
            mLlKeys.setVisibility(View.GONE);
            mLlResault.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the prebuilt fragments from list rather than creating new ones, so code that reaches
     * list.get(n) acts on the fragment the pager shows.
     */
    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list != null ? list.size() : 0;
        }
    }

    private InputMethodManager imm;
    private void initView() {
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        mSearch.setOnFocusChangeListener(new View.OnFocusChangeListener(){

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus changes in either direction return to the keyword panel; only the keyboard
                // action differs.
                if(hasFocus){
                    imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                    showType(TYPE_KEYS);
                } else {
                    showType(TYPE_KEYS);
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
            }
        });

        mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search key forces isSearch on, so ctrl searches even if the
                // watcher had not armed it.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    isSearch = true;
                    ctrl();
                    return true;
                }
                return false;
            }
        });

        mSearch.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                mSearch.setFocusable(true);
                mSearch.setFocusableInTouchMode(true);
                mSearch.requestFocus();
                mSearch.findFocus();
            }
        });

        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean softInputState = SoftInputUtils.getSoftInputState(mContext);
                // Reopens the keyboard when text arrives while it is hidden, as when a tag tap
                // fills the input.
                if(!softInputState && !TextUtils.isEmpty(s)){
                    SoftInputUtils.showSoftInput(mContext);
                }

                // Non-empty text turns the cancel button into a search button and arms isSearch;
                // clearing the text reverts the button to cancel and goes back to the keyword
                // panel.
                if (!TextUtils.isEmpty(s.toString())) {
                    isSearch = true;
                    mCancel.setText(R.string.search);
                    mIvClear.setVisibility(View.VISIBLE);
                } else {
                    showType(TYPE_KEYS);
                    mCancel.setText(R.string.cancel);
                    isSearch = false;
                    mIvClear.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * When true, the cancel/search button runs a search; when false, it closes the screen. Set by
     * text input and the keyboard action, cleared after a successful search or when the input
     * empties.
     */
    private boolean isSearch;
    @OnClick({R.id.cancel, R.id.iv_clear, R.id.iv_clear_history, R.id.tv_all, R.id.tv_newgoods, R.id.ll_sales_volume, R.id.ll_price,
            R.id.iv_sales_volume, R.id.iv_price})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel://"取消"或"搜索"按钮
                ctrl();
                break;
            case R.id.iv_clear://"清除"按钮
                mSearch.setText("");
                break;
            case R.id.iv_clear_history://"清除历史"按钮
                clearHistory();
                break;
            case R.id.tv_all://"全部"商品
                // Switching to a different page fires onPageSelected, which updates the tab
                // highlight and re-runs the search.
                mVpPager.setCurrentItem(0);
                break;
            case R.id.tv_newgoods://"新品"商品
                mVpPager.setCurrentItem(1);
                break;
            case R.id.ll_sales_volume:
            case R.id.iv_sales_volume://"销量"商品
                setState(2);
                break;
            case R.id.ll_price:
            case R.id.iv_price://"价格"商品
                setState(3);
                break;
        }
    }

    /**
     * Wipes both the in-memory list and the stored string, so the history stays empty on the next
     * launch.
     */
    private void clearHistory() {
        hdata.clear();
        if (hdata != null) {
            hAdapter.notifyDataChanged();
        }
        mLlHistory.setVisibility(View.GONE);
        ShareUtils.putShare("KEY_SEARCH_HISTORY", "");
    }


    /**
     * Both sort directions start as UP. They are kept separately so that each tab remembers its
     * own direction when the user switches away.
     */
    private ShopsFragment.UpDown mSalesUpDown = ShopsFragment.UpDown.UP;
    private ShopsFragment.UpDown mPriceUpDown = ShopsFragment.UpDown.UP;
    /**
     * A tap on a tab that is not showing only switches pages. A tap on the page already showing
     * toggles its direction: DOWN or DEFAULT becomes UP, and UP becomes DOWN. Example: while on
     * page 3, price UP becomes DOWN, the arrow changes, and fragment 3 gets DOWN. Any index other
     * than 2 is treated as price.
     */
    private void setState(int index){
        if(mVpPager == null || isFinishing()){
            return;
        }
        if(index == mVpPager.getCurrentItem()){
            if(index == 2){
                if(mSalesUpDown == ShopsFragment.UpDown.DOWN || mSalesUpDown == ShopsFragment.UpDown.DEFAULT){
                    mSalesUpDown = ShopsFragment.UpDown.UP;
                    mIvSalesVolume.setImageResource(R.drawable.icon_updown_up);
                } else {
                    mSalesUpDown = ShopsFragment.UpDown.DOWN;
                    mIvSalesVolume.setImageResource(R.drawable.icon_updown_down);
                }
                list.get(index).setUpDown(mSalesUpDown);
            } else {
                if(mPriceUpDown == ShopsFragment.UpDown.DOWN || mPriceUpDown == ShopsFragment.UpDown.DEFAULT){
                    mPriceUpDown = ShopsFragment.UpDown.UP;
                    mIvPrice.setImageResource(R.drawable.icon_updown_up);

                } else {
                    mPriceUpDown = ShopsFragment.UpDown.DOWN;
                    mIvPrice.setImageResource(R.drawable.icon_updown_down);
                }
                list.get(index).setUpDown(mPriceUpDown);
            }
        } else {
            mVpPager.setCurrentItem(index);
        }
    }

    private void ctrl() {
        // After a search succeeds, the button reverts to cancel, so a second press closes the
        // screen. If the key is blank, the results panel stays shown and isSearch remains set.
        if (isSearch) {
            showType(TYPE_RESAULT);
            if(search()){
                isSearch = false;
                if(imm != null && mSearch != null){
                    imm.hideSoftInputFromWindow(mSearch.getApplicationWindowToken(), 0);
                }
                mCancel.setText(R.string.cancel);
            }
        } else {
            SoftInputUtils.closeKeybord(mSearch, this);
            finish();
        }
    }


    /**
     * 搜索商品并缓存搜索记录
     */
    public boolean search() {
        // Only the current page's fragment receives the key; other pages get it through the page
        // listener when they are selected.
        String key = mSearch.getText().toString().trim();
        if(TextUtils.isEmpty(key)){
            return false;
        }
        if (list != null && mVpPager != null) {
            int pager = mVpPager.getCurrentItem();
            list.get(pager).keyChange(key);
            saveHistory(key);
            return true;
        }
        return false;
    }

    private void saveHistory(String key) {
        // A repeated keyword is neither added again nor moved to the front.
        if(hdata.contains(key)){
            return;
        }
        hdata.add(0, key);
        // History is capped at eight entries, and the oldest are dropped from the end.
        while (hdata.size() > 8){
            hdata.remove(hdata.size() - 1);
        }
        if(hAdapter != null){
            hAdapter.notifyDataChanged();
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < hdata.size(); i++) {
            // A keyword containing the separator is kept for this session only.
            if (hdata.get(i).contains(",")) {
                continue;
            }
            sb.append(hdata.get(i));
            sb.append(",");
        }
        // Removes the trailing separator, so [shoes, bags] is stored as "shoes,bags" and an empty
        // history as an empty string.
        if(sb.length() > 0){
            sb.deleteCharAt(sb.length()-1);
        }
        ShareUtils.putShare("KEY_SEARCH_HISTORY", sb.toString());
    }



    /**
     * Builds each keyword or history tag by inflating item_search_key as a TextView that shows the
     * string.
     */
    class  KeysAdapter extends TagAdapter<String> {
        public KeysAdapter(List<String> datas) {
            super(datas);
        }

        @Override
        public View getView(FlowLayout parent, int position, String s) {
            TextView tv  = (TextView) View.inflate(mContext, R.layout.item_search_key, null);
            tv.setText(s);
            return tv;
        }
    }
}
