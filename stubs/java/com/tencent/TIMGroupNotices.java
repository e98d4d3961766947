// Stand-in for the Tencent IM SDK (TIM): a local, in-process IM service; a group's notices come from the shop server.
package com.tencent;

import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

/**
 * A group's system notices (custom info). In the real service the app's own server sends them
 * through Tencent's server API; here that server (the shop server stand-in at shop.api.url, the
 * address the app uses) keeps them, and while the logged-in user is a member of the group they are
 * fetched from its im/notices every 300 ms. Each new one reaches the message listeners like any
 * received message, in the System conversation, as the notices sent after the join do.
 */
final class TIMGroupNotices implements Runnable {
    private static final Set<String> watched = new HashSet<>();
    private final String groupId;
    private final String user;

    private TIMGroupNotices(String groupId, String user) {
        this.groupId = groupId;
        this.user = user;
    }

    /** Starts fetching the group's notices for the logged-in user unless that already runs. */
    static synchronized void start(String groupId) {
        String user = TIMManager.getInstance().getLoginUser();
        if (watched.add(groupId + "/" + user)) {
            Thread thread = new Thread(new TIMGroupNotices(groupId, user), "TIM notices " + groupId);
            thread.setDaemon(true);
            thread.start();
        }
    }

    private boolean watching() {
        return user.equals(TIMManager.getInstance().getLoginUser())
                && TIMGroupManager.getInstance().isMember(groupId, user);
    }

    @Override
    public void run() {
        long after = -1;
        while (watching()) {
            try {
                JSONObject data = fetch(after);
                JSONArray list = data.getJSONArray("list");
                for (int i = 0; i < list.length(); i++) {
                    deliver(list.getJSONObject(i).getString("data"));
                }
                after = data.getLong("seq");
            } catch (Exception e) {
                // the server is not reachable now; the next round tries again
            }
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                break;
            }
        }
        synchronized (TIMGroupNotices.class) {
            watched.remove(groupId + "/" + user);
        }
    }

    /** The notices after seq after (only the newest seq when after is negative), as {seq, list}. */
    private JSONObject fetch(long after) throws Exception {
        String json = new JSONObject().put("group", groupId).put("after", after).toString();
        String body = "data=" + URLEncoder.encode(
                Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), "UTF-8");
        URL url = new URL(System.getProperty("shop.api.url", "https://api.shop.example/v4/") + "im/notices");
        HttpURLConnection http = (HttpURLConnection) url.openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        try (InputStream in = http.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                reply.write(buffer, 0, n);
            }
        }
        return new JSONObject(reply.toString("UTF-8")).getJSONObject("data");
    }

    /** userData is the notice as the server sent it: the Base64 text of its JSON. */
    private void deliver(String userData) {
        final TIMMessage msg = new TIMMessage();
        msg.status = TIMMessageStatus.SendSucc;
        msg.conversation = TIMManager.getInstance().getConversation(TIMConversationType.System, "@TIM#SYSTEM");
        msg.addElement(new TIMGroupSystemElem(TIMGroupSystemElemType.TIM_GROUP_SYSTEM_CUSTOM_INFO, groupId,
                userData.getBytes(StandardCharsets.UTF_8)));
        TIMManager.post(() -> TIMManager.getInstance().deliver(msg));
    }
}
