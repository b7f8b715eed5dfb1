/*
 * Keeps two app-wide lists of SelfDefinedInfo entries in one eagerly created instance, which logs
 * a debug line when it is built.
 */
package com.beltetia.client.activity.agent_information.manager;

import com.solnorix.utils.LogUtil;
import com.beltetia.client.activity.agent_information.OnlineConfigParamsProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 配置各种代办信息的列表 单例模式
 */
public final class SelfDefinedInfoManager {

    private static final SelfDefinedInfoManager INSTANCE = new SelfDefinedInfoManager();

    /**
     * Both lists are public and mutable: the references never change, but any code may add to or
     * read their contents directly, so every holder of the instance sees the same entries.
     */
    public final List<OnlineConfigParamsProvider.SelfDefinedInfo> selfDefinedInfos =
            new ArrayList<OnlineConfigParamsProvider.SelfDefinedInfo>();
    public final List<OnlineConfigParamsProvider.SelfDefinedInfo> defaultInfos =
            new ArrayList<OnlineConfigParamsProvider.SelfDefinedInfo>();

    private SelfDefinedInfoManager() {
        LogUtil.logDebug("SelfDefinedInfoManager instance");
    }

    public static SelfDefinedInfoManager getInstance() {
        return INSTANCE;
    }

}
