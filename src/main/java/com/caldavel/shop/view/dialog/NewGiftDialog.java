/*
 * Transparent gift popup with a close icon and a gift button. onCreate sets the layout and
 * initView wires both: close only dismisses, while the gift button dismisses and then forwards the
 * tap to the listener given through setListener.
 */
package com.caldavel.shop.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.caldavel.shop.R;

public class NewGiftDialog extends Dialog {

    private Activity mContext;
    private ImageView mIvClose;
    private ImageButton mBtmGigt;
    private View.OnClickListener mListener;

    public NewGiftDialog(Activity context) {
        super(context, R.style.dialog_transparent);
        mContext = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_gift);
        initView();
    }

    private void initView() {
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mBtmGigt = (ImageButton) findViewById(R.id.btn_gift);
        setColoseListener();
        setUpgradeListener();
    }


    private void setColoseListener() {
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void setUpgradeListener() {
        mBtmGigt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling the listener, so the callback runs with the dialog
                // already closing; with no listener the tap only closes it.
                dismiss();
                if (mListener != null) {
                    mListener.onClick(v);
                }
            }
        });
    }

    /**
     * Can be called before or after show, since the listener is read at click time.
     */
    public void setListener(View.OnClickListener listener) {
        this.mListener = listener;
    }
}
