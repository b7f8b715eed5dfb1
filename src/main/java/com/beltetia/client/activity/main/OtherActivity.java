/*
 * Shows a screen of shortcut rows: launching or updating external apps, opening the plugin center,
 * opening the hotspot sharing screen and toggling a Bluetooth connection with a status line.
 * setupView binds the views first and then attaches one click handler per row. The status text is
 * updated by callbacks registered with the shared BluetoothHelper and again on each resume. An app
 * that is missing or too old is installed from a bundled asset copied to storage, or is downloaded
 * when online config reports a newer version code.
 */
package com.beltetia.client.activity.main;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solnorix.apponlineconfig.AppOnlineConfig;
import com.solnorix.downloader1.DownloadController;
import com.solnorix.plugin.sdk.PluginManager;
import com.solnorix.utils.app.AppInstallUtils;
import com.solnorix.utils.thirdparty.ThirdPartyUtils;
import com.solnorix.widget.listener.OnViewClickListener;
import com.solnorix.widget.toast.ToastHelper;
import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.activity.driver_service.HotspotActivity;
import com.beltetia.client.util2.PackageUtils;
import com.beltetia.device.BluetoothHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 其他
 */
public class OtherActivity extends AdminBaseActivity {
    /**
     * Each bound field is filled by ButterKnife.bind in setupView and cleared by the binder's
     * unbind, so it is null outside that span.
     */
    @Bind(R.id.ll_dahua_pay_setting)
    LinearLayout mLlDahuaPaySetting;
    @Bind(R.id.ll_download_dahua_apk)
    LinearLayout mLlDownloadDahuaApk;
    @Bind(R.id.ll_access_control)
    LinearLayout mLlAccessControl;
    @Bind(R.id.ll_open_device_manage)
    LinearLayout mLlOpenDeviceManage;
    @Bind(R.id.upgrade_plugin)
    LinearLayout mLlupgradePlugin;
    @Bind(R.id.ll_wifi_hotspot_share)
    LinearLayout mLlWifiHostPotShare;
    @Bind(R.id.tv_blue_touch_state)
    TextView mTvBlueTouchState;

    @Override
    protected int getTitleResourceId() {
        return R.string.blank_note_other;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_other;
    }

    @Override
    protected void setupView() {
        super.setupView();
        // This must run before the listeners below are attached, because every one of them
        // dereferences a bound field.
        ButterKnife.bind(this);

        //大华盒子的环形设置界面
        mLlDahuaPaySetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断包名
                if (PackageUtils.isPackageInstalled(OtherActivity.this, "com.urovo.dahuapos")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setComponent(new ComponentName("com.urovo.dahuapos", "com.cup.pos.view.aty.MainAty"));
                    startActivity(intent);
                } else {
                    showToast(R.string.app_has_no_install);
                }

            }
        });

        //下载大华apk文件
        mLlDownloadDahuaApk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PackageManager pm = getPackageManager();
                try {
                    // If the package is absent, getPackageInfo throws NameNotFoundException, which
                    // the catch below only logs, so no download happens in that case.
                    PackageInfo packageInfo = pm.getPackageInfo("com.urovo.dahuapos", 0);
                    int versionCode = packageInfo.versionCode;
                    String onlineVersionCode = AppOnlineConfig.getInstance().getValue("pos_version_code", null);
                    // The download starts only when the config value is non-empty and greater than
                    // the installed version code. For example, installed 5 with online "6"
                    // downloads, while "5" or an empty value shows the no-new-version toast.
                    if (!TextUtils.isEmpty(onlineVersionCode)) {
                        if (versionCode < Integer.parseInt(onlineVersionCode)) {
                            String url = AppOnlineConfig.getInstance().getValue("pos_apk_url", null);

                            DownloadController.Builder builder = new DownloadController.Builder();
                            builder.setUrl(url);
                            // The APK is written to the app's private files directory as pos.apk,
                            // which is the same path the receiver below installs from.
                            builder.setFilePath(getFilesDir().getAbsolutePath().concat("/pos.apk"));
                            builder.setName(getString(R.string.dahuajietong));
                            builder.setForceStart(true);
                            builder.setShowProgress(true);
                            builder.setWantedCondition(9);
                            DownloadController.insert(OtherActivity.this, builder);

                            IntentFilter filter = new IntentFilter();
                            filter.addAction("com.solnorix.downloader.action.ACTION_DOWNLOAD_COMPLETE");
                            // A new receiver is registered on each click. It installs the same
                            // file on every broadcast carrying the download-complete action,
                            // without checking which download finished.
                            OtherActivity.this.registerReceiver(new BroadcastReceiver() {

                                @Override
                                public void onReceive(Context context, Intent intent) {
                                    AppInstallUtils.install(OtherActivity.this, new File(getFilesDir().getAbsolutePath().concat("/pos.apk")));

                                }
                            }, filter);
                        } else {
                            ToastHelper.getInstance().toast(R.string.no_new_version_apk);
                        }
                    } else {
                        ToastHelper.getInstance().toast(R.string.no_new_version_apk);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

            }
        });

        //是否安装了门禁app
        mLlOpenDeviceManage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PackageManager pm = getPackageManager();
                try {
                    PackageInfo packageInfo = pm.getPackageInfo("com.zalvonix.parkingguard", 0);
                    int versionCode = packageInfo.versionCode;
                    // Both an installed version below 20 and a missing package lead to
                    // installDeviceManageApk. For example, versionCode 19 reinstalls, while 20 or
                    // higher opens the console activity directly.
                    if (versionCode < 20) {
                        installDeviceManageApk();
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setComponent(new ComponentName("com.zalvonix.parkingguard", "com.solnorix.device.manage.activity.ConsoleActivity"));
                        startActivity(intent);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    installDeviceManageApk();
                    e.printStackTrace();
                }
            }
        });

        //更新插件
        mLlupgradePlugin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginManager.getInstance().openPluginCenter(OtherActivity.this);

            }
        });


        mLlWifiHostPotShare.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                //进入热点共享界面
                startActivity(new Intent(OtherActivity.this, HotspotActivity.class));
            }
        });


        // Registers this screen's callbacks with the shared helper. Each callback maps one
        // connection event to one status string through showBlueTouchState.
        BluetoothHelper.getInstance().setListener(new BluetoothHelper.BluetoothListener() {
            @Override
            public void onConnected() {
                showBlueTouchState(R.string.blue_touch_state_succeed);
            }

            @Override
            public void onConnectionLost() {
                showBlueTouchState(R.string.blue_touch_state_closed);
            }

            @Override
            public void onConnectFailed() {
                showBlueTouchState(R.string.blue_touch_state_failed);
            }
        });

        mLlAccessControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // State 3 is the value updateBlueTouchState shows as connected. In that state a
                // click disconnects; any other state opens the device list to connect.
                if (BluetoothHelper.getInstance().getConnectionState() == 3) {
                    BluetoothHelper.getInstance().stopIfConnected();
                } else {
                    BluetoothHelper.openDeviceList(OtherActivity.this);
                }
            }
        });

    }

    /**
     * The null check and the catch keep a callback from throwing back into the helper, for example
     * when it arrives before binding or after unbind has cleared the field.
     */
    private void showBlueTouchState(int resId) {
        try {
            if (mTvBlueTouchState != null) {
                mTvBlueTouchState.setText(getResources().getString(resId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the bundled APK to external storage when it is mounted, or to the cache directory
     * otherwise. The system installer is opened on the copy only if copyAssetToFile reports
     * success.
     */
    private void installDeviceManageApk() {
        //将assets里面的apk文件copy到本地
        String destDirPath;

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            destDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "DeviceManagePlatformApp-release-2.0.1_21.apk";
        } else {
            destDirPath = this.getCacheDir().getAbsolutePath() + "/" + "DeviceManagePlatformApp-release-2.0.1_21.apk";
        }

        if (copyAssetToFile("DeviceManagePlatformApp-release-2.0.1_21.apk", destDirPath)) {
            Intent rintent = new Intent(Intent.ACTION_VIEW);
            Uri inst_uri = Uri.parse("file://" + destDirPath);
            rintent.setDataAndType(inst_uri, "application/vnd.android.package-archive");
            startActivity(rintent);
            ToastHelper.getInstance().toast(R.string.update_device_manage).show();
        }
    }

    /**
     * Returns true only when both names are non-empty, the asset opens and the whole asset has
     * been written. Any exception is logged and yields false, and both streams are closed in
     * finally whether or not the copy finished.
     */
    public boolean copyAssetToFile(String assetFileName, String destFilePath) {
        boolean rc = false;
        InputStream is = null;
        FileOutputStream fos = null;
        if (!TextUtils.isEmpty(assetFileName) && !TextUtils.isEmpty(destFilePath)) {
            try {
                is = getAssets().open(assetFileName);
                File destFile = new File(destFilePath);
                // A copy left by an earlier install is written over.
                if (destFile.exists() || destFile.createNewFile()) {
                    fos = new FileOutputStream(destFile);
                    // The asset is copied in 1024-byte chunks until read returns a count of zero
                    // or less. Each write uses only the bytes actually read, so a 2500-byte asset
                    // is written as 1024, 1024 and 452 bytes.
                    byte[] buffer = new byte[1024];
                    int byteCount;
                    while ((byteCount = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, byteCount);
                    }
                    rc = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        }

        return rc;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result is passed on to the Bluetooth helper after the base class has handled it, so
        // the helper can act on results of requests started from this screen.
        BluetoothHelper.getInstance().handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The current state is read on every resume instead of relying only on the helper's
        // callbacks.
        updateBlueTouchState();
    }

    private void updateBlueTouchState() {
        // Any value other than 3 shows the failed text. Unlike showBlueTouchState, this method has
        // no null check, so it depends on setupView having bound the field.
        if (BluetoothHelper.getInstance().getConnectionState() == 3) {
            mTvBlueTouchState.setText(R.string.blue_touch_state_succeed);
        } else {
            mTvBlueTouchState.setText(R.string.blue_touch_state_failed);
        }
    }

    @Override
    public String getAlias() {
        // The alias is the formatted page title inserted into the format_suffix_page string.
        return getString(R.string.format_suffix_page, ThirdPartyUtils
                .formatTitle(getString(R.string.blank_note_other)));
    }

    @Override
    public String getModuleName() {
        return getString(R.string.pv_entrance_statistics);
    }
}
