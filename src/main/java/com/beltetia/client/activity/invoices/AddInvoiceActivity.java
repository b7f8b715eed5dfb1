/*
 * Creates a new invoice on top of the shared invoice editor. When the driver mobile field loses
 * focus holding a new, non-empty number, the driver is searched. verify requires at least one
 * picture before running the editor's own checks. After saving, every picked picture is uploaded
 * against the new invoice id, and with no pictures the invoice list opens instead.
 */
package com.beltetia.client.activity.invoices;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.beltetia.client.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Desc:  添加发票
 */
public class AddInvoiceActivity extends EditInvoiceActivity {

    /**
     * Remembers the last number searched, so leaving the field again without changing it does not
     * repeat the lookup.
     */
    private String lastMobile;

    @Override
    protected void setListeners() {
        super.setListeners();
        mEtDriverMobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String mobile = mEtDriverMobile.getText().toString();
                    if (!TextUtils.isEmpty(mobile) && !mobile.equals(lastMobile)) {
                        lastMobile = mobile;
                        searchDriver(mobile);
                    }
                }
            }
        });
    }

    @Override
    protected void addAddPhotoButton() {
        super.addAddPhotoButton();
    }

    @Override
    protected boolean verify() {
        boolean b = false;
        // With no pictures the base checks are skipped and verify returns false.
        if (pictureFiles.isEmpty()) {
            Toast.makeText(this, R.string.input_invoice_picture, Toast.LENGTH_SHORT).show();
        } else {
            b = super.verify();
        }
        return b;
    }

    @Override
    protected void uploadInvoicePictures(long invoiceId) {
        super.uploadInvoicePictures(invoiceId);
        // Builds one map per file, each holding the invoice id and the file, so three pictures
        // become three entries in a single uploadPictures call.
        if (pictureFiles.size() > 0) {
            List<Map<String, Object>> params = new ArrayList<>();
            for (File file : pictureFiles) {
                Map<String, Object> hashMap = new HashMap<>();
                hashMap.put("id", invoiceId);
                hashMap.put("files", file);
                params.add(hashMap);
            }
            uploadPictures(params, true);
        } else {
            goToInvoiceList();
        }
    }
}
