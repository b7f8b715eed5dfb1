/*
 * Edits or deletes an existing collected logistics enterprise, reusing the parent edit screen's
 * form and adding steps for update and delete. The enterprise arrives as the serializable extra
 * "lep" and is held in the inherited enterprise field. Its getSpecialCompanyId() keys the update
 * params, the delete request and the notification sent after a delete. Submitting sends the
 * parent's params plus "id" through SpecialCompanyUpdateTask. The right title button, relabelled
 * as delete, opens a confirmation dialog whose delete button sends the delete request, then closes
 * the screen and reports the id.
 */
package com.beltetia.client.activity.custom_manager;

import android.view.View;

import com.solnorix.dialog.BaseDialog;
import com.solnorix.dialog.PromptDialog;
import com.solnorix.dialog.listener.DialogClickListener;
import com.solnorix.dialog.model.DialogLevel;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.R;
import com.beltetia.client.bean.custom_manager.LogisticsEnterprise;
import com.beltetia.client.enterprice_collect.EnterpriseCollector;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;
import com.beltetia.client.task.logistics.SpecialCompanyUpdateTask;

import java.lang.reflect.Type;
import java.util.HashMap;

public class LogisticsEnterpriseUpdateActivity extends LogisticsEnterpriseEditActivity {

    @Override
    protected void setupView() {
        // The parent's setup runs first, so the right button is relabelled and the photos and form
        // are filled only after the inherited setup is done.
        super.setupView();
        this.mTitleBarWidget.setRightBtnText(this.getResources().getString(R.string.delete));
        this.mTitleBarWidget.setRightBtnTextColor(this.getResources().getColor(R.color.mc2));
        showPhotos();
        fillForm();
    }

    @Override
    public void onRightBtnClick(View view) {
        // The parent's handling runs first, and then the delete confirmation is shown on every
        // right-button click.
        super.onRightBtnClick(view);
        showDeleteDialog();
    }

    private void showDeleteDialog() {
        PromptDialog deleteDialog = new PromptDialog(this, R.style
                .Dialog_Style);
        deleteDialog.setContentText(R.string.dialog_delete_colleted_logistics_enterprise);
        deleteDialog.setContentTextSize(this.getResources().getDimension(R.dimen.view_text_size_8));
        deleteDialog.setLeftBtnText(R.string.cancel);
        deleteDialog.setRightBtnText(R.string.delete);
        deleteDialog.setDialogLevel(DialogLevel.ALERT);
        deleteDialog.setTitleText(R.string.prompt);
        deleteDialog.setDialogListener(new DialogClickListener() {
            @Override
            public void onLeftBtnClick(BaseDialog dialog, View v) {
                // Cancel only dismisses the dialog; nothing is sent.
                dialog.dismiss();
            }

            @Override
            public void onRightBtnClick(final BaseDialog dialog, View v) {
                // The request carries one key, collectId, set to the enterprise's special company
                // id.
                HashMap params = new HashMap(1);
                params.put("collectId", enterprise.getSpecialCompanyId());
                new BaseAppTask(LogisticsEnterpriseUpdateActivity.this) {
                    @Override
                    protected void onSucceed(Object o) {
                        handleResult((Void) o);
                    }

                    @Override
                    public Type getResultType() {
                        return Void.class;
                    }

                    @Override
                    protected HostProvider.HostType getHostType() {
                        return BusinessLine.CRM;
                    }

                    @Override
                    public String getRemoteServiceAPIUrl() {
                        return "/mobile/special-company/delete";
                    }

                    // onSucceed is overridden to call this method, so super.onSucceed here is the
                    // base task's success handling, which runs before the dialog is dismissed and
                    // the screen closes.
                    protected void handleResult(Void aVoid) {
                        super.onSucceed(aVoid);
                        dialog.dismiss();
                        finishAfterDelete();
                    }
                }.execute(new HttpTask(params));
            }
        });
        deleteDialog.show();
    }

    private void finishAfterDelete() {
        // The screen finishes first, and then the listener held by EnterpriseCollector receives
        // the deleted id.
        finish();
        EnterpriseCollector.getInstance().getListener().onIdSelected(enterprise.getSpecialCompanyId());
    }

    @Override
    protected void loadIntentExtras() {
        super.loadIntentExtras();
        // This must run before anything here reads enterprise; if the "lep" extra is absent,
        // getSerializableExtra leaves it null.
        this.enterprise = (LogisticsEnterprise) getIntent().getSerializableExtra("lep");
    }

    @Override
    protected HashMap buildParams() {
        HashMap params = super.buildParams();
        // Adds the record's id to the parent's form params, so the update names this enterprise.
        params.put("id", enterprise.getSpecialCompanyId());
        return params;
    }

    @Override
    protected void onSubmit(HashMap params) {
        super.onSubmit(params);
        new SpecialCompanyUpdateTask(this) {
            @Override
            protected void onSucceed(Void o) {
                handleResult(o);
            }

            // Same pattern as the delete task: the base success handling runs first, then a toast
            // is shown and saveAndUpload is called with the enterprise id.
            protected void handleResult(Void aVoid) {
                super.onSucceed(aVoid);
                LogisticsEnterpriseUpdateActivity.this.showToast(R.string.update_collectd_logistics_success);
                LogisticsEnterpriseUpdateActivity.this.saveAndUpload(enterprise.getSpecialCompanyId());
            }
        }.execute(new HttpTask(params));
    }
}
