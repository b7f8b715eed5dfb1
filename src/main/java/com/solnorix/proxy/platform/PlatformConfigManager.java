/*
 * Singleton that answers platform type and version by delegating to a PlatformConfig instance
 * built reflectively from the class registered with setConfigClass. The instance is created once,
 * on the first getType or getVersion call, so the class must be registered before then; later
 * registrations have no effect on an already created config. Outside production a missing config
 * throws AssertionError, while in production it is reported and replaced by a type 1, version 1
 * fallback.
 */
package com.solnorix.proxy.platform;

import com.tencent.bugly.crashreport.BuglyLog;
import com.solnorix.crash.CrashReporter;
import com.solnorix.utils.AppEnvironment;

public class PlatformConfigManager implements PlatformInfo {

    private volatile boolean initialized = false;

    private Class<? extends PlatformConfig> configClass;
    private PlatformConfig config;

    private PlatformConfigManager() {

    }

    public static PlatformConfigManager getInstance() {
        BuglyLog.w("PlatformConfigManager", "PlatformConfigManager ==> " + String.valueOf(SingletonHolder.INSTANCE));
        return SingletonHolder.INSTANCE;
    }

    public void setConfigClass(Class<? extends PlatformConfig> configClass) {
        BuglyLog.w("PlatformConfigManager", this + ".setConfigClas() ==> " + configClass);
        this.configClass = configClass;
    }

    private void createConfig() {
        if (configClass != null) {
            try {
                // newInstance needs an accessible no-argument constructor; the final Throwable
                // catch also covers exceptions thrown by that constructor, leaving config null.
                this.config = configClass.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
                //上报ERROR异常
                CrashReporter.report(e);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                //上报ERROR异常
                CrashReporter.report(e);
            } catch (Throwable e) {
                e.printStackTrace();
                //上报ERROR异常
                CrashReporter.report(e);
            }
        }

        BuglyLog.w("PlatformConfigManager", "mConfigClass ==> " + configClass);
        BuglyLog.w("PlatformConfigManager", "mConfig ==> " + config);

        if (this.config == null) {
            final AssertionError error = new AssertionError("Platform config is null,please to config platform info");
            if (AppEnvironment.getEnvironment() != AppEnvironment.Environment.PRODUCTION) {
                // Thrown before initialized is set, so the next call tries to create the config
                // again.
                throw error;
            } else {
                CrashReporter.report(error);
                config = new DefaultPlatformConfig() {
                    @Override
                    public int getVersion() {
                        return 1;
                    }
                };
            }
        }
    }

    private void ensureConfig() {
        // Double-checked locking: the volatile flag is written after config, so a thread that sees
        // it true also sees the created config.
        if (!initialized) {
            synchronized (this) {
                if (!initialized) {
                    createConfig();
                    initialized = true;
                }
            }
        }
    }

    @Override
    public int getType() {
        ensureConfig();
        return this.config.getType();
    }

    @Override
    public int getVersion() {
        ensureConfig();
        return this.config.getVersion();
    }

    private static final class SingletonHolder {
        private static final PlatformConfigManager INSTANCE = new PlatformConfigManager();
    }
}
