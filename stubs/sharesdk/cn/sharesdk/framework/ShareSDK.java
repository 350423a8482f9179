/*
 * Stand-in for ShareSDK (cn.sharesdk), a share and sign-in service that no registry here serves: not the real SDK.
 * Nothing is sent anywhere: a share or an authorization reports completion to its listener on the main thread.
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    private static Context context;
    private static final Map<String, Platform> platforms = new HashMap<>();

    public static void initSDK(Context c) {
        context = c.getApplicationContext();
    }

    public static Platform getPlatform(Context c, String name) {
        initSDK(c);
        return getPlatform(name);
    }

    public static synchronized Platform getPlatform(String name) {
        Platform p = platforms.get(name);
        if (p == null) {
            switch (name) {
                case Wechat.NAME: p = new Wechat(); break;
                case WechatMoments.NAME: p = new WechatMoments(); break;
                case QQ.NAME: p = new QQ(); break;
                case QZone.NAME: p = new QZone(); break;
                default: return null;
            }
            platforms.put(name, p);
        }
        return p;
    }

    static Context context() {
        return context;
    }
}
