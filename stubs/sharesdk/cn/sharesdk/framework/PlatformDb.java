/* Part of the ShareSDK stand-in (see ShareSDK): a platform's signed-in user, kept in the app's preferences. */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PlatformDb {
    private final SharedPreferences prefs;

    PlatformDb(Context context, String platform) {
        prefs = context.getSharedPreferences("sharesdk_" + platform, Context.MODE_PRIVATE);
    }

    /**
     * Invents random ids and a name locally; the real SDK gets them from the platform.
     */
    void makeOnce() {
        if (get("openid").isEmpty()) {
            String id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("openid", "o" + id.substring(0, 27)).putString("unionid", "u" + id.substring(5))
                    .putString("nickname", "用户" + id.substring(0, 6)).commit();
        }
    }

    public String get(String key) {
        return prefs.getString(key, "");
    }

    public String getUserName() {
        return get("nickname");
    }
}
