/*
 * Requests the system-message list from "/mobile/message/list/get" and declares the reply as
 * List<SysMessage> for parsing.
 */
package com.beltetia.client.messagesystem.task;

import com.google.gson.reflect.TypeToken;
import com.beltetia.client.messagesystem.mode.SysMessage;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 系统消息数据加载任务
 *
 */
public class SysMessageListTask extends BaseMessageTask<List<SysMessage>> {

    public SysMessageListTask() {
        super();
    }

    @Override
    public Type getResultType() {
        // The anonymous TypeToken subclass keeps the generic argument, which erasure would
        // otherwise drop.
        return new TypeToken<List<SysMessage>>() {
        }.getType();
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/message/list/get";
    }
}
