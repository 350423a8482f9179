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

    /**
     * Does nothing here; the real OnekeyShare turns off single sign-on through the platform's app.
     */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) { params.setTitle(title); }
    public void setTitleUrl(String titleUrl) { params.setTitleUrl(titleUrl); }
    public void setText(String text) { params.setText(text); }
    public void setImageUrl(String imageUrl) { params.setImageUrl(imageUrl); }
    public void setUrl(String url) { params.setUrl(url); }
    /**
     * Ignored in this stub; the real class keeps the comment for the share.
     */
    public void setComment(String comment) { }
    public void setSite(String site) { params.setSite(site); }
    public void setSiteUrl(String siteUrl) { params.setSiteUrl(siteUrl); }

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
