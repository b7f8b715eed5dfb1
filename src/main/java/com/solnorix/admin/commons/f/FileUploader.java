/*
 * Uploads a list of items one at a time behind a progress dialog, starting as soon as it is
 * constructed. executeTask runs the task at mUploadIndex and, from that task's callback, advances
 * the index and calls itself again, so only one task is in flight and a failure simply moves on to
 * the next item. When the index passes the end, the dialog is dismissed and the subclass's own
 * onSuccess receives the whole list, or onError receives only the failed items. reUploadFile
 * restarts the pass, skipping items already marked successful.
 */
package com.solnorix.admin.commons.f;

import android.app.Activity;
import android.app.Dialog;

import com.solnorix.admin.commons.ResourceIds;
import com.solnorix.admin.commons.bean.UploadItem;
import com.solnorix.admin.commons.d.UploadCallback;
import com.solnorix.admin.commons.util.DialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>文件上传类，封装了上传文件列表和对应的上传任务，并提供了上传文件和回调接口。
 */
public abstract class FileUploader<T extends UploadItem> implements UploadCallback<List<T>> {
    Activity mActivity;
    /**
     * 上传文件的索引位置，便于顺序进行上传任务
     */
    private int mUploadIndex = 0;

    private List<T> mUploadFileList;

    private Dialog mDialog;

    /**
     * 标识当前的状态是否已经在上传文件中。
     */
    private boolean mIsUploading = false;

    public FileUploader(Activity activity, List<T> fileList) {
        this.mUploadFileList = fileList;

        this.mActivity = activity;
        showProgressDialog(mActivity);
        executeTask();
    }

    /**
     * 进行上传操作，每个上传任务中包含有上传的信息，例如上传所需的参数以及上传动作和回调。
     */
    @SuppressWarnings("unchecked")
    private void executeTask() {
        mIsUploading = true;
        // An empty list ends here at once, so the subclass gets onSuccess with an empty list.
        if (mUploadIndex >= mUploadFileList.size()) {
            uploadPicComplete();
            return;
        }

        final UploadItem item = mUploadFileList.get(mUploadIndex);
        // Skipping succeeded items is what limits a re-upload to the items that failed before.
        if (item.hasUploadSuccess) {
            mUploadIndex++;
            executeTask();
            return;
        }

        item.task.execute2(new UploadCallback() {
            @Override
            public void onSuccess(Object result) {
                String resultUrl = (String)result;
                handleSuccess(resultUrl);
            }

            @Override
            public void onError(Object errorMes) {
                String errorMessage = (String)errorMes;
                handleFailure(errorMessage);
            }

            public void handleSuccess(String resultUrl) {
                // Reads the item through mUploadIndex, which must not have moved since this task
                // started; that holds because the next task starts only from this callback.
                UploadItem current = mUploadFileList.get(mUploadIndex);
                current.hasUploadSuccess = true;
                current.result = resultUrl;
                mUploadIndex++;
                executeTask();
            }

            // A failed item keeps hasUploadSuccess false, so uploadPicComplete reports it and the
            // next reUploadFile retries it.
            public void handleFailure(String errorMes) {
                mUploadIndex++;
                executeTask();
            }
        }, item.params);
    }

    /**
     * 图片上传完成后的回调函数
     */
    private void uploadPicComplete() {
        dismissProgressDialog();

        List<T> uploadFailList = new ArrayList<>();
        for (T item : mUploadFileList) {
            if (!item.hasUploadSuccess) {
                uploadFailList.add(item);
            }
        }

        if (uploadFailList.isEmpty()) {
            onSuccess(mUploadFileList);
        } else {
            onError(uploadFailList);
        }

        mIsUploading = false;
    }

    private void dismissProgressDialog() {
        DialogUtils.dismissDialog(mDialog);
    }

    public void reUploadFile() {
        // Calls made while a pass is running are ignored; mIsUploading is cleared only at the end
        // of a pass.
        if (mIsUploading) {
            return;
        }
        mUploadIndex = 0;
        showProgressDialog(mActivity);
        executeTask();
    }

    protected void showProgressDialog(Activity activity) {
        mDialog = DialogUtils.showDialog(activity, getProgressDialogMsg(), false);
    }

    protected String getProgressDialogMsg() {
        return mActivity.getString(ResourceIds.StringIds.ac_file_uploading);
    }
}
