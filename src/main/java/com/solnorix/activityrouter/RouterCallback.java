package com.solnorix.activityrouter;

import com.solnorix.urlcommand.command.UrlCommand;

/**
 * 路由结果回调
 */
public interface RouterCallback {

    /**
     * @param status Success when the route opened its page or ran its command, else Failure
     */
    void callback(UrlCommand.CommandStatus status);
}
