/*
 * Application base that splits the framework callbacks by process. Each callback is final, looks
 * up the current process name and forwards to a protected main-process hook only when that name is
 * empty or equals the package name. Channel reading runs in every process on create. Main-process
 * init sets up StrictMode (debug only), the security HTTP client, the HTTP task layer, secret keys
 * and the activity lifecycle tracker. In debug builds a background shell also runs logcat to copy
 * StrictMode output into a timestamped file under the cache directory; terminate stops it.
 */
package com.solnorix.app;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Environment;
import android.os.StrictMode;
import android.text.TextUtils;

import com.solnorix.commons.R;
import com.solnorix.encrypt.SecurityHttpHolder;
import com.solnorix.httptask2.HttpTaskInitializer;
import com.solnorix.sec.SecretKeyHelper;
import com.solnorix.securityhttp.client.SecurityHttpClient;
import com.solnorix.utils.ChannelReader;
import com.solnorix.utils.ChannelStore;
import com.solnorix.utils.LogUtil;
import com.solnorix.utils.ProcessUtil;
import com.solnorix.utils.date.DateUtils;
import com.solnorix.utils.io.IoCloser;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

public abstract class BaseApplication extends Application {

  /**
   * StrictMode is configured first, so its thread policy already covers the remaining init steps
   * on this thread.
   */
  protected void initMainProcess() {
    initStrictMode();
    initEncryption();
    HttpTaskInitializer.init(this);
    SecretKeyHelper.init();
    ActivityLifecycleTracker.register(this);
  }

  /**
   * Only the logcat shell is stopped; the StrictMode policies stay in place.
   */
  protected void terminateMainProcess() {
    stopStrictModeLog();
  }

  /**
   * 主进程中Application.onConfigurationChanged()回调的代理方法
   */
  protected void onMainProcessConfigurationChanged(Configuration newConfig) { }

  /**
   * 主进程中Application.onLowMemory()回调的代理方法
   */
  protected void onMainProcessLowMemory() { }

  /**
   * 主进程中Application.onTrimMemory()回调的代理方法
   */
  protected void onMainProcessTrimMemory(int level) { }

  /**
   * 主进程中Application.attachBaseContext()回调的代理方法
   */
  protected void onMainProcessAttach(Context base) { }


  @Override
  public final void onCreate() {
    super.onCreate();
    // Runs before the process check, so every process saves the channel, not just the main one.
    initChannel();
    initIfMainProcess(ProcessUtil.getProcessName(this));
  }

  protected void initIfMainProcess(String processName) {
    if (isMainProcess(processName)) {
      initMainProcess();
    }
  }

  @Override
  public final void onTerminate() {
    super.onTerminate();
    terminateIfMainProcess(ProcessUtil.getProcessName(this));
  }

  protected void terminateIfMainProcess(String processName) {
    if (isMainProcess(processName)) {
      terminateMainProcess();
    }
  }

  @Override
  public final void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    configurationChangedIfMainProcess(newConfig, ProcessUtil.getProcessName(this));
  }

  protected void configurationChangedIfMainProcess(Configuration newConfig, String processName) {
    if (isMainProcess(processName)) {
      onMainProcessConfigurationChanged(newConfig);
    }
  }

  @Override
  public final void onLowMemory() {
    super.onLowMemory();
    lowMemoryIfMainProcess(ProcessUtil.getProcessName(this));
  }

  protected void lowMemoryIfMainProcess(String processName) {
    if (isMainProcess(processName)) {
      onMainProcessLowMemory();
    }
  }

  @Override
  public final void onTrimMemory(int level) {
    super.onTrimMemory(level);
    trimMemoryIfMainProcess(level, ProcessUtil.getProcessName(this));
  }

  protected void trimMemoryIfMainProcess(int level, String processName) {
    if (isMainProcess(processName)) {
      onMainProcessTrimMemory(level);
    }
  }

  @Override
  protected final void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    attachIfMainProcess(base, ProcessUtil.getProcessName(this));
  }

  protected void attachIfMainProcess(Context base, String processName) {
    if (isMainProcess(processName)) {
      onMainProcessAttach(base);
    }
  }

  // 进程名为空或与包名相同时视为主进程
  private boolean isMainProcess(String processName) {
    return TextUtils.isEmpty(processName)
        || TextUtils.equals(getPackageName(), processName);
  }

  private void initChannel() {
    try {
      final long startTime = System.currentTimeMillis();
      // The default_channel string resource is passed as the fallback value for ChannelReader.
      String channel = ChannelReader.readChannel(this, getString(R.string.default_channel));
      ChannelStore.saveChannel(this, channel);
      LogUtil.logDebug("BaseApplication", String.format(
          "[initChannel] channel: %s, cost: %dms", channel,
          (System.currentTimeMillis() - startTime))
      );
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void initEncryption() {
    // Installs an anonymous SecurityHttpClient subclass that overrides nothing.
    SecurityHttpHolder.setClient(new SecurityHttpClient() { });
  }

  private void initStrictMode() {
    if (LogUtil.isDebug()) {
      StrictMode.setThreadPolicy(
          new StrictMode.ThreadPolicy.Builder()
              .detectCustomSlowCalls()
              .detectDiskWrites()
              .detectNetwork()
              .penaltyDropBox()
              .penaltyLog()
              .build()
      );
      StrictMode.setVmPolicy(
          new StrictMode.VmPolicy.Builder()
              .detectAll()
              .penaltyDropBox()
              .penaltyLog()
              .build()
      );
      // Throwable is swallowed so that a failure to start the log shell cannot break startup; the
      // policies above are already applied by then.
      try {
        startStrictModeLog();
      } catch (Throwable e) { }
    }
  }

  /**
   * Stays null unless a debug build reached startStrictModeLog; stopStrictModeLog checks for this.
   */
  private ShellLogThread strictModeLogger;

  private void stopStrictModeLog() {
    if (strictModeLogger != null) {
      strictModeLogger.cleanup();
    }
  }

  /**
   * Builds a command of the form "logcat -s StrictMode >>
   * <cache>/strict_mode_log/<yyyyMMddHHmmss>.log", so the shell appends only StrictMode-tagged
   * lines to that file.
   */
  private void startStrictModeLog() {
    String filePath = createStrictModeLogFile().getAbsolutePath();
    StringBuilder cmdBuilder = new StringBuilder("logcat -s ");
    cmdBuilder.append("StrictMode").append(" >> ").append(filePath);
    String command = cmdBuilder.toString();
    strictModeLogger = new ShellLogThread(command);
    strictModeLogger.start();
  }

  /**
   * The file name comes from the current time at second precision, so two starts within the same
   * second share a file and append to it; the results of mkdirs and createNewFile are not checked.
   */
  private File createStrictModeLogFile() {
    String logFileName = String.format("%s.log", DateUtils.format(System.currentTimeMillis(),
        "yyyyMMddHHmmss"));
    String strictModeLogDirPath = getCachePath(this).concat(File.separator)
        .concat("strict_mode_log");
    File strictModeLogDir = new File(strictModeLogDirPath);
    if (!strictModeLogDir.exists()) {
      strictModeLogDir.mkdirs();
    }
    File logFile = new File(strictModeLogDir, logFileName);
    if (!logFile.exists()) {
      try {
        logFile.createNewFile();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return logFile;
  }

  /**
   * Uses the external cache dir when storage is mounted or not removable, and falls back to the
   * internal cache dir when that is null.
   */
  public String getCachePath(Context context) {
    File cacheDir = null;
    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
        || !Environment.isExternalStorageRemovable()) {
      cacheDir = context.getExternalCacheDir();
    }
    if (cacheDir == null) {
      cacheDir = context.getCacheDir();
    }
    return cacheDir.getAbsolutePath();
  }

  /**
   * Runs one shell command on its own thread and keeps handles to the process and its streams so
   * that cleanup can close them from another thread.
   */
  private static class ShellLogThread extends Thread {

    private String command;
    private Process process = null;
    private BufferedReader inputReader = null;
    private BufferedReader errorReader = null;
    private DataOutputStream commandWriter = null;

    private ShellLogThread(String command) {
      this.command = command;
    }

    @Override
    public void run() {
      // Thread.run does nothing here because the thread was created without a Runnable target.
      super.run();
      if (TextUtils.isEmpty(command)) {
        return;
      }
      try {
        process = Runtime.getRuntime().exec("sh");
        commandWriter = new DataOutputStream(process.getOutputStream());
        // The command and a newline are written to the shell's stdin; waitFor then blocks until
        // the shell exits, which for a streaming logcat happens when cleanup destroys the process.
        commandWriter.write(command.getBytes());
        commandWriter.writeBytes("\n");
        commandWriter.flush();
        int result = process.waitFor();

        StringBuilder successMsg = new StringBuilder();
        StringBuilder errorMsg = new StringBuilder();

        // Output is read only after the process has ended; since stdout is redirected to the file,
        // mostly error text ends up here.
        inputReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        errorReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));

        String line;
        while ((line = inputReader.readLine()) != null) {
          successMsg.append("\n").append(line);
        }

        while ((line = errorReader.readLine()) != null) {
          errorMsg.append("\n").append(line);
        }

        LogUtil.logDebug("BaseApplication", "StrictMode Shell cmd result="
            + result + ", successMsg=" + successMsg + ", errorMsg=" + errorMsg);
      } catch (IOException e) {
        e.printStackTrace();
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        // Runs whether the command ends normally or throws; stopStrictModeLog can also call
        // cleanup from another thread.
        cleanup();
      }
    }

    /**
     * Closes the streams, destroys the shell process (which ends the waitFor in run) and
     * interrupts this thread.
     */
    private void cleanup() {
      IoCloser.closeQuietly(commandWriter, inputReader, errorReader);
      if (process != null) {
        try {
          process.destroy();
        } catch (Throwable e) {
          e.printStackTrace();
        }
      }
      interrupt();
      LogUtil.logDebug("BaseApplication", "strict mode cleanup");
    }
  }

}
