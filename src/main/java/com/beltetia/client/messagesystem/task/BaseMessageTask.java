/*
 * Base class for message requests. Each subclass uses the BusinessLine.MCS host and runs silently.
 * A private status starts at IDLL; the nested TaskStatus enum lists the other states, which no
 * method here assigns.
 */
package com.beltetia.client.messagesystem.task;

import com.solnorix.httptask.task.BaseTask;
import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.host.BusinessLine;

/**
 * 消息任务抽象类
 *
 */
public abstract class BaseMessageTask<T> extends BaseTask<T> {
    private TaskStatus status;

    public BaseMessageTask() {
        super();
        status = TaskStatus.IDLL;
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.MCS;
    }

    @Override
    public boolean isSilent() {
        return true;
    }

    public static enum TaskStatus {
        //Task初始化状态
        IDLL,
        //开始运行
        START,
        //正在运行
        ONGOING,
        //运行失败
        FAILTH,
        //运行成功
        SUCESS
    }
}
