package com.caldavel.shop.im.message;

import android.app.Activity;

import com.tencent.TIMGroupTipsElem;
import com.tencent.TIMMessage;

/**
 * 消息工厂: wraps a TIMMessage by the type of its first element.
 */
public class MessageFactory {

    /**
     * Null for a message with no element or with a type the chat does not show.
     */
    public static Message getMessage(Activity activity, TIMMessage message) {
        if (message.getElementCount() == 0) {
            return null;
        }
        switch (message.getElement(0).getType()) {
            case Text:
            case Face:
                return new TextMessage(activity, message);
            case Sound:
                return new VoiceMessage(activity, message);
            case Image:
                return new ImageMessage(activity, message);
            case File:
                return new FileMessage(activity, message);
            case Video:
                return new VideoMessage(activity, message);
            case Custom:
                return new CustomMessage(activity, message);
            case GroupTips:
                return new GroupTipMessage(activity, (TIMGroupTipsElem) message.getElement(0));
            default:
                return null;
        }
    }
}
