package com.solnorix.admin.commons.upload;

import android.app.Activity;

import com.solnorix.admin.commons.bean.UploadItem;
import com.solnorix.admin.commons.f.FileUploader;

import java.util.List;

/**
 * Another name of {@link FileUploader}: uploads the items one after another, with a progress
 * dialog, as soon as it is built.
 */
public abstract class MultiUploadTask<T extends UploadItem> extends FileUploader<T> {

    public MultiUploadTask(Activity activity, List<T> fileList) {
        super(activity, fileList);
    }
}
