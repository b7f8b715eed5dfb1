/*
 * Resets two shared singletons, the relogin controller first and then the exception manager,
 * through one static call; the private constructor keeps the class from being instantiated.
 */
package com.beltetia.client.helper;

import com.solnorix.httptask.exception.ExceptionManager;
import com.solnorix.login.relogin.ReLoginController;

/**
 * 登录态辅助：进入登录页时清掉上一次会话遗留的重登录与异常处理状态
 */
public final class LoginStateHelper {

    private LoginStateHelper() {
    }

    public static void reset() {
        // 丢弃等待重登录的任务，重新登录后不再重放
        ReLoginController.getInstance().reset();
        // 会话异常（如多端登录）只处理一次，回到登录页后重新开始计
        ExceptionManager.getInstance().reset();
    }
}
