/*
 * Collects invoice details for an order and hands them back to the calling screen as an activity
 * result. The caller builds the intent with newIntent, passing an optional InvoiceBean to prefill
 * the form and a goods id that is used to fetch the invoice content text from the server.
 * mInvoiceType is shared by the radio listener, setMustItem and check: the listener keeps it in
 * step with the selected button, setMustItem shows or hides fields for it, and check validates
 * against it. On confirm, a fresh InvoiceBean is built from the inputs and returned under
 * OrderDetailsActivity.RESULT_INVOICE; back returns RESULT_CANCELED.
 */
package com.caldavel.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldavel.shop.R;
import com.caldavel.shop.base.BaseActivity;
import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.bean.InvoiceBean;
import com.caldavel.shop.bean.databean.EInvoiceContentBean;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.EncodingUtils;
import com.caldavel.shop.utils.PostIdRequestDataUtils;
import com.caldavel.shop.utils.ToastManager;

public class InvoiceActivity extends BaseActivity {
    /**
     * Intent extra keys shared by newIntent and initData; both sides must use the same strings.
     */
    private static String PARAMS_BEAN = "PARAMS_BEAN";
    private static String PARAMS_GID = "PARAMS_GID";
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_right_text)
    TextView mIvRightText;
    @BindView(R.id.rb_personage_invoice)
    RadioButton mRbPersonageInvoice;
    @BindView(R.id.rb_company_invoice)
    RadioButton mRbCompanyInvoice;
    @BindView(R.id.rb_no_invoice)
    RadioButton mRbNoInvoice;
    @BindView(R.id.rg_problem_type)
    RadioGroup mRgProblemType;
    @BindView(R.id.et_title)
    EditText mEtTitle;
    @BindView(R.id.ll_title)
    LinearLayout mLlTitle;
    @BindView(R.id.et_number)
    EditText mEtNumber;
    @BindView(R.id.ll_number)
    RelativeLayout mLlNumber;
    @BindView(R.id.sp_spinner)
    TextView mSpSpinner;
    @BindView(R.id.ll_content)
    LinearLayout mLlContent;
    @BindView(R.id.et_contact_way)
    EditText mEtContactWay;
    @BindView(R.id.ll_contact_way)
    LinearLayout mLlContactWay;
    @BindView(R.id.et_bank_account)
    EditText mEtBankAccount;
    @BindView(R.id.ll_bank_account)
    LinearLayout mLlBankAccount;
    @BindView(R.id.et_email)
    EditText mEtEmail;
    @BindView(R.id.ll_email)
    LinearLayout mLlEmail;
    @BindView(R.id.ll_invoice_info)
    LinearLayout mLlInvoiceInfo;
    @BindView(R.id.tv_conform)
    TextView mTvConform;
    /**
     * Incoming prefill, possibly null; later supplies the saved content text and the index copied
     * into the result.
     */
    private InvoiceBean mBean;
    // 0: no invoice, 2: personal invoice, 3: company invoice
    private int mInvoiceType = 0;
    /**
     * Goods id sent to the content request; empty or null skips the request.
     */
    private String mGid;

    public static Intent newIntent(Activity activity, InvoiceBean bean, String gid) {
        Intent intent = new Intent(activity, InvoiceActivity.class);
        intent.putExtra(PARAMS_BEAN, bean);
        intent.putExtra(PARAMS_GID, gid);
        return intent;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        mTvTitle.setText(R.string.invoice_info);
        mBean = getIntent().getParcelableExtra(PARAMS_BEAN);
        mGid = getIntent().getStringExtra(PARAMS_GID);
        // Checked before the bean is read, so a missing bean leaves the form on no invoice with
        // type 0.
        mRbNoInvoice.setChecked(true);
        if (mBean != null) {
            mEtTitle.setText(mBean.mTitle);
            mEtEmail.setText(mBean.mEmail);
            mEtBankAccount.setText(mBean.mBank);
            mEtContactWay.setText(mBean.mPhone);
            mEtNumber.setText(mBean.mNumber);
            mInvoiceType = mBean.mInvoiceType;
            // These setChecked calls run before the listener is registered below, so they do not
            // trigger it; setMustItem is therefore called explicitly afterwards to apply
            // visibility.
            if (mInvoiceType == 3) {
                mRbCompanyInvoice.setChecked(true);
            } else if (mInvoiceType == 2) {
                mRbPersonageInvoice.setChecked(true);
            } else {
                mRbNoInvoice.setChecked(true);
            }
        }
        setMustItem(mInvoiceType);
        mRgProblemType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Any id other than the two invoice buttons, including the no-invoice button, maps
                // to type 0.
                switch (checkedId) {
                    case R.id.rb_company_invoice:
                        mInvoiceType = 3;
                        mEtTitle.setHint(R.string.hint_invoice_title_company);
                        break;
                    case R.id.rb_personage_invoice:
                        mInvoiceType = 2;
                        mEtTitle.setHint(R.string.hint_invoice_title);
                        break;
                    default:
                        mInvoiceType = 0;
                        break;
                }
                setMustItem(mInvoiceType);
            }
        });
        loadData();

    }

    private void loadData() {
        // Without a gid no request is made; resetSelect is only reached from onNext, so the label
        // stays on the default text here.
        if (TextUtils.isEmpty(mGid)) {
            mSpSpinner.setText(R.string.goods_type);
            return;
        }
        // The gid is packed into JSON parameters, and the resulting fields of
        // PostIdRequestDataUtils become the four request arguments.
        PostIdRequestDataUtils postIdRequestDataUtils = PostIdRequestDataUtils.getInstance(EncodingUtils.initInstance()
                .put("gid", mGid)
                .params2Json());
        ApiUtils.request(ApiUtils.getApiInterface().einvoicepage(postIdRequestDataUtils.AESdata, postIdRequestDataUtils.id, postIdRequestDataUtils.timestamp, postIdRequestDataUtils.sign), new BaseSubscriber<EInvoiceContentBean>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // View fields are set to null when the bindings are cleared, so a response
                // arriving after that must check before touching the view.
                if (mSpSpinner != null) {
                    mSpSpinner.setText(R.string.goods_type);
                }
            }

            @Override
            public void onNext(EInvoiceContentBean data) {
                if (data == null || TextUtils.isEmpty(data.getContent())) {
                    if (mSpSpinner != null) {
                        mSpSpinner.setText(R.string.goods_type);
                    }
                } else {
                    if (mSpSpinner != null) {
                        mSpSpinner.setText(data.getContent());
                    }
                }
                // Runs after the server text is shown, so a saved choice wins: server text "A"
                // with bean content "B" ends showing "B".
                resetSelect();
            }
        });
    }

    /**
     * Shows the prefill bean's content text when it is non-empty; otherwise leaves whatever the
     * label already shows.
     */
    private void resetSelect() {
        if (mBean != null) {
            if (!TextUtils.isEmpty(mBean.mContent) && mSpSpinner != null) {
                mSpSpinner.setText(mBean.mContent);
                return;
            }
        }
    }

    /**
     * Type 3 shows the info block and the number row, type 2 shows the block but hides the number
     * row, and any other value hides the block.
     */
    private void setMustItem(int invoiceType) {
        switch (invoiceType) {
            case 3:
                mLlInvoiceInfo.setVisibility(View.VISIBLE);
                mLlNumber.setVisibility(View.VISIBLE);
                break;
            case 2:
                mLlInvoiceInfo.setVisibility(View.VISIBLE);
                mLlNumber.setVisibility(View.GONE);
                break;
            default:
                mLlInvoiceInfo.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public int getResId() {
        return R.layout.activity_invoice;
    }

    @OnClick({R.id.iv_back, R.id.ll_title, R.id.tv_conform})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.ll_title:
                // The keyboard is shown only when the title field actually takes focus.
                if (mEtTitle.requestFocus()) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(mEtTitle, InputMethodManager.SHOW_IMPLICIT);
                }
                break;
            case R.id.tv_conform:
                if (check()) {
                    // Every field is copied whatever the type, so values in hidden fields are
                    // returned too.
                    InvoiceBean bean = new InvoiceBean();
                    bean.mTitle = mEtTitle.getText().toString().trim();
                    bean.mNumber = mEtNumber.getText().toString().trim();
                    bean.mPhone = mEtContactWay.getText().toString().trim();
                    bean.mBank = mEtBankAccount.getText().toString().trim();
                    bean.mEmail = mEtEmail.getText().toString().trim();
                    bean.mContent = mSpSpinner.getText().toString().trim();
                    // Read from the radio group rather than mInvoiceType; the listener keeps the
                    // two equal.
                    bean.mInvoiceType = getInvoiceType();
                    // The index travels through from the incoming bean, or 0 when none was given.
                    bean.index = mBean == null ? 0 : mBean.index;
                    Intent intent = new Intent();
                    intent.putExtra(OrderDetailsActivity.RESULT_INVOICE, bean);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    /**
     * Maps the checked button to the same codes the listener uses: company 3, personal 2, anything
     * else 0.
     */
    private int getInvoiceType() {
        int checkedRadioButtonId = mRgProblemType.getCheckedRadioButtonId();
        if (checkedRadioButtonId == R.id.rb_company_invoice) {
            return 3;
        }
        if (checkedRadioButtonId == R.id.rb_personage_invoice) {
            return 2;
        }
        return 0;
    }

    /**
     * With no invoice chosen, nothing else is asked for, and the caller receives a bean of type 0.
     */
    private boolean check() {
        if (mInvoiceType == 0) {
            return true;
        }
        // Title and email are required for both invoice types; contact and bank fields are never
        // checked.
        if (TextUtils.isEmpty(mEtTitle.getText().toString().trim())) {
            ToastManager.showShort(mContext, R.string.hint_invoice_title);
            return false;
        }
        // The number is required only for company invoices: an empty number passes for type 2 but
        // shows a toast and fails for type 3.
        if (TextUtils.isEmpty(mEtNumber.getText().toString().trim()) && mInvoiceType == 3) {
            ToastManager.showShort(mContext, R.string.hint_invoice_number);
            return false;
        }
        if (TextUtils.isEmpty(mEtEmail.getText().toString().trim())) {
            ToastManager.showShort(mContext, R.string.hint_invoice_email);
            return false;
        }
        return true;
    }
}
