package com.solnorix.admin.commons.c;

import com.solnorix.admin.commons.d.UploadCallback;

import java.util.Map;

/**
 * <p>文件上传接口，执行上传的动作。</p>
 */
public interface UploadTask<T> {
    /**
     * 文件上传任务，开始执行上传文件的过程。
     *
     * @param callback 上传结果回调
     * @param params 上传文件所需的参数
     */
    void execute2(UploadCallback<T> callback, Map<String, Object> params);
}
