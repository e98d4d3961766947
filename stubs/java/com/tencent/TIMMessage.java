// Stand-in for the Tencent IM SDK (TIM): a local, in-process IM service with no network.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private static long nextId = 1;

    private final List<TIMElem> elems = new ArrayList<>();
    private final long uniqueId;
    private final long timestamp = System.currentTimeMillis() / 1000;
    TIMConversation conversation;
    TIMMessageStatus status = TIMMessageStatus.Sending;
    /** The identifier of the user who sent it; null for the service's own notices and tips. */
    String sender;

    public TIMMessage() {
        synchronized (TIMMessage.class) {
            uniqueId = nextId++;
        }
    }

    /** Returns 0 on success. */
    public int addElement(TIMElem elem) {
        elems.add(elem);
        return 0;
    }

    public long getElementCount() {
        return elems.size();
    }

    public TIMElem getElement(int i) {
        return elems.get(i);
    }

    /** The conversation the message was sent into or received in, null before sending. */
    public TIMConversation getConversation() {
        return conversation;
    }

    /** Sent by the user logged in now (messages not yet sent count as theirs). */
    public boolean isSelf() {
        return status == TIMMessageStatus.Sending || sender != null && sender.equals(TIMManager.getInstance().getLoginUser());
    }

    public TIMMessageStatus status() {
        return status;
    }

    public long getMsgUniqueId() {
        return uniqueId;
    }

    /** Creation time in seconds. */
    public long timestamp() {
        return timestamp;
    }
}
