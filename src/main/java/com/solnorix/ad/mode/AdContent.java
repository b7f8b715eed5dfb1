/*
 * Serializable ad record filled from JSON, where three fields take the JSON names name, url and
 * link. Two records are equal when they share id, picUrl, linkUrl and content, and the hash is
 * built from the same four fields so that equal records hash alike.
 */
package com.solnorix.ad.mode;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdContent implements Serializable {
    /**
     * Values used for animationType.
     */
    public static final String ANIMATION_NONE  = "NONE";
    public static final String ANIMATION_SHAKE = "SHAKE";

    public long   id;
    public int    length;
    public int    height;
    public int    width;
    public String startTime;
    public String animationType;
    public String advTypeId;
    public String expireTime;
    public int    regionId;
    public String content;
    @SerializedName("name")
    public String adName;
    @SerializedName(value = "url")
    public String picUrl;
    @SerializedName(value = "link")
    public String linkUrl;

    @Override
    public String toString() {
        // Prints only id, name and picture URL, not the whole record.
        final StringBuilder sb = new StringBuilder("AdContent{");
        sb.append("id=").append(id);
        sb.append(", adName='").append(adName).append('\'');
        sb.append(", picUrl='").append(picUrl).append('\'');
        sb.append('}');

        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof AdContent)) {
            return false;
        } else {
            AdContent content = (AdContent) o;
            String picurlTemp = content.picUrl;
            String linkUrlTemp = content.linkUrl;
            String contentTemp = content.content;
            // Null-safe comparisons: two null values count as equal.
            boolean picEquals = picurlTemp != null ? picurlTemp.equals(picUrl) : picUrl == null;
            boolean linkEquals = linkUrlTemp != null ? linkUrlTemp.equals(linkUrl) : linkUrl == null;
            boolean contentEquals = contentTemp != null ? contentTemp.equals(this.content) : this.content ==
                    null;

            return content.id == id && picEquals && linkEquals && contentEquals;
        }
    }

    @Override
    public int hashCode() {
        // Hashes the joined string, e.g. id 7, linkUrl "l", content null, picUrl "p" gives the
        // hash of "7lnullp". Equal records always produce the same string.
        return (id + linkUrl + content + picUrl).hashCode();
    }
}
