/*
 * A chat file message, built from a local path for sending or around a received TIMMessage.
 * showMessage clears the recycled bubble, adds a 14sp TextView with the file name of element 0,
 * then shows the send status.
 */
package com.caldavel.shop.im.message;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import com.caldavel.shop.im.ChatAdapter;
import com.tencent.TIMFileElem;
import com.tencent.TIMMessage;

import java.io.File;

/**
 * 文件消息, shown as the file name.
 */
public class FileMessage extends Message {

    public FileMessage(Context context, String path) {
        super(context);
        message = new TIMMessage();
        TIMFileElem elem = new TIMFileElem();
        elem.setPath(path);
        // Only the last path segment becomes the shown name: /x/y/report.pdf gives report.pdf.
        elem.setFileName(new File(path).getName());
        message.addElement(elem);
    }

    public FileMessage(Context context, TIMMessage message) {
        super(context);
        this.message = message;
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder holder, Context context) {
        clearView(holder);
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setText(((TIMFileElem) message.getElement(0)).getFileName());
        getBubbleView(holder).addView(tv);
        showStatus(holder);
    }

    @Override
    public String getSummary() {
        return "[文件]";
    }

    @Override
    public void save() {
    }
}
