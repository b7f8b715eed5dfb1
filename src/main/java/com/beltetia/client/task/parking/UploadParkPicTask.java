/*
 * Uploads a park picture to the parking host and takes the reply as a string through
 * StringResultTask.
 */
package com.beltetia.client.task.parking;

import android.app.Activity;

import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.StringResultTask;

public class UploadParkPicTask extends StringResultTask {

    public UploadParkPicTask(Activity activity) {
        super(activity);
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.PARKING;
    }

    /**
     * The path is passed through appendSessionParams, so session parameters are carried on the
     * path itself.
     */
    @Override
    public String getRemoteServiceAPIUrl() {
        return appendSessionParams("/mobile/ap/upload-pic");
    }
}
