/*
 * Callback that receives the final outcome of one share attempt.
 */
package cn.ixvetec;

public interface ShareActionListener {

    void onComplete(SharePlatform platform);

    void onError(SharePlatform platform, Throwable t);

    void onCancel(SharePlatform platform);
}
