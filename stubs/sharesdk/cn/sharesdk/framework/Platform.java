/* Part of the ShareSDK stand-in (see ShareSDK): a platform to share to or sign in with. */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
    public static final int SHARE_WEBPAGE = 4;
    private static final int ACTION_AUTHORIZING = 1;
    private static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** The signed-in user's data, kept on this install. */
    public PlatformDb getDb() {
        return new PlatformDb(ShareSDK.context(), name);
    }

    /** Signs in: the user's openid, unionid and name are made on the first sign-in of the install. */
    public void authorize() {
        getDb().makeOnce();
        report(ACTION_AUTHORIZING, new HashMap<String, Object>());
    }

    public void share(ShareParams params) {
        report(ACTION_SHARE, new HashMap<>(params.values));
    }

    private void report(final int action, final HashMap<String, Object> res) {
        final PlatformActionListener l = listener;
        if (l == null) return;
        new Handler(Looper.getMainLooper()).post(() -> l.onComplete(this, action, res));
    }

    public static class ShareParams {
        final HashMap<String, Object> values = new HashMap<>();

        public void setTitle(String title) { values.put("title", title); }
        public void setTitleUrl(String titleUrl) { values.put("titleUrl", titleUrl); }
        public void setText(String text) { values.put("text", text); }
        public void setImageUrl(String imageUrl) { values.put("imageUrl", imageUrl); }
        public void setUrl(String url) { values.put("url", url); }
        public void setSite(String site) { values.put("site", site); }
        public void setSiteUrl(String siteUrl) { values.put("siteUrl", siteUrl); }
        public void setShareType(int type) { values.put("shareType", type); }
    }
}
