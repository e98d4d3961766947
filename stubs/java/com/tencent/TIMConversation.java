// Stand-in for the Tencent IM SDK (TIM): a local, in-process IM service with no network.
package com.tencent;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A local conversation. Sent messages are kept as the conversation's history in the service
 * (TIMManager, where they outlive the local conversation, as roaming messages do) and delivered to
 * every message listener of the process; all callbacks arrive later on the main thread.
 */
public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    private final List<TIMMessage> history;

    TIMConversation(TIMConversationType type, String peer, List<TIMMessage> history) {
        this.type = type;
        this.peer = peer;
        this.history = history;
    }

    public String getPeer() {
        return peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        send(msg, cb, true);
    }

    /** Like sendMessage, but the message is not kept in the history. */
    public void sendOnlineMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        send(msg, cb, false);
    }

    private void send(final TIMMessage msg, final TIMValueCallBack<TIMMessage> cb, boolean keep) {
        msg.conversation = this;
        msg.sender = TIMManager.getInstance().getLoginUser();
        if (TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
            msg.status = TIMMessageStatus.SendFail;
            TIMManager.post(() -> cb.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        if (keep) {
            synchronized (history) {
                history.add(msg);
            }
        }
        TIMManager.post(() -> {
            msg.status = TIMMessageStatus.SendSucc;
            cb.onSuccess(msg);
            TIMManager.getInstance().deliver(msg);
        });
    }

    /**
     * Up to count kept messages older than last (or the newest ones when last is null), newest
     * first.
     */
    public void getMessage(int count, TIMMessage last, final TIMValueCallBack<List<TIMMessage>> cb) {
        final List<TIMMessage> result = new ArrayList<>();
        synchronized (history) {
            int end = last == null ? history.size() : history.indexOf(last);
            for (int i = end - 1; i >= 0 && result.size() < count; i--) {
                result.add(history.get(i));
            }
        }
        TIMManager.post(() -> cb.onSuccess(result));
    }

    /** There are no unread counts here. */
    public void setReadMessage() {
    }

    /** Nothing reads drafts back in this service, so they are not kept. */
    public void setDraft(TIMMessageDraft draft) {
    }
}
