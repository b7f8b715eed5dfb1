/*
 * Mutable holder for everything a share may need: title, text and link, an image given as URL,
 * file path or in-memory bitmap, a mini-program target, a channel tag and a type code. ShareHelper
 * reads the type code to decide which of these fields go into a share, and leaves the rest unused
 * for that share.
 */
package cn.ixvetec;

import android.graphics.Bitmap;

import java.io.Serializable;

public class ShareData implements Serializable {

    private static final int SHARE_DEFAULT = 4;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WX_MINIPROGRAM = 6;

    private String mTitle;
    private String mText;
    private String mImageUrl;
    private String mUrl;
    /**
     * Used only as a tracking label; a null or empty channel is logged as "unknown".
     */
    private String mChannel;
    private String mImagePath;
    /**
     * For mini-program shares this bitmap takes priority over mImagePath, which in turn takes
     * priority over mImageUrl.
     */
    private Bitmap mImageData;

    /**
     * The original ID and the path must both be non-empty for a mini-program share, or ShareHelper
     * rejects it.
     */
    private String mMiniProgramUserName; //原始ID
    private String mMiniProgramPath;//路径
    /**
     * Defaults to 0; ShareHelper treats every value other than SHARE_IMAGE and
     * SHARE_WX_MINIPROGRAM as a titled link share.
     */
    private int mShareType;

    public String getMiniProgramUserName() {
        return mMiniProgramUserName;
    }

    public void setMiniProgramUserName(String mMiniProgramUserName) {
        this.mMiniProgramUserName = mMiniProgramUserName;
    }

    public String getMiniProgramPath() {
        return mMiniProgramPath;
    }

    public void setMiniProgramPath(String mMiniProgramPath) {
        this.mMiniProgramPath = mMiniProgramPath;
    }

    public Bitmap getImageData() {
        return mImageData;
    }

    public void setImageData(Bitmap mImageData) {
        this.mImageData = mImageData;
    }

    public int getShareType() {
        return mShareType;
    }

    public void setShareType(int mShareType) {
        this.mShareType = mShareType;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getChannel() {
        return mChannel;
    }

    public void setChannel(String channel) {
        mChannel = channel;
    }

    public String getImagePath() {
        return mImagePath;
    }

    public void setImagePath(String imagePath) {
        mImagePath = imagePath;
    }
}
