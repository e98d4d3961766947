/*
 * Wraps a received custom message and decodes the bytes of its first element, read as UTF-8, into
 * a Type. The first element must be a TIMCustomElem, or the cast throws.
 */
package com.caldavel.shop.im.message;

import android.content.Context;

import com.caldavel.shop.im.ChatAdapter;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;

import java.nio.charset.Charset;

/**
 * 自定义消息. Its data is the name of a Type; such messages are signals and are never shown.
 */
public class CustomMessage extends Message {

    public enum Type {
        TYPING,
        INVALID,
    }

    private Type type = Type.INVALID;

    public CustomMessage(Context context, TIMMessage message) {
        super(context);
        this.message = message;
        byte[] data = ((TIMCustomElem) message.getElement(0)).getData();
        if (data != null) {
            try {
                // Bytes that don't spell an enum name exactly, such as "typing", make valueOf
                // throw, and type stays INVALID.
                type = Type.valueOf(new String(data, Charset.forName("UTF-8")));
            } catch (IllegalArgumentException ignored) {
            }
        }
    }

    public Type getType() {
        return type;
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder holder, Context context) {
    }

    @Override
    public String getSummary() {
        return "";
    }

    @Override
    public void save() {
    }
}
