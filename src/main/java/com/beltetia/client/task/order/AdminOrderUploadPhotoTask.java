/*
 * Uploads a mail photo for an admin order to the RCP line with both encryption hooks switched off.
 * The caller passes in its own ProgressDialog, and progressDialog and uploadIndex are public
 * fields open to callers.
 */
package com.beltetia.client.task.order;

import android.app.Activity;
import android.app.ProgressDialog;

import com.solnorix.proxy.host.HostProvider.HostType;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;

/**
 * 费用管理 - 上传邮件图片任务
 *
 */
public class AdminOrderUploadPhotoTask extends BaseAppTask<Void> {
	public ProgressDialog progressDialog;
	public int uploadIndex;

	public AdminOrderUploadPhotoTask(Activity activity,
			ProgressDialog progressDialog) {
		super(activity);
		this.progressDialog = progressDialog;
	}

	@Override
	public Type getResultType() {
		return Void.class;
	}

	@Override
	public boolean isEncrypt() {
		// Both encryption hooks return false for this upload, as in ImageUploadTask.
		return false;
	}

	@Override
	public boolean isNewEncrypt(String s) {
		return false;
	}

	@Override
	protected HostType getHostType() {
		return BusinessLine.RCP;
	}

	@Override
	public String getRemoteServiceAPIUrl() {
		return "/mobile/admin/order/upload-photo";
	}
}
