package com.solnorix.admin.commons.d;

/**
 * <p>文件上传的回调处理类，处理成功和失败的动作。</p>
 */
public interface UploadCallback<T> {
    /**
     * 上传成功的回调处理动作
     *
     * @param result 上传结果
     */
    void onSuccess(T result);

    /**
     * 上传失败的回调处理动作
     *
     * @param errorMsg 上传失败的错误信息
     */
    void onError(T errorMsg);
}
