/*
 * Singleton listener that turns push statistics callbacks into upload records: ARRIVAL for
 * received, EXECUTION for clicked, IGNORE for cancelled. Each callback builds a PushBean with the
 * id as a decimal string, hands it to PushDataReporter, and logs the action and id.
 */
package com.beltetia.client.push;

import com.solnorix.commons.push.f.PushStatListener;
import com.solnorix.ulreporter.push.PushDataReporter;
import com.solnorix.ulreporter.push.bean.PushBean;
import com.solnorix.utils.LogUtil;

/**
 * 推送信息统计服务
 */
public final class PushReporter implements PushStatListener {

    /**
     * Created eagerly when the class loads, so getInstance always returns this one object without
     * locking.
     */
    private static final PushReporter instance = new PushReporter();

    private PushReporter() {

    }

    public static PushReporter getInstance() {
        return instance;
    }

    @Override
    public void onReceived(long pushId) {
        report(pushId, PushBean.Action.ARRIVAL);
    }

    @Override
    public void onClicked(long pushId) {
        report(pushId, PushBean.Action.EXECUTION);
    }

    @Override
    public void onCancelled(long pushId) {
        report(pushId, PushBean.Action.IGNORE);
    }

    private void report(long pushMsgId, PushBean.Action action) {
        PushBean pushBean = new PushBean();
        pushBean.action = action;
        pushBean.pushId = String.valueOf(pushMsgId);
        PushDataReporter.report(pushBean);
        LogUtil.logInfo("ReporterPushData", String.format("action : %s , pushMsgId : %s", action.toString(), pushMsgId));
    }
}
