/*
 * An upload item for one picture file, handled by a PicUploadTask, that also keeps the file and
 * its parameter key.
 */
package com.beltetia.client.bean;

import com.solnorix.admin.commons.bean.UploadItem;
import com.beltetia.client.task2.PicUploadTask;

import java.io.File;

public class UcUploadFileBean extends UploadItem<PicUploadTask>{

    public File file;
    public String paramKey;

    public UcUploadFileBean(final int type, final long userId, final File file, final String description, final boolean isTemp, final String paramKey) {
        // isTemp chooses between the temporary and the regular parameter builder; both get the
        // same type, userId, file and description, and each item gets its own new PicUploadTask.
        super(isTemp ? PicUploadTask.buildTempUploadParams(type, userId, file, description)
                : PicUploadTask.buildUploadParams(type, userId, file, description) , new PicUploadTask());
        this.file = file;
        this.paramKey = paramKey;
    }

}
