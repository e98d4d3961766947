// Stand-in for MobTech ShareSDK: sharing and sign-in complete locally, with no network.
package cn.sharesdk.framework;

import java.util.HashMap;

/** Every action completes at once and reports to the listener; there is no app to hand off to. */
public class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Client SSO or web authorization makes no difference here. */
    public void SSOSetting(boolean disable) {
    }

    /**
     * The params are ignored and the reply map is empty, where ShareSDK sends their content to the
     * platform.
     */
    public void share(ShareParams params) {
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    /** Signs in a local account of this platform and reports its user info. */
    public void showUser(String account) {
        // The account argument is ignored; user ID and union ID are fixed from the platform name,
        // so QQ.NAME gives local_QQ for both.
        db.put("userID", "local_" + name);
        db.put("icon", "");
        db.put("unionid", "local_" + name);
        HashMap<String, Object> user = new HashMap<>();
        user.put("nickname", name);
        user.put("gender", "");
        user.put("province", "");
        user.put("city", "");
        if (listener != null) {
            listener.onComplete(this, ACTION_USER_INFOR, user);
        }
    }

    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    public static class ShareParams {
        private int shareType;
        private String title;
        private String text;
        private String url;
        private String titleUrl;
        private String imageUrl;

        public int getShareType() {
            return shareType;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTitleUrl() {
            return titleUrl;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
