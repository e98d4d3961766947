/*
 * Builds the whole dialog in code from the settings its Builder collected. The Builder defaults
 * both button labels to string resources and the type to CANCEL_CONFORM. build() only constructs
 * the dialog; onCreate later creates the rounded white panel holding an optional title, the
 * content, a hairline and the button row. It then sizes the window and makes it transparent so
 * only that panel shows.
 */
package com.caldavel.shop.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldavel.shop.R;

/**
 * Message dialog with an optional title, a confirm button and, for
 * {@link Builder.ShowEnum#CANCEL_CONFORM}, a cancel button. Either button closes the dialog before
 * its listener runs.
 */
public class PublicDialog extends Dialog {

    /**
     * The builder is kept by reference and read in onCreate, so setter calls made before the
     * dialog is first shown still take effect.
     */
    private final Builder mBuilder;

    private PublicDialog(Builder builder) {
        super(builder.mContext, R.style.dialog_public);
        mBuilder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        // Converts dp to pixels: at density 3 the corners are 24 px, the padding 60 px and the
        // button row 135 px.
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * density);
        root.setBackground(bg);

        int padding = (int) (20 * density);
        // Null or empty titles add no view, so the content becomes the top line.
        if (!TextUtils.isEmpty(mBuilder.mTitle)) {
            TextView title = new TextView(context);
            title.setPadding(padding, padding, padding, 0);
            title.setGravity(Gravity.CENTER);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            title.setTextColor(0xFF333333);
            title.getPaint().setFakeBoldText(true);
            title.setText(mBuilder.mTitle);
            root.addView(title);
        }

        TextView content = new TextView(context);
        content.setPadding(padding, padding, padding, padding);
        content.setGravity(Gravity.CENTER);
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        content.setTextColor(0xFF333333);
        content.setText(mBuilder.mContent);
        root.addView(content);

        View line = new View(context);
        line.setBackgroundColor(0xFFE5E5E5);
        // One pixel high regardless of density.
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (45 * density)));
        // Cancel goes on the left, then a divider, then confirm. With CONFORM the confirm button
        // fills the row alone.
        if (mBuilder.mType == Builder.ShowEnum.CANCEL_CONFORM) {
            addButton(buttons, mBuilder.mCancel, 0xFF666666, mBuilder.mCancelListener);
            View divider = new View(context);
            divider.setBackgroundColor(0xFFE5E5E5);
            buttons.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        addButton(buttons, mBuilder.mConform, 0xFFFD6970, mBuilder.mConformListener);

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // Replaces the window background so the rounded corners of the panel are visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
            // Three quarters of the screen width, for example 810 px on a 1080 px screen; the
            // height follows the content.
            window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.75f),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void addButton(LinearLayout parent, String text, int color, final View.OnClickListener listener) {
        TextView button = new TextView(getContext());
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setTextColor(color);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first lets a listener open another dialog without this one still
                // showing.
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        // Zero width with weight 1 makes the buttons share the row equally.
        parent.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    public static class Builder {

        public enum ShowEnum {
            /** Confirm button only. */
            CONFORM,
            /** Cancel and confirm buttons. */
            CANCEL_CONFORM
        }

        private final Context mContext;
        private String mTitle;
        private String mContent;
        private ShowEnum mType = ShowEnum.CANCEL_CONFORM;
        private String mCancel;
        private String mConform;
        private View.OnClickListener mCancelListener;
        private View.OnClickListener mConformListener;

        public Builder(Context context) {
            mContext = context;
            // Default labels; setCancel and setConform replace them.
            mCancel = context.getString(R.string.cancel);
            mConform = context.getString(R.string.confirm);
        }

        /** Optional bold line above the content. */
        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setContent(String content) {
            mContent = content;
            return this;
        }

        public Builder setType(ShowEnum type) {
            mType = type;
            return this;
        }

        public Builder setCancel(String cancel) {
            mCancel = cancel;
            return this;
        }

        public Builder setConform(String conform) {
            mConform = conform;
            return this;
        }

        public Builder setCancelListenr(View.OnClickListener listener) {
            mCancelListener = listener;
            return this;
        }

        public Builder setConformListenr(View.OnClickListener listener) {
            mConformListener = listener;
            return this;
        }

        /**
         * Each call makes a new dialog that shares this builder and reads it when that dialog is
         * created.
         */
        public PublicDialog build() {
            return new PublicDialog(this);
        }
    }
}
