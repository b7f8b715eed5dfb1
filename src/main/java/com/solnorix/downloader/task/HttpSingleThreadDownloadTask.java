/*
 * run() repeats transfer() for as long as the listener's RetryStrategy allows, reporting start,
 * restart, progress, broken and success through the info's DownloadEventListener. transfer()
 * either reuses a finished target, or follows redirects in open(), writes the body into the temp
 * file and hands it to finishFile() for the length and md5 checks and the move into place.
 * Failures set a specific error where the cause is known, and run() falls back to classify() for
 * the rest. Each normal return of run() leaves SUCCESS, PAUSE, DELETE or FAILED on the info.
 */
package com.solnorix.downloader.task;

import android.content.Context;
import android.text.TextUtils;

import com.solnorix.downloader.retry.RetryStrategy;
import com.solnorix.downloader.utils.ConnectionUtils;
import com.solnorix.downloader.utils.FileUtil;
import com.solnorix.downloader1.Downloads;
import com.solnorix.downloader1.core.DownloadEventListener;
import com.solnorix.downloader1.core.DownloadInfo2;
import com.solnorix.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

/**
 * Fetches one url over HTTP on the calling thread into info's save path. The data goes to
 * "savePath.tmp" first (resumed with a Range request when the info is resumable) and is renamed
 * once complete and verified. The owner stops the transfer by setting the control to PAUSE,
 * STOP or DELETE; DELETE also removes the partial file.
 */
public class HttpSingleThreadDownloadTask implements Runnable {
    private static final String TAG = "HttpDownloadTask";
    /**
     * Milliseconds for connecting and for each read. A read stall past 30 s raises
     * SocketTimeoutException, which classify() turns into TIMEOUT.
     */
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;
    /**
     * open() makes at most MAX_REDIRECTS + 1 requests, so five redirects are followed and a sixth
     * fails.
     */
    private static final int MAX_REDIRECTS = 5;
    /**
     * Progress is reported at most this often, and always once at the end.
     */
    private static final long PROGRESS_INTERVAL_MS = 300;

    private final Context context;
    private final DownloadInfo2 info;

    public HttpSingleThreadDownloadTask(Context context, DownloadInfo2 info) {
        this.context = context;
        this.info = info;
    }

    @Override
    public void run() {
        // 0 on the first try. It counts the retries already made and is passed to the strategy.
        int retryCount = 0;
        while (true) {
            // A stop set before start or during a retry wait ends the task before it connects.
            if (isStopped()) {
                finishStopped();
                return;
            }
            // Error and exception are cleared for each try, so a code set by transfer() in this
            // try is kept and classify() only fills the gaps.
            info.setError(Downloads.Error.NO);
            info.setException(null);
            info.setStage(Downloads.Stage.CONNECT);
            info.setState(Downloads.State.RUNNING);
            DownloadEventListener listener = info.getDownloadListener();
            if (listener != null) {
                if (retryCount == 0) {
                    listener.onDownloadStart(info);
                } else {
                    listener.onDownloadRestart(info);
                }
            }
            try {
                transfer();
                // transfer() can return without checking control (local reuse, 416, or a stop
                // after the last read), so a pending stop wins over success here.
                if (isStopped()) {
                    finishStopped();
                    return;
                }
                info.setState(Downloads.State.SUCCESS);
                if (listener != null) {
                    listener.onDownloadSuccess(info);
                }
                return;
            } catch (StoppedException e) {
                finishStopped();
                return;
            } catch (Throwable t) {
                LogUtil.logDebug(TAG, "download broken: " + info + ", " + t);
                // A failure while a stop is pending counts as the stop, not as an error.
                if (isStopped()) {
                    finishStopped();
                    return;
                }
                if (info.getError() == Downloads.Error.NO) {
                    info.setError(classify(t));
                }
                info.setException(t);
                info.setState(Downloads.State.EXCEPTION);
                RetryStrategy strategy = listener == null ? null : listener.onDownloadBroken(info);
                // No listener or no strategy means no retry.
                long delay = strategy == null ? -1 : strategy.getRetryDelay(retryCount);
                if (delay < 0) {
                    info.setState(Downloads.State.FAILED);
                    return;
                }
                info.setState(Downloads.State.WAIT_FOR_RETRY);
                retryCount++;
                try {
                    Thread.sleep(delay);
                } catch (InterruptedException ie) {
                    Thread.currentThread().interrupt();
                    info.setState(Downloads.State.FAILED);
                    return;
                }
            }
        }
    }

    private boolean isStopped() {
        return info.getControl() != Downloads.Control.RUN;
    }

    /**
     * DELETE removes the partial file. PAUSE and STOP keep it for a resumed run, and both end as
     * PAUSE.
     */
    private void finishStopped() {
        if (info.getControl() == Downloads.Control.DELETE) {
            new File(tempPath()).delete();
            info.setState(Downloads.State.DELETE);
        } else {
            info.setState(Downloads.State.PAUSE);
        }
    }

    /**
     * Order matters: with no connection every failure counts as NO_NETWORK, even a timeout.
     * String.valueOf turns a null message into "null", so the ENOSPC check cannot throw.
     */
    private Downloads.Error classify(Throwable t) {
        if (!ConnectionUtils.isNetworkConnected(context) || t instanceof UnknownHostException) {
            return Downloads.Error.NO_NETWORK;
        }
        if (t instanceof SocketTimeoutException) {
            return Downloads.Error.TIMEOUT;
        }
        if (t instanceof IOException && String.valueOf(t.getMessage()).contains("ENOSPC")) {
            return Downloads.Error.NO_SPACE;
        }
        return Downloads.Error.EXCEPTION;
    }

    private String tempPath() {
        return info.getSavePath() + ".tmp";
    }

    private void transfer() throws IOException {
        if (TextUtils.isEmpty(info.getUrl()) || TextUtils.isEmpty(info.getSavePath())) {
            throw new IOException("url or save path is empty");
        }
        // Reuse needs an expected size above 0, so a target of unknown size is always fetched
        // again.
        File target = new File(info.getSavePath());
        // A finished file of the expected size and md5 is reused without going to the network.
        if (target.isFile() && info.getFileSize() > 0 && target.length() == info.getFileSize()
                && (TextUtils.isEmpty(info.getMd5()) || info.getMd5().equalsIgnoreCase(FileUtil.md5(target)))) {
            info.setTotalSize(target.length());
            info.setDownloadedSize(target.length());
            info.setFileFrom(Downloads.FileFrom.LOCAL);
            return;
        }
        File temp = new File(tempPath());
        // Failure to create the parent folder is reported as NO_SPACE.
        if (!FileUtil.ensureParent(temp)) {
            info.setError(Downloads.Error.NO_SPACE);
            throw new IOException("cannot create folder of " + temp);
        }
        // Resume offset is the .tmp length when resumable, else 0. A leftover .tmp that will not
        // be resumed is deleted, so writing starts clean.
        long existing = info.isResumable() && temp.isFile() ? temp.length() : 0;
        if (existing == 0 && temp.exists()) {
            temp.delete();
        }

        HttpURLConnection conn = open(info.getUrl(), existing);
        InputStream in = null;
        RandomAccessFile out = null;
        try {
            int code = conn.getResponseCode();
            info.setRealUrl(conn.getURL().toString());
            // 206 is accepted only for a Range request; a 206 without one falls into the HTTP
            // error branch.
            if (code == HttpURLConnection.HTTP_PARTIAL && existing > 0) {
                // resumed
            } else if (code == HttpURLConnection.HTTP_OK) {
                // The server ignored the Range and sends the whole body, so writing restarts at
                // byte 0 and setLength truncates the old data.
                existing = 0;
            } else if (code == 416 && existing > 0 && existing == info.getFileSize()) {
                // The partial file already holds everything.
                conn.disconnect();
                // Cleared so the finally block does not disconnect a second time.
                conn = null;
                finishFile(temp, target, existing);
                return;
            } else {
                info.setError(Downloads.Error.HTTP);
                throw new IOException("HTTP " + code + " for " + info.getRealUrl());
            }
            // getContentLength() is -1 when the length is unknown or above Integer.MAX_VALUE, and
            // then the expected size is used. E.g. 4096 bytes on disk plus 6144 remaining give a
            // total of 10240.
            long length = conn.getContentLength();
            long total = length >= 0 ? existing + length : info.getFileSize();
            info.setTotalSize(total);
            info.setDownloadedSize(existing);
            info.setStage(Downloads.Stage.TRANSFER);

            in = conn.getInputStream();
            out = new RandomAccessFile(temp, "rw");
            // Cuts off anything beyond the offset, so bytes of an older, longer file cannot
            // survive.
            out.setLength(existing);
            out.seek(existing);
            byte[] buffer = new byte[16 * 1024];
            long downloaded = existing;
            // Starting at 0 makes the first chunk report at once.
            long lastReport = 0;
            int n;
            DownloadEventListener listener = info.getDownloadListener();
            while ((n = in.read(buffer)) != -1) {
                // Checked after each read, so a stop takes effect within one read, which can last
                // up to the read timeout.
                if (isStopped()) {
                    throw new StoppedException();
                }
                out.write(buffer, 0, n);
                downloaded += n;
                info.setDownloadedSize(downloaded);
                long now = System.currentTimeMillis();
                if (listener != null && now - lastReport >= PROGRESS_INTERVAL_MS) {
                    lastReport = now;
                    listener.onDownloadProgress(info);
                }
            }
            // Closed before verifying, so the md5 check and the rename see all the data.
            out.close();
            out = null;
            // With no size known, the bytes received become the total, so the length check in
            // finishFile() passes.
            if (info.getTotalSize() <= 0) {
                info.setTotalSize(downloaded);
            }
            if (listener != null) {
                listener.onDownloadProgress(info);
            }
            finishFile(temp, target, downloaded);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * On a length mismatch the .tmp is kept, so the next try resumes from it. On an md5 mismatch
     * it is deleted, and the next try starts from byte 0.
     */
    private void finishFile(File temp, File target, long downloaded) throws IOException {
        info.setStage(Downloads.Stage.VERIFY);
        if (info.getTotalSize() > 0 && downloaded != info.getTotalSize()) {
            info.setError(Downloads.Error.LENGTH_MISMATCH);
            throw new IOException("length mismatch, wanted " + info.getTotalSize() + ", got " + downloaded);
        }
        if (!TextUtils.isEmpty(info.getMd5())) {
            String got = FileUtil.md5(temp);
            if (!info.getMd5().equalsIgnoreCase(got)) {
                temp.delete();
                info.setError(Downloads.Error.MD5_MISMATCH);
                throw new IOException("md5 mismatch, wanted " + info.getMd5() + ", got " + got);
            }
        }
        // The old target is removed first, since renameTo may not replace an existing file.
        if (target.exists() && !target.delete()) {
            throw new IOException("cannot replace " + target);
        }
        if (!temp.renameTo(target)) {
            // rename fails across file systems: copy instead
            copy(temp, target);
            temp.delete();
        }
        // The downloaded size becomes the length of the final file.
        info.setDownloadedSize(target.length());
        info.setFileFrom(Downloads.FileFrom.NETWORK);
    }

    /**
     * Streams the file in 16 KiB chunks.
     */
    private static void copy(File from, File to) throws IOException {
        InputStream in = new java.io.FileInputStream(from);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(to);
            byte[] buffer = new byte[16 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * Follows redirects by hand, so the Range header and the timeouts are set on every hop.
     * Relative Location values are resolved against the current URL. The connection returned has
     * already received its response code.
     */
    private HttpURLConnection open(String url, long offset) throws IOException {
        String current = url;
        for (int i = 0; i <= MAX_REDIRECTS; i++) {
            HttpURLConnection conn = (HttpURLConnection) new URL(current).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setInstanceFollowRedirects(false);
            conn.setRequestProperty("Accept-Encoding", "identity");
            if (offset > 0) {
                conn.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_MOVED_PERM || code == HttpURLConnection.HTTP_MOVED_TEMP
                    || code == HttpURLConnection.HTTP_SEE_OTHER || code == 307 || code == 308) {
                String location = conn.getHeaderField("Location");
                conn.disconnect();
                // A redirect without a Location header leaves the loop and fails as too many
                // redirects, with error HTTP.
                if (TextUtils.isEmpty(location)) {
                    break;
                }
                current = new URL(new URL(current), location).toString();
                continue;
            }
            return conn;
        }
        info.setError(Downloads.Error.HTTP);
        throw new IOException("too many redirects: " + url);
    }

    /**
     * An IOException, so it passes through transfer()'s throws clause. run() catches it separately
     * and ends as a stop.
     */
    private static class StoppedException extends IOException {
    }
}
