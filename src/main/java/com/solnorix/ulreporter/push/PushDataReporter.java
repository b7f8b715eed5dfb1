/*
 * Wraps a non-null PushBean in a PushData record of type 10002 and calls send() on it; a null bean
 * is dropped silently.
 */
package com.solnorix.ulreporter.push;

import com.solnorix.ulreporter.push.bean.PushBean;
import com.solnorix.ulreporter.push.bean.PushData;

/**
 * 推送信息上报.
 */

public final class PushDataReporter {

    public static void report(PushBean pushBean) {
        if (pushBean != null) {
            PushData pushData = new PushData(pushBean);
            pushData.send();
        }
    }
}
