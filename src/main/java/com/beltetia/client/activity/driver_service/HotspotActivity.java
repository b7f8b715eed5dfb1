/*
 * Runs a screen that shares an APK over a Wi-Fi access point hosted on the phone. It picks the
 * highest-numbered siji_N.apk from a folder on external storage and offers to download a newer one
 * when the online config reports a higher version. It then turns mobile data off, enables the
 * access point, serves the folder over HTTP on port 8080 and shows the download URL as a QR code.
 * A single toggle button drives everything, and onCreate presses it once so sharing starts on
 * entry. Starting and downloading run on background AsyncTasks whose onPostExecute updates the
 * views, while the hotspotRunning flag, the access point config and the web server are shared
 * between start and stop. Stopping, a failed start and onDestroy while running all undo the
 * network changes in the same order: web server, access point off, mobile data on, then Wi-Fi on.
 */
package com.beltetia.client.activity.driver_service;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.TimingLogger;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solnorix.apponlineconfig.AppOnlineConfig;
import com.solnorix.crash.CrashReporter;
import com.solnorix.dialog.CommonDialog;
import com.solnorix.dialog.DialogBuilder;
import com.solnorix.dialog.callback.DialogClickListener;
import com.solnorix.dialog.model.DialogLevel;
import com.solnorix.dialog.model.DialogParams;
import com.solnorix.httptask.task.AsyncTask;
import com.solnorix.track.Tracker;
import com.solnorix.utils.LogUtil;
import com.solnorix.utils.StorageUtil;
import com.solnorix.utils.network.NetworkUtils;
import com.solnorix.utils.io.IoCloser;
import com.solnorix.utils.io.thirdparty.FileOperator;
import com.solnorix.utils.thirdparty.MobileDataCompat;
import com.solnorix.utils.thirdparty.WifiManagerCompat;
import com.solnorix.widget.listener.SingleClickListener;
import com.beltetia.client.R;
import com.beltetia.client.activity.BaseActivity;
import com.beltetia.client.server.WebServer;
import com.beltetia.client.user.UserHelper;
import com.beltetia.client.util2.ImageUtils;

import fi.iki.elonen.NanoHTTPD;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 司机服务-热点分享
 */
public class HotspotActivity extends BaseActivity {

    private static final String TAG = "HotspotActivity";

    /**
     * Result codes returned by DownloadApkTask.doInBackground; onPostExecute maps them to toasts,
     * and FILE_LENGTH is the only one not named there, so it falls to the default case.
     */
    private static final int DOWNLOAD_APK_RESULT_SUCCESS = 0;
    private static final int DOWNLOAD_APK_RESULT_ERROR_NETWORK_UNAVAILABLE = 1;
    private static final int DOWNLOAD_APK_RESULT_ERROR_FILE_LENGTH = 2;
    private static final int DOWNLOAD_APK_RESULT_ERROR_IO = 3;
    private static final int DOWNLOAD_APK_RESULT_ERROR_HTTP_STATUS = 4;
    private static final int DOWNLOAD_APK_RESULT_ERROR_NO_SDCARD = 5;
    private static final int DOWNLOAD_APK_RESULT_ERROR_NO_FREE_SPACE = 6;

    /**
     * Folder that holds the shared APKs; downloads are written here and it is the directory handed
     * to the web server.
     */
    private static final File shareDir = new File(Environment.getExternalStorageDirectory(), "wifi_apk_share");
    /**
     * Only names of the form siji_<digits>.apk count as shared APKs; the digits are the version
     * code used for sorting and the outdated check, e.g. siji_170.apk gives 170.
     */
    private static final Pattern apkFilePattern = Pattern.compile("siji_(\\d+)\\.apk");


    @Bind(R.id.title)
    TextView mTitle;

    @Bind(R.id.backImageView)
    ImageView mBackImageView;

    @Bind(R.id.qrcode_bitmap)
    ImageView mQRcodeBitmap;
    @Bind(R.id.download_url)
    TextView mDownloadUrl;
    @Bind(R.id.hotspot_name)
    TextView mHotspotName;
    @Bind(R.id.start_stop_hotspot)
    TextView mBtnHotspotSwitch;


    /**
     * True only from a successful HotspotAsyncTask until stopHotspot runs; the toggle button uses
     * it to choose between start and stop.
     */
    private boolean hotspotRunning;

    /**
     * Built once in onCreate and reused for every enable and disable call, so start and stop act
     * on the same configuration; its SSID is shown after a successful start.
     */
    private WifiConfiguration apConfig;

    /**
     * Created on the first start and kept afterwards; later starts reuse the same instance and
     * attach the serve listener again.
     */
    private WebServer webServer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotspot);
        // Binding must come before initViews, which uses the bound fields.
        ButterKnife.bind(this);
        initViews();

        // Built before the click below, because that click may start the access point with this
        // config.
        apConfig = WifiManagerCompat.createWifiApConfig(getEditionLabel());

        // The folder must exist before the click so findLatestApk can list it and downloads have
        // somewhere to go.
        ensureShareDir();

        // 模拟用户点击一次，进入页面后直接开启热点分享
        mBtnHotspotSwitch.performClick();
    }

    /**
     * Builds the label passed to createWifiApConfig: a fixed prefix, with the user ID appended
     * only when it is positive, so an ID of 0 or less gives the bare prefix and ID 42 gives the
     * prefix followed by 42.
     */
    private String getEditionLabel() {
        String editionLabel = "管理版";
        long userId = UserHelper.getInstance().getUserId();
        if (userId > 0) {
            editionLabel += userId;
        }
        return editionLabel;
    }

    private void initViews() {
        mTitle.setText(R.string.hotspot_title);
        mBackImageView.setVisibility(View.VISIBLE);
        mBtnHotspotSwitch.setText(R.string.hotspot_start_service);
        mBackImageView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onBackPressed();
            }
        });
        // When sharing is off: no matching APK opens the download dialog, an APK older than the
        // configured latest version opens the update dialog, and otherwise sharing starts at once
        // with that file.
        mBtnHotspotSwitch.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (hotspotRunning) {
                    stopHotspot();
                }
                else {
                    File file = findLatestApk();
                    if (file == null) {
                        showDownloadDialog();
                    }
                    else if (isOutdatedApk(file)) {
                        showUpdateDialog(file);
                    }
                    else {
                        startHotspot(file);
                    }
                }
            }
        });

    }

    /**
     * Reverses startService: stops the web server first, then disables the access point, turns
     * mobile data and Wi-Fi back on while timing each step, and finally clears the URL, QR code
     * and SSID and resets the button text.
     */
    private void stopHotspot() {
        LogUtil.logDebug(TAG, "stopHotspotService");
        TimingLogger logger = new TimingLogger(TAG, "stopHotspotService");
        stopWebServer();
        logger.addSplit("stopWebServer");
        WifiManagerCompat.setWifiApEnabled(HotspotActivity.this, apConfig, false);
        logger.addSplit("setWifiApEnabled false");
        MobileDataCompat.setMobileDataEnabled(HotspotActivity.this, true);
        logger.addSplit("setMobileDataEnabled true");
        setWifiEnabled2(true);
        logger.addSplit("setWifiEnabled true");
        logger.dumpToLog();

        mHotspotName.setText("");
        mDownloadUrl.setText("");
        mQRcodeBitmap.setImageBitmap(null);
        hotspotRunning = false;
        mBtnHotspotSwitch.setText(getString(R.string.hotspot_start_service));
    }

    /**
     * Gets WifiManager from the application context and switches Wi-Fi on or off; used on stop and
     * after a failed start.
     */
    private void setWifiEnabled2(boolean enable) {
        WifiManager wifiManager =
                (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        wifiManager.setWifiEnabled(enable);
    }

    /**
     * Runs the start sequence on the thread-pool executor so the sleeps in startService do not
     * block the UI thread.
     */
    private void startHotspot(File file) {
        new HotspotAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, file);
    }



    /**
     * A plain file with the folder's name is deleted before the directory is created. Failures are
     * only printed; a missing folder then lists as nothing, which leads to the download dialog.
     */
    private void ensureShareDir() {
        if (!shareDir.isDirectory()) {
            if (shareDir.isFile()) {
                try {
                    FileOperator.deleteFile(shareDir);
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                FileOperator.createDirectory(shareDir);
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A name that does not match the pattern parses to 0, so it counts as outdated whenever the
     * configured latest version is above 0.
     */
    private boolean isOutdatedApk(File apkFile) {
        int versionCode = parseVersionCode(apkFile.getName());
        return versionCode < getLatestVersionCode();
    }

    /**
     * Falls back to the default string when the key is absent; a value that is not a number gives
     * 0, and then no listed APK counts as outdated.
     */
    private int getLatestVersionCode() {
        int versionCode = 0;
        try {
            String code = AppOnlineConfig.getInstance().getString("siji_apk_version_code", "166");
            versionCode = Integer.parseInt(code);
        }
        catch (NumberFormatException e) {
        }
        return versionCode;
    }


    /**
     * Returns the digits of a matching name as an int, and 0 for any other name.
     */
    private int parseVersionCode(String apkFileName) {
        Matcher matcher = apkFilePattern.matcher(apkFileName);
        if (matcher.matches()) {
            return Integer.parseInt(matcher.group(1));
        }
        return 0;
    }

    /**
     * Shown when no APK is present: cancel closes the activity and OK downloads the latest
     * version. The dialog cannot be cancelled any other way, so the user must choose one.
     */
    private void showDownloadDialog() {
        DialogParams dialogParams = new DialogParams("", getString(R.string.hotspot_dialog_message_download_siji_apk),
                DialogLevel.ALERT, getString(android.R.string.cancel),
                getString(android.R.string.ok));
        dialogParams.isCancelable = false;
        CommonDialog downloadDialog = DialogBuilder.build(this, dialogParams, new DialogClickListener() {
            @Override
            public void onLeftBtnClick(CommonDialog dialog, View v) {
                finish();
            }
            @Override
            public void onRightBtnClick(CommonDialog dialog, View v) {
                downloadLatestApk(getDownloadUrl(), getLatestVersionCode());
            }
        });
        downloadDialog.show();
    }

    /**
     * Shown when the newest local APK is outdated: cancel shares the existing file anyway and OK
     * downloads the newer one. After a download nothing starts by itself; pressing the toggle
     * again finds the new file.
     */
    private void showUpdateDialog(final File apkFile) {
        DialogParams dialogParams = new DialogParams("", getString(R.string.hotspot_dialog_message_download_siji_apk_new),
                DialogLevel.ALERT, getString(android.R.string.cancel),
                getString(android.R.string.ok));
        dialogParams.isCancelable = false;
        CommonDialog updateDialog = DialogBuilder.build(this, dialogParams, new DialogClickListener() {
            @Override
            public void onLeftBtnClick(CommonDialog dialog, View v) {
                startHotspot(apkFile);
            }
            @Override
            public void onRightBtnClick(CommonDialog dialog, View v) {
                downloadLatestApk(getDownloadUrl(), getLatestVersionCode());
            }
        });
        updateDialog.show();
    }

    /**
     * Names the file after the version code, e.g. version 170 is saved as siji_170.apk in
     * shareDir, so findLatestApk picks it up through the same pattern.
     */
    private void downloadLatestApk(String apkUrl, int versionCode) {
        LogUtil.logDebug(TAG, "downloadLatestApk, apkUrl: " + apkUrl + ", versionCode: " + versionCode);
        String fileName = String.format(Locale.CHINA, "siji_%d.apk", versionCode);
        String filePath = new File(shareDir, fileName).getAbsolutePath();
        new DownloadApkTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, apkUrl, filePath);
    }

    /**
     * Reads the download address from online config, with a built-in default when the key is
     * missing.
     */
    private String getDownloadUrl() {
        return AppOnlineConfig.getInstance().getString("siji_apk_download_url",
                "https://downloads.example/latest/siji.apk");
    }


    /**
     * Lists the files whose names match the APK pattern, sorts them by version code from highest
     * to lowest and returns the first. Returns null when listing fails or finds no match. For
     * siji_90.apk and siji_170.apk it returns siji_170.apk.
     */
    private File findLatestApk() {
        File[] apkFiles = shareDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                Matcher matcher = apkFilePattern.matcher(filename);
                return matcher.matches();
            }
        });

        if (apkFiles == null || apkFiles.length == 0) {
            return null;
        }

        Arrays.sort(apkFiles, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareFiles((File)lhs, (File)rhs);
            }

            public int compareFiles(File file1, File file2) {
                int versionCode1 = parseVersionCode(file1.getName());
                int versionCode2 = parseVersionCode(file2.getName());
                // 降序排列
                return compareInts(versionCode2, versionCode1);
            }

            // Returns 1, 0 or -1 for greater, equal or less; compareFiles passes the second file's
            // code first, which turns ascending order into descending.
            public int compareInts(int x, int y) {
                return x > y ? 1 : (x == y ? 0 : -1);
            }

            // A digit run too large for an int gives 0 here, so sorting goes on for such a name.
            private int parseVersionCode(String apkFileName) {
                Matcher matcher = apkFilePattern.matcher(apkFileName);
                int versionCode = 0;
                if (matcher.matches()) {
                    try {
                        versionCode = Integer.parseInt(matcher.group(1));
                    }
                    catch (NumberFormatException e) {
                    }
                }
                return versionCode;
            }
        });

        return apkFiles[0];
    }

    /**
     * Acts only on a server that exists and is running, so calling it again does nothing; it also
     * drops the listener so no serve events are tracked after stopping.
     */
    private void stopWebServer() {
        if (webServer != null && webServer.isRunning()){
            webServer.stop();
            webServer.setServeListener(null);
        }
    }

    /**
     * Leaving the screen while sharing runs the full stop sequence, so the access point is turned
     * off and mobile data and Wi-Fi are turned back on.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (hotspotRunning) {
            stopHotspot();
        }
    }

    /**
     * Set on the web server at each start; on each onServe callback it tracks the requested path
     * (empty when null) with the response status description.
     */
    private final WebServer.ServeListener serveListener = new WebServer.ServeListener() {
        @Override
        public void onServe(String file, NanoHTTPD.Response response) {
            HashMap<String, Object> attr = new HashMap<>();
            attr.put("url", file == null ? "" : file);
            attr.put("status", response.getStatus().getDescription());
            Tracker.getInstance().track("hotspot_share", "serve_file", attr);
        }
    };

    /**
     * Groups the hotspot_share tracker events for download start and finish and for web server
     * start success or failure.
     */
    private static class StatsReporter {
        private static void reportDownloadStart() {
            Tracker.getInstance().track("hotspot_share", "download_start");
        }

        /**
         * Sends the numeric result code as a string, e.g. "6" for no free space.
         */
        private static void reportDownloadFinish(int status) {
            HashMap<String, Object> attr = new HashMap<>();
            attr.put("status", String.valueOf(status));
            Tracker.getInstance().track("hotspot_share", "download_finish", attr);
        }


        private static void reportWebServerStarted() {
            Tracker.getInstance().track("hotspot_share", "webserver_start_ok");
        }

        private static void reportWebServerError() {
            Tracker.getInstance().track("hotspot_share", "webserver_start_error");
        }
    }


    /**
     * Starts sharing off the UI thread: onPreExecute shows a progress dialog the user cannot
     * cancel, doInBackground runs startService, and onPostExecute applies the URL and QR bitmap
     * that startService stored in this task's fields.
     */
    private class HotspotAsyncTask extends AsyncTask<File, Void, Boolean> {

        private ProgressDialog progressDialog;
        /**
         * Set in the background by startService and read in onPostExecute; holds a value only when
         * the result is true.
         */
        private String downloadUrl;
        private Bitmap qrBitmap;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(HotspotActivity.this);
            progressDialog.setMessage(getString(R.string.hotspot_progress_msg_start_service));
            progressDialog.setCancelable(false);
            // A failure to show the dialog is ignored and the start continues without it.
            try {
                progressDialog.show();
            }
            catch (Exception ignore) {
            }
        }

        @Override
        protected Boolean doInBackground(File... files) {
            return startService(files[0]);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (progressDialog != null && progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                }
                catch (Exception ignore) {
                }
            }

            // The views are updated here because onPostExecute runs on the UI thread; after a
            // failure startService has already undone the network changes, so only a toast is
            // shown.
            if (result) {
                hotspotRunning = true;
                mDownloadUrl.setText(downloadUrl);
                mQRcodeBitmap.setImageBitmap(qrBitmap);
                mHotspotName.setText(String.format(getString(R.string.hotspot_ssid), apConfig.SSID));
                mBtnHotspotSwitch.setText(getString(R.string.hotspot_stop_service));
                showToast(R.string.hotspot_toast_start_webserver_ok);
            }
            else {
                showToast(R.string.hotspot_toast_start_webserver_error);
            }
        }


        /**
         * Runs on a background thread. Turns mobile data off and the access point on, then polls
         * the access point state once a second until it equals 13, which the timeout message calls
         * WIFI_AP_STATE_ENABLED, or 10 seconds pass. It then starts the web server, builds the
         * download URL from the access point IP and the file name, and renders the QR code. Any
         * exception undoes the network changes and returns false.
         */
        private boolean startService(File apkFile) {
            LogUtil.logDebug(TAG, "startHotspotService, file: " + apkFile.getName());
            TimingLogger logger = new TimingLogger(TAG, "startHotspotService");
            MobileDataCompat.setMobileDataEnabled(HotspotActivity.this, false);
            logger.addSplit("setMobileDataEnabled");
            WifiManagerCompat.setWifiApEnabled(HotspotActivity.this, apConfig, true);
            logger.addSplit("setWifiApEnabled");

            try {
                int elapsedTime = 0;
                int nInterval = 1000;

                // Each pass sleeps before checking, so even an access point that is already up
                // costs one second; an interrupted sleep does not add to elapsedTime.
                do {
                    try {
                        Thread.sleep(nInterval);
                        elapsedTime += nInterval;
                    }
                    catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }

                } while ((WifiManagerCompat.getWifiApState(HotspotActivity.this) != 13) && ((elapsedTime < 10000)));

                logger.addSplit("setWifiApEnabled OK, waitTimeMs: " + elapsedTime);

                // Checks the state again, so an access point that came up on the last poll is not
                // treated as a timeout.
                if (elapsedTime >= 10000 && WifiManagerCompat.getWifiApState(HotspotActivity.this) != 13) {
                    throw new Exception("wait WIFI_AP_STATE_ENABLED timeout after " + elapsedTime);
                }

                // The listener is set on every start because stopWebServer clears it.
                if (webServer == null) {
                    webServer = new WebServer(8080, shareDir);
                }
                webServer.setServeListener(serveListener);
                webServer.start();
                logger.addSplit("webServer start");

                // Joins the access point IP, port 8080 and the APK file name into an http URL,
                // pointing at that file inside the served folder.
                downloadUrl = String.format(Locale.CHINA, "http://%s:%d/%s",
                        WifiManagerCompat.getWifiApIpAddress(), 8080, apkFile.getName());

                // The QR bitmap is sized from the image view's layout parameters rather than its
                // measured size.
                ViewGroup.LayoutParams params = mQRcodeBitmap.getLayoutParams();
                qrBitmap = ImageUtils.createQrCode(downloadUrl, params.width, params.height);
                logger.addSplit("create qrcode");
                logger.dumpToLog();

                StatsReporter.reportWebServerStarted();

                return true;

            }
            catch (Exception e) {
                // Undoes the network changes in the same order as stopHotspot, then tracks the
                // failure and passes the exception to the crash reporter.
                LogUtil.logVerbose(TAG, "webserver start error", e);
                stopWebServer();
                WifiManagerCompat.setWifiApEnabled(HotspotActivity.this, apConfig, false);
                MobileDataCompat.setMobileDataEnabled(HotspotActivity.this, true);
                setWifiEnabled2(true);

                StatsReporter.reportWebServerError();
                CrashReporter.report(e);
            }
            return false;
        }
    }


    /**
     * Downloads the APK at params[0] to the path in params[1], showing percentage progress, and
     * returns one of the DOWNLOAD_APK_RESULT codes, which onPostExecute turns into a toast.
     */
    private class DownloadApkTask extends AsyncTask<String, Integer, Integer> {

        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            try {
                progressDialog = new ProgressDialog(HotspotActivity.this);
                progressDialog.setTitle(getString(R.string.hotspot_download_progress_title));
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setIndeterminate(false);
                progressDialog.setMax(100);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
            catch (Exception e) {
                LogUtil.logVerbose(TAG, e);
            }

            // Tracked whether or not the progress dialog could be shown.
            StatsReporter.reportDownloadStart();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Updates are skipped when the dialog was not created or is not showing.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.setProgress(values[0]);
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (progressDialog != null && progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                }
                catch (Exception ignore) {
                }
            }


            StatsReporter.reportDownloadFinish(result);

            switch (result) {
                case DOWNLOAD_APK_RESULT_SUCCESS:
                    showToast(R.string.hotspot_toast_download_success);
                    break;
                case DOWNLOAD_APK_RESULT_ERROR_NETWORK_UNAVAILABLE:
                case DOWNLOAD_APK_RESULT_ERROR_IO:
                case DOWNLOAD_APK_RESULT_ERROR_HTTP_STATUS:
                    showToast(R.string.hotspot_toast_download_error_network);
                    break;
                case DOWNLOAD_APK_RESULT_ERROR_NO_SDCARD:
                    showToast(R.string.hotspot_toast_download_error_no_sdcard);
                    break;
                case DOWNLOAD_APK_RESULT_ERROR_NO_FREE_SPACE:
                    showToast(R.string.hotspot_toast_download_error_no_free_space);
                    break;
                default:
                    showToast(R.string.hotspot_toast_download_error_file_length);
            }

        }

        /**
         * Checks run in order and each returns its own code early: storage mounted, enough free
         * space, network available. Only then is the connection opened.
         */
        @Override
        protected Integer doInBackground(String... params) {

            int result;

            if (params.length < 2) {
                throw new IllegalArgumentException("illegal params, length < 2");
            }

            if (!StorageUtil.isExternalStorageMounted()) {
                return DOWNLOAD_APK_RESULT_ERROR_NO_SDCARD;
            }

            // The threshold is 100 * 1024 * 1024 = 104857600 bytes, whatever the size of the file
            // being downloaded.
            if (StorageUtil.getAvailableExternalStorageSize() < 100 * 1024 * 1024) { // 应该有100Mbyte的空闲容量
                return DOWNLOAD_APK_RESULT_ERROR_NO_FREE_SPACE;
            }

            if (!NetworkUtils.isNetworkAvailable(HotspotActivity.this)) {
                return DOWNLOAD_APK_RESULT_ERROR_NETWORK_UNAVAILABLE;
            }

            String link = params[0];
            String filePath = params[1];

            HttpURLConnection conn = null;
            BufferedInputStream input = null;
            BufferedOutputStream output = null;
            try {
                URL url = new URL(link);
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(30000);
                // Any status other than 200 deletes a leftover file at the target path and returns
                // the HTTP status result code.
                int httpStatus = conn.getResponseCode();
                if (httpStatus != HttpURLConnection.HTTP_OK) {
                    LogUtil.logDebug(TAG, "download file http status: " + httpStatus);
                    deleteFile(filePath);
                    result = DOWNLOAD_APK_RESULT_ERROR_HTTP_STATUS;
                    return result;
                }

                String disposition = conn.getHeaderField("Content-Disposition");
                String contentType = conn.getContentType();
                // getContentLength gives -1 when the server sends no length; the length is then
                // unknown and no progress is published.
                int length = conn.getContentLength();
                LogUtil.logDebug(TAG, "Content-Type = " + contentType);
                LogUtil.logDebug(TAG, "Content-Disposition = " + disposition);
                LogUtil.logDebug(TAG, "Content-Length = " + length);

                input = new BufferedInputStream(conn.getInputStream());
                output = new BufferedOutputStream(new FileOutputStream(filePath));
                byte[] buffer = new byte[4096];
                int read;
                int sum = 0;
                while ((read = input.read(buffer)) != -1) {
                    output.write(buffer, 0, read);
                    sum += read;
                    if (length > 0) {
                        // The long multiply keeps sum * 100 from overflowing int, e.g. 30 MB read
                        // of a 60 MB file publishes 50.
                        publishProgress((int) (sum * 100L / length));
                    }
                }

                // With unknown length any finished read counts as success; with a known length the
                // byte count must match exactly, otherwise the partial file is deleted and
                // FILE_LENGTH is returned.
                if (length < 0 || sum == length) {
                    result = DOWNLOAD_APK_RESULT_SUCCESS;
                } else {
                    deleteFile(filePath);
                    result = DOWNLOAD_APK_RESULT_ERROR_FILE_LENGTH;
                }

            }
            catch (IOException e) {
                LogUtil.logVerbose(TAG, "download file exception", e);
                // Any I/O failure, including a malformed URL or a timeout, deletes the partial
                // file and returns the IO code.
                deleteFile(filePath);
                result = DOWNLOAD_APK_RESULT_ERROR_IO;
            }
            finally {
                // Runs on success, on failure and on the early return for a bad status alike,
                // closing the file before the input and then disconnecting.
                IoCloser.close(output);
                IoCloser.close(input);
                if (conn != null) {
                    conn.disconnect(); // 释放http连接
                }
            }
            return result;
        }

        /**
         * Deletes the path only when it is a regular file; a failed deletion is only printed.
         */
        private void deleteFile(String filePath) {
            File file = new File(filePath);
            if (file.isFile()) {
                try {
                    FileOperator.deleteFile(file);
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
