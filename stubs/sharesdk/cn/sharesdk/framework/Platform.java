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

        public void setTitle(String s) { values.put("title", s); }
        public void setTitleUrl(String s) { values.put("titleUrl", s); }
        public void setText(String s) { values.put("text", s); }
        public void setImageUrl(String s) { values.put("imageUrl", s); }
        public void setUrl(String s) { values.put("url", s); }
        public void setSite(String s) { values.put("site", s); }
        public void setSiteUrl(String s) { values.put("siteUrl", s); }
        public void setShareType(int type) { values.put("shareType", type); }
    }
}
