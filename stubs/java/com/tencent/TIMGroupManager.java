// Stand-in for the Tencent IM SDK (TIM): a local, in-process IM service with no network.
package com.tencent;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Local groups: any group id can be joined; a join is announced with a group tips message, and while the logged-in
 * user is a member the group's system notices are fetched (TIMGroupNotices).
 */
public class TIMGroupManager {
    private static final TIMGroupManager instance = new TIMGroupManager();
    private final Map<String, Set<String>> members = new HashMap<>();

    public static TIMGroupManager getInstance() {
        return instance;
    }

    private Set<String> members(String groupId) {
        Set<String> set = members.get(groupId);
        if (set == null) {
            set = new HashSet<>();
            members.put(groupId, set);
        }
        return set;
    }

    /** Fails with 10013 when the user is already a member. */
    public synchronized void applyJoinGroup(String groupId, String reason, final TIMCallBack cb) {
        String user = TIMManager.getInstance().getLoginUser();
        if (TextUtils.isEmpty(user)) {
            TIMManager.post(() -> cb.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        if (!members(groupId).add(user)) {
            TIMGroupNotices.start(groupId);
            TIMManager.post(() -> cb.onError(10013, "already a group member"));
            return;
        }
        TIMGroupNotices.start(groupId);
        final TIMMessage tips = new TIMMessage();
        tips.status = TIMMessageStatus.SendSucc;
        tips.conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId);
        tips.addElement(new TIMGroupTipsElem(TIMGroupTipsType.Join,
                TIMFriendshipManager.getInstance().getProfile(user)));
        TIMManager.post(() -> {
            cb.onSuccess();
            TIMManager.getInstance().deliver(tips);
        });
    }

    public synchronized void quitGroup(String groupId, TIMCallBack cb) {
        members(groupId).remove(TIMManager.getInstance().getLoginUser());
        TIMManager.post(cb::onSuccess);
    }

    synchronized boolean isMember(String groupId, String user) {
        return members(groupId).contains(user);
    }

    public synchronized void getGroupDetailInfo(List<String> groupIds,
            final TIMValueCallBack<List<TIMGroupDetailInfo>> cb) {
        final List<TIMGroupDetailInfo> infos = new ArrayList<>();
        for (String id : groupIds) {
            infos.add(new TIMGroupDetailInfo(members(id).size()));
        }
        TIMManager.post(() -> cb.onSuccess(infos));
    }
}
