/*
 * Holds a push id and the action it reached, which starts as IGNORE; PushData reports the action
 * by its ordinal.
 */
package com.solnorix.ulreporter.push.bean;

/**
 * 推送信息.
 */

public class PushBean {
    public String pushId;
    public Action action = Action.IGNORE;

    public enum Action {
        ARRIVAL,
        EXECUTION,
        IGNORE
    }
}
