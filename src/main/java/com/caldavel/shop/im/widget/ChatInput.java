/*
 * Builds its whole layout in code: a bar holding an emoticon toggle, the text box and a send
 * label, and below it a hidden panel with every emoticon, in rows of seven. Tapping the toggle or
 * the text box changes the InputMode, and setInputMode turns that mode into panel visibility and
 * keyboard state. Tapping a panel face inserts it at the cursor. The send label only calls
 * sendText() on the ChatView given to setChatView, which can read the box through getText(); until
 * that is set, sending does nothing.
 */
package com.caldavel.shop.im.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldavel.shop.im.EmoticonUtil;
import com.caldavel.shop.im.callback.ChatView;
import com.caldavel.shop.im.message.TextMessage;
import com.tencent.TIMElem;
import com.tencent.TIMFaceElem;

import java.util.Collections;

/**
 * 聊天输入控件: a text box with an emoticon panel and a send button that calls
 * ChatView.sendText().
 */
public class ChatInput extends LinearLayout {

    private static final String SEND = "发送";
    /**
     * Request code passed with the audio permission request, so the activity can recognise the
     * result.
     */
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 100;
    /**
     * Number of faces in each panel row.
     */
    private static final int EMOTICONS_PER_ROW = 7;

    public enum InputMode {
        TEXT,
        EMOTICON,
        NONE,
    }

    private final EditText mEditText;
    private final LinearLayout mEmoticonPanel;
    /**
     * Starts as NONE, matching the panel being hidden and no keyboard being requested yet.
     */
    private InputMode mInputMode = InputMode.NONE;
    private ChatView mChatView;

    public ChatInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        addView(bar);

        // The first emoticon is the button that opens the panel.
        TextView emoticonButton = newEmoticonView(context, 0);
        emoticonButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // From EMOTICON this goes back to TEXT and the keyboard; from TEXT or NONE it
                // opens the panel.
                setInputMode(mInputMode == InputMode.EMOTICON ? InputMode.TEXT : InputMode.EMOTICON);
            }
        });
        bar.addView(emoticonButton);

        mEditText = new EditText(context);
        mEditText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Switching only on ACTION_UP, and only when not already TEXT, avoids asking for
                // the keyboard on every touch. Returning false lets the EditText still handle the
                // touch itself, for example to place the cursor.
                if (event.getAction() == MotionEvent.ACTION_UP && mInputMode != InputMode.TEXT) {
                    setInputMode(InputMode.TEXT);
                }
                return false;
            }
        });
        // Width 0 with weight 1 gives the box all the width left after the toggle and the send
        // label.
        bar.addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        TextView send = new TextView(context);
        send.setText(SEND);
        send.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        send.setPadding(dp(12), dp(8), dp(12), dp(8));
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty box, or no ChatView yet, makes the tap do nothing.
                if (mChatView != null && mEditText.length() > 0) {
                    mChatView.sendText();
                }
            }
        });
        bar.addView(send);

        mEmoticonPanel = new LinearLayout(context);
        mEmoticonPanel.setOrientation(VERTICAL);
        mEmoticonPanel.setVisibility(GONE);
        addView(mEmoticonPanel);
        LinearLayout row = null;
        for (int i = 0; i < EmoticonUtil.emoticonData.length; i++) {
            // A new row starts at each multiple of seven. With 20 faces, the rows hold 0–6, 7–13
            // and 14–19, and the last row's six cells share its width.
            if (i % EMOTICONS_PER_ROW == 0) {
                row = new LinearLayout(context);
                mEmoticonPanel.addView(row);
            }
            // The loop index is copied into a final local so the anonymous listener can capture
            // it.
            final int index = i;
            TextView face = newEmoticonView(context, i);
            face.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    insertEmoticon(index);
                }
            });
            row.addView(face, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private int dp(int value) {
        // Converts dp to px and truncates, e.g. 12 dp at density 2.75 gives 33 px.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private static TIMFaceElem face(int index) {
        TIMFaceElem elem = new TIMFaceElem();
        elem.setIndex(index);
        return elem;
    }

    /**
     * Shows the emoticon image the same way messages do.
     */
    private TextView newEmoticonView(Context context, int index) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(dp(8), dp(8), dp(8), dp(8));
        tv.setText(TextMessage.getString(Collections.<TIMElem>singletonList(face(index)), context));
        return tv;
    }

    /**
     * Inserts the emoticon at the cursor as its index covered by an image span, which is what
     * TextMessage reads back.
     */
    private void insertEmoticon(int index) {
        // getSelectionStart() is -1 when the box has no selection; clamping it to 0 makes the face
        // go in at the start.
        int start = Math.max(mEditText.getSelectionStart(), 0);
        mEditText.getText().insert(start,
                TextMessage.getString(Collections.<TIMElem>singletonList(face(index)), getContext()));
    }

    public void setChatView(ChatView chatView) {
        mChatView = chatView;
    }

    /**
     * TEXT shows the keyboard, EMOTICON the emoticon panel, NONE neither.
     */
    public void setInputMode(InputMode mode) {
        // The field is set before the keyboard calls, so the next toggle or touch sees the new
        // mode.
        mInputMode = mode;
        mEmoticonPanel.setVisibility(mode == InputMode.EMOTICON ? VISIBLE : GONE);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mode == InputMode.TEXT) {
            // The box takes focus before showSoftInput, since the keyboard is requested for that
            // focused view.
            mEditText.requestFocus();
            imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
        } else {
            // EMOTICON and NONE both hide the keyboard using the box's window token.
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }

    public Editable getText() {
        return mEditText.getText();
    }

    public void setText(String text) {
        mEditText.setText(text);
    }

    /**
     * True when recording is allowed. Otherwise the permission is asked for (when context is an
     * activity) and the caller should try again later.
     */
    public boolean requestAudio(Context context) {
        // If the permission is already granted, it returns true without making a request.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // With a context that is not an activity, nothing is requested and the result is simply
        // false.
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_CODE_ASK_PERMISSIONS);
        }
        return false;
    }
}
