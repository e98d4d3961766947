/*
 * Singleton bridge from the IM SDK to java.util.Observable: the first getInstance registers it as
 * a message listener, and each incoming message not sent by this user goes to observers. Observers
 * receive either a TIMMessage or a TIMElem and have to check the argument's type.
 */
package com.caldavel.shop.im;

import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;

import java.util.List;
import java.util.Observable;

/**
 * 消息通知事件。Observers get each new TIMMessage, or the TIMGroupTipsElem of a group tips
 * message.
 */
public class MessageEvent extends Observable implements TIMMessageListener {

    private static MessageEvent instance;

    private MessageEvent() {
        TIMManager.getInstance().addMessageListener(this);
    }

    public static synchronized MessageEvent getInstance() {
        if (instance == null) {
            instance = new MessageEvent();
        }
        return instance;
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        for (TIMMessage message : list) {
            // Own messages were already published by ChatPresenter.sendMessage when sent.
            if (message.isSelf()) {
                continue;
            }
            TIMElem elem = message.getElementCount() > 0 ? message.getElement(0) : null;
            // Needed before each notify: Observable ignores notifyObservers unless the changed
            // flag is set, and clears it after notifying.
            setChanged();
            if (elem != null && elem.getType() == TIMElemType.GroupTips) {
                notifyObservers(elem);
            } else {
                notifyObservers(message);
            }
        }
        return false;
    }

    /**
     * 主动通知新消息
     */
    public void onNewMessage(TIMMessage message) {
        setChanged();
        notifyObservers(message);
    }
}
