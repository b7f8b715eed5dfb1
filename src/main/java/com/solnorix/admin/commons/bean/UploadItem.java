/*
 * Pairs one file's upload parameters with the task that sends them; FileUploader hands params to
 * the task, then sets hasUploadSuccess and result once the task succeeds.
 */
package com.solnorix.admin.commons.bean;

import com.solnorix.admin.commons.c.UploadTask;

import java.util.Map;

/**
 * <p>文件上传的封装类，包含了上传参数以及对应的上传任务。</p>
 */
public class UploadItem<T extends UploadTask<String>> {
    /**
     * 上传文件的所需的参数
     */
    public Map<String, Object> params;
    /**
     * 上传任务，一个UploadTask就负责对应文件的上传工作。
     */
    public T task;
    /**
     * 文件是否已成功上传的标志
     */
    public boolean hasUploadSuccess;
    /**
     * 上传成功后返回的结果
     */
    public String result;

    /**
     * hasUploadSuccess starts false and result null until an upload succeeds.
     */
    public UploadItem(Map<String, Object> params, T task) {
        this.params = params;
        this.task = task;
    }
}
