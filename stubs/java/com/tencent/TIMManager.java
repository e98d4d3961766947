// Stand-in for the Tencent IM SDK (TIM): a local, in-process IM service with no network.
package com.tencent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Login always succeeds locally for a non-empty identifier. Messages sent into a conversation
 * reach the message listeners of this process.
 */
public class TIMManager {
    static final int ERR_NOT_LOGGED_IN = 6014;
    private static final TIMManager instance = new TIMManager();

    private final List<TIMMessageListener> messageListeners = new ArrayList<>();
    private final Map<String, TIMConversation> conversations = new HashMap<>();
    /** Each conversation's messages as the service keeps them, by type/peer. */
    private final Map<String, List<TIMMessage>> histories = new HashMap<>();
    private TIMRefreshListener refreshListener;
    private volatile String loginUser;

    public static TIMManager getInstance() {
        return instance;
    }

    /** Callbacks run later on the main thread, as with the SDK. */
    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public void disableBeaconReport() {
    }

    public void setLogLevel(TIMLogLevel level) {
    }

    public void init(Context context) {
    }

    /** No other device can take the account over and sigs never expire here, so it is never called. */
    public void setUserStatusListener(TIMUserStatusListener listener) {
    }

    public synchronized void addMessageListener(TIMMessageListener listener) {
        messageListeners.add(listener);
    }

    public void setRefreshListener(TIMRefreshListener listener) {
        refreshListener = listener;
    }

    public void login(int sdkAppId, TIMUser user, String userSig, final TIMCallBack cb) {
        if (TextUtils.isEmpty(user.getIdentifier())) {
            post(() -> cb.onError(6011, "invalid identifier"));
            return;
        }
        loginUser = user.getIdentifier();
        post(() -> {
            cb.onSuccess();
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        });
    }

    public void logout(final TIMCallBack cb) {
        loginUser = null;
        post(cb::onSuccess);
    }

    /** The logged-in identifier, null when nobody is logged in. */
    public String getLoginUser() {
        return loginUser;
    }

    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        String key = type + "/" + peer;
        TIMConversation conversation = conversations.get(key);
        if (conversation == null) {
            if (!histories.containsKey(key)) {
                histories.put(key, new ArrayList<TIMMessage>());
            }
            conversation = new TIMConversation(type, peer, histories.get(key));
            conversations.put(key, conversation);
        }
        return conversation;
    }

    /** Drops the local conversation; the service keeps its messages. */
    public synchronized boolean deleteConversation(TIMConversationType type, String peer) {
        return conversations.remove(type + "/" + peer) != null;
    }

    void deliver(TIMMessage msg) {
        List<TIMMessageListener> listeners;
        synchronized (this) {
            listeners = new ArrayList<>(messageListeners);
        }
        for (TIMMessageListener listener : listeners) {
            if (listener.onNewMessages(Collections.singletonList(msg))) {
                break;
            }
        }
    }
}
