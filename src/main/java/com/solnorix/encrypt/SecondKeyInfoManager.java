/*
 * Keeps the current second key set in memory and in a preference store, where it is saved as
 * DES-encrypted JSON alongside a group id and an environment name. getKeyInfo returns the
 * in-memory set if it is valid. Otherwise it loads the stored set, but only when the stored group
 * id and environment match the current ones, and it falls back to a copy of KeyInfo.DEFAULT. Every
 * path leaves a valid set in memory. updateKeyInfo replaces and persists a new set, while
 * onRollback, called by SecondKeyRollbackStrategy, drops back to the default and clears the store.
 * All three methods take the same static lock.
 */
package com.solnorix.encrypt;

import android.text.TextUtils;

import com.solnorix.model.GsonHelper;
import com.solnorix.utils.AppEnvironment;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.LogUtil;
import com.solnorix.utils.io.PreferenceUtils;
import com.solnorix.utils.text.StringUtils;

/**
 * 第二套key信息管理
 */
public class SecondKeyInfoManager implements SecondKeyRollbackStrategy.RollbackListener {
    private static final SecondKeyInfoManager instance = new SecondKeyInfoManager();

    public static SecondKeyInfoManager getInstance() {
        return instance;
    }

    private KeyInfo keyInfo;
    private static final Object lock = new Object();

    private SecondKeyInfoManager() {
        // Registration happens when this singleton initializes, so rollbacks recorded before
        // anything touches this class reach no listener.
        SecondKeyRollbackStrategy.getInstance().setListener(this);
    }

    public KeyInfo getKeyInfo() {
        synchronized (lock) {
            if (KeyInfo.isValid(keyInfo)) {
                return keyInfo;
            } else {
                try {
                    final PreferenceUtils.PreferenceStore store = PreferenceUtils.open(AppContext.getContext(), "hcb_crypto_key_info");
                    final String storageGroupId = store.getString("group_id");
                    final String storageEnv = store.getString("env");
                    final AppEnvironment.Environment curEnv = AppEnvironment.getEnvironment();
                    final String curGroupId = "456";
                    LogUtil.logVerbose("SecondKeyInfoManager", "storageGroupId:%s ?= curGroupId:%s | storageEnv:%s ?= curEnv:%s",
                            storageGroupId, curGroupId, storageEnv, (curEnv == null ? null : curEnv.name()));
                    // Stored data written under another group id or environment is discarded. A
                    // null environment compares as "unknown", which matches what updateKeyInfo
                    // writes, so stored "unknown" with a current null environment counts as a
                    // match.
                    if (!curGroupId.equals(storageGroupId) || !TextUtils.equals(storageEnv, curEnv == null ? "unknown" : curEnv.name())) {
                        store.clear();
                    } else {
                        final String latestKeyInfo = store.getString("latest");
                        if (StringUtils.isNotEmpty(latestKeyInfo)) {
                            // A decryption or JSON failure jumps to the catch below, which leaves
                            // the store untouched and falls back to the default.
                            final String decryptedKeyInfo = DESUtils.decryptString(latestKeyInfo, DESUtils.getKey(AppContext.getContext()));
                            LogUtil.logDebug("SecondKeyInfoManager", "native cache loaded");
                            KeyInfo storedKeyInfo = GsonHelper.getInstance().fromJson(decryptedKeyInfo, KeyInfo.class);
                            if (KeyInfo.isValid(storedKeyInfo)) {
                                keyInfo = KeyInfo.copyOf(storedKeyInfo);
                                return keyInfo;
                            } else {
                                store.clear();
                            }
                        } else {
                            // clear invalid cache
                            store.clear();
                        }
                    }
                } catch (Exception e) {
                    LogUtil.logVerbose("SecondKeyInfoManager", e);
                }
                // Reached on a mismatch, an empty or invalid cache, or an exception. Once the
                // default is in memory it counts as valid, so later calls return it without
                // rereading the store until updateKeyInfo replaces it.
                keyInfo = KeyInfo.copyOf(KeyInfo.DEFAULT);
                return keyInfo;
            }
        }
    }

    /**
     * 更新key信息到缓存中
     *
     * @param keyInfo 更新的key信息
     */
    public void updateKeyInfo(KeyInfo keyInfo) {
        synchronized (lock) {
            // Invalid input is ignored silently, and the current set stays in use.
            if (KeyInfo.isValid(keyInfo)) {
                // Memory is updated before persisting, so the new set is used even if the
                // encryption or storage below fails.
                this.keyInfo = KeyInfo.copyOf(keyInfo);
                try {
                    String keyInfoJsonStr = GsonHelper.getInstance().toJson(keyInfo, KeyInfo.class);
                    LogUtil.logDebug("SecondKeyInfoManager", "update key info");
                    if (StringUtils.isNotEmpty(keyInfoJsonStr)) {
                        String encryptedKeyInfo = DESUtils.encryptString(keyInfoJsonStr, DESUtils.getKey(AppContext.getContext()));
                        if (StringUtils.isNotEmpty(encryptedKeyInfo)) {
                            AppEnvironment.Environment curEnv = AppEnvironment.getEnvironment();
                            // Uses the same "unknown" fallback as the comparison in getKeyInfo, so
                            // a set saved without an environment can still be reloaded.
                            String envName = null == curEnv ? "unknown" : curEnv.name();
                            PreferenceUtils
                                    .open(AppContext.getContext(), "hcb_crypto_key_info")
                                    .putString("latest", encryptedKeyInfo)
                                    .putString("group_id", "456")
                                    .putString("env", envName);
                        }
                    }
                } catch (Exception e) {
                    LogUtil.logVerbose("SecondKeyInfoManager", e);
                }
            }
        }
    }

    @Override
    public void onRollback() {
        synchronized (lock) {
            keyInfo = KeyInfo.copyOf(KeyInfo.DEFAULT);
            // Clearing the store as well means a restart reloads the default rather than the set
            // that kept failing.
            PreferenceUtils.open(AppContext.getContext(), "hcb_crypto_key_info").clear();
        }
    }
}
