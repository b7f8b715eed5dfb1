/*
 * Sets up paging for a remote system-message list on top of AbsRemoteListManager: a page size of
 * 10, a SysMessageListTask for each request, and the request parameters. Paged loads send the last
 * loaded item's send time as the cursor. The top request asks for 10 items with showTop set and
 * sends no cursor.
 */
package com.beltetia.client.messagesystem.manager;

import android.app.Activity;

import com.solnorix.httptask.AbsRemoteListManager;
import com.solnorix.httptask.task.BaseTask;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.utils.collections.CollectionUtils;
import com.beltetia.client.messagesystem.mode.SysMessage;
import com.beltetia.client.messagesystem.task.SysMessageListTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 系统消息列表管理器
 *
 */
public class SysMessageListManager extends AbsRemoteListManager<SysMessage> {

    @Override
    protected int getPageSize() {
        return 10;
    }

    @Override
    protected BaseTask<List<SysMessage>> createListTask(Activity activity, Action action) {
        return new SysMessageListTask();
    }

    @Override
    protected HttpTask createListParams(Action action) {
        Map<String, Object> params = new HashMap<>();
        // The cursor is the last item's send time, or 0 when nothing is loaded yet.
        params.put("sendTime", getLastSendTime());
        // This is the same literal 10 as getPageSize; change both together.
        params.put("ps", 10);
        return new HttpTask(params);
    }

    @Override
    protected HttpTask createTopParams(Action action) {
        Map<String, Object> params = new HashMap<>();
        params.put("ps", 10);
        params.put("showTop", true);
        return new HttpTask(params);
    }

    public long getLastSendTime() {
        List<SysMessage> sysMessages = getDataList();
        // Reads the last element of getDataList: send times 300, 200, 100 give 100, and a null or
        // empty list gives 0.
        return CollectionUtils.isEmpty(sysMessages) ? 0 :
                sysMessages.get(sysMessages.size() - 1).getSendTime();
    }
}
