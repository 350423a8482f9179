/* Part of the ShareSDK stand-in (see cn.sharesdk.framework.ShareSDK): a list of platforms; the one picked shares. */
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class OnekeyShare {
    private static final String[] PLATFORMS = {Wechat.NAME, WechatMoments.NAME, QQ.NAME, QZone.NAME};
    private final Platform.ShareParams params = new Platform.ShareParams();
    private PlatformActionListener callback;

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String s) { params.setTitle(s); }
    public void setTitleUrl(String s) { params.setTitleUrl(s); }
    public void setText(String s) { params.setText(s); }
    public void setImageUrl(String s) { params.setImageUrl(s); }
    public void setUrl(String s) { params.setUrl(s); }
    public void setComment(String s) { }
    public void setSite(String s) { params.setSite(s); }
    public void setSiteUrl(String s) { params.setSiteUrl(s); }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(final Context context) {
        new AlertDialog.Builder(context).setItems(PLATFORMS, (dialog, which) -> {
            Platform p = ShareSDK.getPlatform(context, PLATFORMS[which]);
            p.setPlatformActionListener(callback);
            p.share(params);
        }).show();
    }
}
