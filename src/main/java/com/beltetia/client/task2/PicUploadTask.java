/*
 * Uploads a user picture to the BusinessLine.UC host and delivers the server's string reply
 * through the ResultCallback given to executeWithCallback. The two static builders assemble the
 * parameter map to pass in; the temp variant adds a temp flag.
 */
package com.beltetia.client.task2;

import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.host.BusinessLine;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class PicUploadTask extends StringResultTask {

    public PicUploadTask() {
        super(null);
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        String apiPath = "/common/user/pic-upload";
        // When a session exists, its id and token are appended as sid and st, giving e.g.
        // "/common/user/pic-upload?sid=<id>&st=<token>"; without a session the bare path is used.
        return appendSessionParams(apiPath);
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.UC;
    }

    public static Map<String, Object> buildUploadParams(int domainId,
                                                        long userId,
                                                        File file,
                                                        String fileType) {
        Map<String, Object> params = new HashMap<>();
        params.put("domainId", domainId);
        params.put("userId", userId);
        params.put("file", file);
        params.put("fileType", fileType);
        return params;
    }

    /**
     * Puts the same four entries as buildUploadParams plus "temp" set to true; domainId and userId
     * are boxed as Integer and Long.
     */
    public static Map<String, Object> buildTempUploadParams(int domainId,
                                                            long userId,
                                                            File file,
                                                            String fileType) {
        Map<String, Object> params = new HashMap<>();
        params.put("domainId", domainId);
        params.put("userId", userId);
        params.put("file", file);
        params.put("fileType", fileType);
        params.put("temp", true);
        return params;
    }
}
