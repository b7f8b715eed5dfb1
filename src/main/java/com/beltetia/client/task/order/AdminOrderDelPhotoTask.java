/*
 * Request task that deletes a mail photo attached to an admin order on the RCP line. The reply has
 * no data, so its result type is Void.
 */
package com.beltetia.client.task.order;

import android.app.Activity;

import com.solnorix.proxy.host.HostProvider.HostType;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;

/**
 * 费用管理 - 删除发邮件图片接口
 *
 */
public class AdminOrderDelPhotoTask extends BaseAppTask<Void> {

    public AdminOrderDelPhotoTask(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResultType() {
        return Void.class;
    }

    @Override
    protected HostType getHostType() {
        return BusinessLine.RCP;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        // This is the counterpart of the upload-photo path used by AdminOrderUploadPhotoTask.
        return "/mobile/admin/order/del-photo";
    }

}
