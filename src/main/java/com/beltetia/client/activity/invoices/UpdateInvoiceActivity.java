/*
 * Reuses the invoice editing form to change an existing invoice. After the base setup, the id is
 * read from the intent, the save and submit buttons and the plate and mobile fields are disabled,
 * and AdminOrderDetailTask fetches the detail. fillForm copies the detail into the form,
 * re-enables the two buttons, adds the stored photos and requests the handling cost. A removed
 * photo with a local file is dropped from the pending uploads, and one without a file is deleted
 * on the server first. Save and submit go through the base class with the id added.
 */
package com.beltetia.client.activity.invoices;

import android.widget.Toast;

import com.solnorix.httptask.task.HttpTask;
import com.solnorix.utils.DateFormatUtils;
import com.beltetia.client.R;
import com.beltetia.client.bean.invoices.InvoiceDetail;
import com.beltetia.client.bean.invoices.PhotoInfo;
import com.beltetia.client.task.order.AdminOrderDelPhotoTask;
import com.beltetia.client.task.order.AdminOrderDetailTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UpdateInvoiceActivity extends EditInvoiceActivity {

    /**
     * Invoice id from the "id" extra, or -1 when absent. It is sent as "id" for the detail request
     * and for save or submit, and as "orderId" when deleting a photo.
     */
    private long invoiceId2;
    /**
     * Null until the detail request succeeds. fillForm and loadPhotos read it, so they must run
     * only after it is set.
     */
    private InvoiceDetail invoiceDetail;

    @Override
    protected void setListeners() {
        super.setListeners();
    }

    @Override
    protected void initViews() {
        // Driver mobile takes no focus on this screen, and the field is disabled when loading
        // starts, so the loaded number cannot be edited.
        mEtDriverMobile.setFocusable(false);
        mEtDriverMobile.setFocusableInTouchMode(false);
        super.initViews();
    }

    /**
     * The detail load starts from this hook after the base button setup. Save and submit stay
     * disabled until fillForm, so a half-filled form cannot be sent. Plate number and driver
     * mobile are never re-enabled.
     */
    @Override
    protected void addAddPhotoButton() {
        super.addAddPhotoButton();
        invoiceId2 = getIntent().getLongExtra("id", -1);
        mBtnSubmit.setEnabled(false);
        mBtnSave.setEnabled(false);
        mEtPlateNumber.setEnabled(false);
        mEtDriverMobile.setEnabled(false);
        loadInvoiceDetail();
    }

    private void loadInvoiceDetail() {
        Map<String, Object> param = new HashMap<>();
        param.put("id", invoiceId2);
        new AdminOrderDetailTask(this) {
            @Override
            protected void onSucceed(InvoiceDetail result) {
                onDetailLoaded(result);
            }

            // A separate helper so that the task's own success handling runs via super before the
            // detail is stored and the form is filled.
            protected void onDetailLoaded(InvoiceDetail result) {
                super.onSucceed(result);
                invoiceDetail = result;
                fillForm();
            }
        }.execute(new HttpTask(param));
    }

    private void fillForm() {
        mBtnSave.setEnabled(true);
        mBtnSubmit.setEnabled(true);
        mEtPlateNumber.setText(invoiceDetail.getPlateNumber());
        mEtDriverName.setText(invoiceDetail.getDriverName());
        mEtDriverMobile.setText(invoiceDetail.getDriverPhone());
        mEtConsignCompany.setText(invoiceDetail.getConsignorName());
        mEtConsignorMobile.setText(invoiceDetail.getConsignorPhone());
        mRsDeparture.setPid(invoiceDetail.getDepartureProvinceId());
        mRsDeparture.setCid(invoiceDetail.getDepartureCityId());
        mRsDeparture.setCntid(invoiceDetail.getDepartureAreaId());
        mRsDestination.setCntid(invoiceDetail.getDestinationAreaId());
        mRsDestination.setCid(invoiceDetail.getDestinationCityId());
        mRsDestination.setPid(invoiceDetail.getDestinationProvinceId());
        mTvTimeReceipt.setText(DateFormatUtils.format(invoiceDetail.getReceiveDate(),
                "yyyy-MM-dd"));
        mEtInvoiceNum.setText(invoiceDetail.getReceiptRealNo());
        // A null expected freight is shown as "0".
        mEtInvoiceMoney.setText(
                invoiceDetail.getExpectFreight() == null ? "0" : String.valueOf(
                        invoiceDetail.getExpectFreight()));
        mEtRemarks.setText(invoiceDetail.getSubmitRemark());

        // Only the STANDARD and EXPRESS cases are handled. Each one checks its radio button, sets
        // the base class's settleType and sets handCostLoaded to true.
        InvoiceDetail.SettleType settleType = InvoiceDetail.SettleType.getTypeByCode(invoiceDetail.getSettleType());
        switch (settleType) {
            case STANDARD:
                mRbStandardStatement.setChecked(true);
                super.settleType = InvoiceDetail.SettleType.STANDARD;
                handCostLoaded = true;
                break;
            case EXPRESS:
                super.settleType = InvoiceDetail.SettleType.EXPRESS;
                mRbExpressStatement.setChecked(true);
                handCostLoaded = true;
                break;
        }

        // Stored photos are added with a null file path; removePhoto later uses that null to
        // choose server deletion.
        loadPhotos();

        // The handling cost is requested with the chosen settle type and the freight as a string.
        // Null becomes "0", and a freight of 1500.00 is sent as "1500.00" by toEngineeringString.
        fetchHandCost(super.settleType, invoiceDetail.getExpectFreight() == null ? "0"
                : invoiceDetail.getExpectFreight().toEngineeringString());
    }

    private void loadPhotos() {
        for (PhotoInfo photo : invoiceDetail.getPhotos()) {
            addPhoto(photo, null);
        }
    }

    @Override
    protected void removePhoto(final PhotoInfo photo, final int position, String file) {
        if (file != null) {
            // The iterator allows removal while looping, and every File with a matching absolute
            // path is removed, not just the first.
            Iterator<File> iterator = pictureFiles.iterator();
            while (iterator.hasNext()){
                File f = iterator.next();
                if (f.getAbsolutePath().equals( file)) {
                    iterator.remove();
                }
            }
            // A locally picked photo was never uploaded, so removing its view and pending file
            // needs no request.
            removePhotoAt(position);
        } else {
            deletePhotoOnServer(photo, position);
        }
    }

    /**
     * Deletes a stored photo by photo id and order id. The view at position is removed only after
     * the request succeeds. On error the photo stays in the form.
     */
    private void deletePhotoOnServer(final PhotoInfo photo, final int position) {
        Map<String, Object> param = new HashMap<>();
        param.put("id", photo.getId());
        param.put("orderId", invoiceId2);
        new AdminOrderDelPhotoTask(this) {
            @Override
            protected void onSucceed(Void result) {
                onPhotoDeleted(result);
            }

            // Runs the base success handling via super before removing the view at the captured
            // position.
            protected void onPhotoDeleted(Void result) {
                super.onSucceed(result);
                removePhotoAt(position);
            }

            @Override
            protected void onError() {
                super.onError();
            }
        }.execute(new HttpTask(param));
    }

    @Override
    protected Map<String, Object> constructParam() {
        // The base parameters gain this invoice's id, so save and submit target the existing
        // invoice.
        Map<String, Object> param = super.constructParam();
        param.put("id", invoiceId2);
        return param;
    }

    @Override
    protected boolean verify() {
        // If the picture layout has fewer than two children, this shows the input_invoice_picture
        // toast and returns false before any base check runs.
        if (mLlInvoicePicture.getChildCount() < 2) {
            Toast.makeText(UpdateInvoiceActivity.this, R.string.input_invoice_picture,
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        return super.verify();
    }

    @Override
    protected void uploadInvoicePictures(long invoiceId) {
        // Only files picked during this edit are uploaded, one parameter map per file, each with
        // the invoice id. Two new files produce two maps passed to uploadPictures with true.
        if (pictureFiles.size() > 0) {
            List<Map<String, Object>> params = new ArrayList<>();
            for (File file : pictureFiles) {
                Map<String, Object> param = new HashMap<>();
                param.put("id", invoiceId);
                param.put("files", file);
                params.add(param);
            }
            uploadPictures(params, true);
        } else if (!saveDraft) {
            submitInvoiceOrder();
        } else
            goToInvoiceList();

    }
}
