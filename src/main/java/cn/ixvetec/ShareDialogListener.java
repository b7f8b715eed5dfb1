/*
 * Receives the platform picked in the share dialog, or the dialog's dismissal.
 */
package cn.ixvetec;

public interface ShareDialogListener {

    void platformSelected(SharePlatform platform);

    void cancel();
}
