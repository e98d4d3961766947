// Stand-in for the Tencent IM SDK (TIM): a local, in-process IM service with no network.
package com.tencent;

import java.util.HashMap;
import java.util.Map;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager instance = new TIMFriendshipManager();
    private final Map<String, String> nickNames = new HashMap<>();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    /** Sets the logged-in user's nickname. */
    public synchronized void setNickName(String nickName, TIMCallBack cb) {
        nickNames.put(TIMManager.getInstance().getLoginUser(), nickName);
        TIMManager.post(cb::onSuccess);
    }

    /** Accepted; nothing in this service shows avatars. */
    public void setFaceUrl(String faceUrl, TIMCallBack cb) {
        TIMManager.post(cb::onSuccess);
    }

    synchronized TIMUserProfile getProfile(String identifier) {
        String nickName = nickNames.get(identifier);
        return new TIMUserProfile(identifier, nickName == null ? identifier : nickName);
    }
}
