/*
 * Adds a logistics enterprise: it runs the edit screen's submit, then sends the same info map to
 * the collect task. On success it shows a toast and passes the returned id to saveAndUpload.
 * hasRequiredPhotos here answers with hasAllPhotoFiles.
 */
package com.beltetia.client.activity.custom_manager;

import com.solnorix.httptask.task.HttpTask;
import com.beltetia.client.R;
import com.beltetia.client.task.logistics.SpecialCompanyCollectTask;

import java.util.HashMap;

/**
 * 物流客户添加界面，在物流客户修改界面基础上进行定制开发.
 */
public class LogisticsEnterpriseAddActivity extends LogisticsEnterpriseEditActivity {
  @Override protected void onSubmit(HashMap info) {
    super.onSubmit(info);
    new SpecialCompanyCollectTask(this) {
      @Override protected void onSucceed(Long result) {
        onCollected(result);
      }

      protected void onCollected(Long id) {
        super.onSucceed(id);
        showToast(R.string.collectd_logistics_success);
        saveAndUpload(id);
      }
    }.execute(new HttpTask(info));
  }

  @Override protected boolean hasRequiredPhotos() {
    return hasAllPhotoFiles();
  }

}
