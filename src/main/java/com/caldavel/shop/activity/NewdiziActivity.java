/*
 * Shows an address form filled from the intent extras, lets the user pick a region through three
 * chained list dialogs built from the bundled CityData JSON, checks the fields and posts them to
 * either the add or the edit address endpoint. Whether an address id is present decides both the
 * title and the endpoint that save uses. mRegion is the state shared by the picker, the prefill
 * path and save, and save refuses to send until it holds three parts.
 */
package com.caldavel.shop.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldavel.shop.R;
import com.caldavel.shop.base.BaseActivity;
import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.bean.databean.ResaultBean;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.EncodingUtils;
import com.caldavel.shop.utils.PostIdRequestDataUtils;
import com.caldavel.shop.utils.ToastManager;
import com.caldavel.shop.utils.city.ChooseCityInterface;
import com.caldavel.shop.utils.city.CityData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

/**
 * Form for a new shipping address, or for editing one when an address id is passed.
 */
public class NewdiziActivity extends BaseActivity {
    private static final String PARAMS_MOBILE = "PARAMS_MOBILE";
    private static final String PARAMS_NAME = "PARAMS_NAME";
    private static final String PARAMS_REGION = "PARAMS_REGION";
    private static final String PARAMS_ADDRESS = "PARAMS_ADDRESS";
    private static final String PARAMS_ADID = "PARAMS_ADID";

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.tv_region)
    TextView mTvRegion;
    @BindView(R.id.et_address)
    EditText mEtAddress;
    @BindView(R.id.tv_save)
    TextView mTvSave;

    /**
     * Empty for a new address.
     */
    private String mAdid;
    /**
     * Province, city and area; null until chosen.
     */
    private String[] mRegion;

    /**
     * region is "province-city-area". All values null opens an empty form for a new address.
     */
    public static Intent newIntent(Context context, String mobile, String truename, String region, String address,
                                   String adid) {
        Intent intent = new Intent(context, NewdiziActivity.class);
        intent.putExtra(PARAMS_MOBILE, mobile);
        intent.putExtra(PARAMS_NAME, truename);
        intent.putExtra(PARAMS_REGION, region);
        intent.putExtra(PARAMS_ADDRESS, address);
        intent.putExtra(PARAMS_ADID, adid);
        return intent;
    }

    @Override
    public int getResId() {
        return R.layout.activity_newdizi;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        // A null id and an empty id both mean a new address, here and in save, because both checks
        // use TextUtils.isEmpty.
        mAdid = intent.getStringExtra(PARAMS_ADID);
        mTvTitle.setText(TextUtils.isEmpty(mAdid) ? R.string.add_new_address : R.string.edit_address);
        mEtName.setText(intent.getStringExtra(PARAMS_NAME));
        mEtPhone.setText(intent.getStringExtra(PARAMS_MOBILE));
        mEtAddress.setText(intent.getStringExtra(PARAMS_ADDRESS));
        String region = intent.getStringExtra(PARAMS_REGION);
        // The region is used only when it splits into exactly three parts. For example, "A-B"
        // gives two parts and "A-B-C-D" gives four, and either leaves mRegion null, so save will
        // ask the user to pick a region.
        if (region != null && region.split("-").length == 3) {
            setRegion(region.split("-"));
        }
    }

    private void setRegion(String[] region) {
        mRegion = region;
        // The three parts are shown joined by spaces, while save sends them as separate province,
        // city and area fields.
        mTvRegion.setText(region[0] + " " + region[1] + " " + region[2]);
    }

    /**
     * Picks province, city and county from CityData in three list dialogs.
     */
    private void chooseRegion(final ChooseCityInterface listener) {
        final JSONArray provinces;
        try {
            // If the bundled JSON fails to parse, no dialog opens and the listener is never
            // called.
            provinces = new JSONObject(CityData.getJson()).getJSONArray("data");
        } catch (JSONException e) {
            return;
        }
        // Each dialog's click index selects the entry in the array that built that dialog, and the
        // next dialog opens from inside that click, so the listener fires only after all three
        // choices are made. Dismissing any dialog ends the chain without a result.
        pick(provinces, (d, p) -> {
            final JSONObject province = provinces.optJSONObject(p);
            final JSONArray cities = province.optJSONArray("city");
            pick(cities, (d2, c) -> {
                final JSONObject city = cities.optJSONObject(c);
                final JSONArray counties = city.optJSONArray("county");
                // The county is read with optString, so this path expects counties to be plain
                // strings, while the province and city names come from their name fields.
                pick(counties, (d3, a) -> listener.sure(new String[]{province.optString("name"),
                        city.optString("name"), counties.optString(a)}));
            });
        });
    }

    /**
     * Items are either {"name": ...} objects or plain names.
     */
    private void pick(JSONArray items, DialogInterface.OnClickListener listener) {
        String[] names = new String[items.length()];
        for (int i = 0; i < names.length; i++) {
            JSONObject item = items.optJSONObject(i);
            // optJSONObject returns null for an entry that is not an object, which selects the
            // plain-string branch.
            names[i] = item == null ? items.optString(i) : item.optString("name");
        }
        new AlertDialog.Builder(mContext).setItems(names, listener).show();
    }

    private void save() {
        String name = mEtName.getText().toString().trim();
        String phone = mEtPhone.getText().toString().trim();
        String address = mEtAddress.getText().toString().trim();
        // The checks run in form order and stop at the first failure, so each tap shows at most
        // one toast.
        if (TextUtils.isEmpty(name)) {
            ToastManager.showShort(mContext, R.string.please_input_contacts_name);
            return;
        }
        // Only the length is checked: exactly 11 characters after trimming, with no test that they
        // are digits.
        if (phone.length() != 11) {
            ToastManager.showShort(mContext, R.string.hint_input_valid_phone);
            return;
        }
        if (mRegion == null) {
            ToastManager.showShort(mContext, R.string.toast_input_region);
            return;
        }
        if (TextUtils.isEmpty(address)) {
            ToastManager.showShort(mContext, R.string.toast_input_address);
            return;
        }
        EncodingUtils params = EncodingUtils.initInstance()
                .put("truename", name)
                .put("mobile", phone)
                .put("province", mRegion[0])
                .put("city", mRegion[1])
                .put("area", mRegion[2])
                .put("address", address);
        boolean isEdit = !TextUtils.isEmpty(mAdid);
        // Only edits carry the id, and the same flag picks editAddress over addaddress below.
        if (isEdit) {
            params.put("id", mAdid);
        }
        // The parameter JSON goes to PostIdRequestDataUtils, whose AESdata, id, timestamp and sign
        // fields become the four arguments of either call.
        PostIdRequestDataUtils instance = PostIdRequestDataUtils.getInstance(params.params2Json());
        Observable<ResaultBean<String>> observable = isEdit
                ? ApiUtils.getApiInterface().editAddress(instance.AESdata, instance.id, instance.timestamp, instance.sign)
                : ApiUtils.getApiInterface().addaddress(instance.AESdata, instance.id, instance.timestamp, instance.sign);
        // On success the screen shows a toast and closes. Nothing in this method reacts to a
        // failed request.
        ApiUtils.request(observable, new BaseSubscriber<String>() {
            @Override
            public void onNext(String s) {
                ToastManager.showShort(mContext, R.string.toast_save_success);
                finish();
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.tv_region, R.id.tv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_region:
                // setRegion becomes the picker's callback, so a completed pick replaces both
                // mRegion and the shown text.
                chooseRegion(this::setRegion);
                break;
            case R.id.tv_save:
                save();
                break;
        }
    }
}
