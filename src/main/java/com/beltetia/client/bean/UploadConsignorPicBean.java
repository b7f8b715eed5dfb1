/*
 * An upload item built from a prepared request body map and a caller-supplied UploadTask, plus the
 * parameter key.
 */
package com.beltetia.client.bean;

import com.solnorix.admin.commons.bean.UploadItem;
import com.solnorix.admin.commons.c.UploadTask;

import java.util.Map;

public class UploadConsignorPicBean extends UploadItem{

    public String paramKey;

    /**
     * The type bound accepts any UploadTask<String> subtype, so callers can pass their own task
     * class.
     */
    public <T extends UploadTask<String>> UploadConsignorPicBean(final Map<String, Object> requestBodyMap, final String paramKey, T task) {
        super(requestBodyMap, task);
        this.paramKey = paramKey;
    }
}
