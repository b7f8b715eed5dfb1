/*
 * Uploads a picture to the TICKET business line host and yields the response as a String, through
 * StringResultTask.
 */
package com.beltetia.client.task.workbench;

import android.app.Activity;

import com.solnorix.proxy.host.HostProvider.HostType;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.StringResultTask;

public class PictureUploadTask extends StringResultTask {

    public PictureUploadTask(Activity attachment) {
        super(attachment);
    }

    @Override
    protected HostType getHostType() {
        return BusinessLine.TICKET;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        // The path goes through appendSessionParams before it is returned as the endpoint.
        return appendSessionParams("/ticket/mobile/picture/upload");
    }
}
