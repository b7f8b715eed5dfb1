/*
 * Points a string-result task at the store image upload endpoint on the HOST host type; the caller
 * supplies the activity.
 */
package com.beltetia.client.activity.market;

import android.app.Activity;

import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.task2.StringResultTask;

/**
 * 上传商铺图片
 */
public class UploadImageTask extends StringResultTask {

    public UploadImageTask(Activity activity) {
        super(activity);
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return HostProvider.HostType.HOST;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/mta/upload-image.do";
    }

}
