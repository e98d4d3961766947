/*
 * Shows a full-width sheet pinned to the bottom of the screen with a close icon and three choices,
 * and reports the chosen one as a PublishType to an optional listener. onCreateDialog builds the
 * dialog around the view from initView, onResume sizes and places its window, and onClick turns a
 * tap into a callback followed by dismissal. The listener lives only in the field set through
 * setOnPublishTypeListener, so it must be set before the user taps for the choice to reach anyone.
 */
package com.caldavel.shop.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.caldavel.shop.R;

public class PublishDialog extends DialogFragment implements View.OnClickListener {

    private String TAG = getClass().getSimpleName();
    private OnPublishTypeListener mOnPublishTypeListener;

    public static PublishDialog newIntance(){
        return new PublishDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Acts on the host activity's window, not the dialog's, so the keyboard stays hidden
        // behind the sheet.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The dialog window exists only once onCreateDialog has run, so size and gravity are
        // applied here on each resume: full width, height from picker_dialog_height, anchored at
        // the bottom.
        int height = getResources().getDimensionPixelSize(R.dimen.picker_dialog_height);
        Window window = getDialog().getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,height);
        window.setGravity(Gravity.BOTTOM);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(),R.style.Dialog_NoTitle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(initView());
        return dialog;
    }

    View initView(){
        // Inflated with a null parent because the view becomes the dialog's content directly in
        // onCreateDialog.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_publish,null);
        contentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        RelativeLayout rlPublishCamera = (RelativeLayout) contentView.findViewById(R.id.rl_publish_camera);
        RelativeLayout rlPublishImg = (RelativeLayout) contentView.findViewById(R.id.rl_publish_img);
        RelativeLayout rlPublishText = (RelativeLayout) contentView.findViewById(R.id.rl_publish_text);
        rlPublishCamera.setOnClickListener(this);
        rlPublishImg.setOnClickListener(this);
        rlPublishText.setOnClickListener(this);
        return contentView;
    }

    @Override
    public void onClick(View view) {
        // Each choice first calls the listener when one is set, then dismisses; with no listener a
        // tap only closes the sheet, and any other id does nothing.
        switch (view.getId()) {
            case R.id.rl_publish_camera:
                if (mOnPublishTypeListener != null) {
                    mOnPublishTypeListener.publishType(PublishType.CAMERA);
                }
                dismiss();
                break;
            case R.id.rl_publish_img:
                if (mOnPublishTypeListener != null) {
                    mOnPublishTypeListener.publishType(PublishType.PICTURE);
                }
                dismiss();
                break;
            case R.id.rl_publish_text:
                if (mOnPublishTypeListener != null) {
                    mOnPublishTypeListener.publishType(PublishType.TEXT);
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    public enum PublishType{
        CAMERA,PICTURE,TEXT
    }

    public void setOnPublishTypeListener(OnPublishTypeListener mOnPublishTypeListener) {
        this.mOnPublishTypeListener = mOnPublishTypeListener;
    }

    /**
     * Receives one PublishType per tap on a choice, just before the sheet is dismissed.
     */
    public interface OnPublishTypeListener {

        void publishType(PublishType type);

    }

}
