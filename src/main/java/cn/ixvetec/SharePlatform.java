/*
 * Lists the six share targets offered to users, each with a display label and an icon resource. It
 * also maps the four SDK-backed targets to and from the share SDK's platform types.
 */
package cn.ixvetec;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.solnorix.share.R;

public enum SharePlatform {

    QZone("QQ空间", R.drawable.icon_share_qzone),
    QQ("手机QQ", R.drawable.icon_share_qq),
    Wechat("微信", R.drawable.icon_share_wechat),
    WechatMoments("朋友圈", R.drawable.icon_share_wechatmoments),
    ShortMessage("短信", R.drawable.icon_share_shortmessage),
    CopyLink("复制链接", R.drawable.icon_share_copy)
    ;

    private SharePlatform(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }

    /**
     * Holds the display label that getName() returns; the inherited name() still returns the
     * constant identifier, such as "QZone".
     */
    private String name;
    private int icon;

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    /**
     * Overloads the generated valueOf(String). It returns null for any SDK platform other than the
     * four mapped here, and for null input, since instanceof is then false.
     */
    public static SharePlatform valueOf(Platform platform) {
        if (platform instanceof QQ) {
            return QQ;
        } else if (platform instanceof QZone) {
            return QZone;
        } else if (platform instanceof Wechat){
            return Wechat;
        } else if (platform instanceof WechatMoments) {
            return WechatMoments;
        } else {
            return null;
        }
    }

    /**
     * 对应ShareSDK中的平台名称
     */
    public String toPlatformName() {
        // ShortMessage and CopyLink fall through to null, because they have no SDK platform.
        if (QQ.equals(this)) {
            return cn.sharesdk.tencent.qq.QQ.NAME;
        } else if (QZone.equals(this)) {
            return cn.sharesdk.tencent.qzone.QZone.NAME;
        } else if (Wechat.equals(this)) {
            return cn.sharesdk.wechat.friends.Wechat.NAME;
        } else if (WechatMoments.equals(this)) {
            return cn.sharesdk.wechat.moments.WechatMoments.NAME;
        } else {
            return null;
        }
    }
}
