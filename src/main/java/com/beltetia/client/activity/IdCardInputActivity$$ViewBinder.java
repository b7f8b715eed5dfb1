/*
 * Binds the two EditText fields of IdCardInputActivity to their layout views by id and sets them
 * back to null on unbind; ButterKnife.bind(this) in the activity looks up this binder.
 */
package com.beltetia.client.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.beltetia.client.R;

public class IdCardInputActivity$$ViewBinder<T extends IdCardInputActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field text if the id is missing, so the layout
        // must define both et_real_name and et_member_code.
        view = finder.findRequiredView(source, R.id.et_real_name, "field 'mEtRealName'");
        target.mEtRealName = finder.castView(view, R.id.et_real_name, "field 'mEtRealName'");
        view = finder.findRequiredView(source, R.id.et_member_code, "field 'mEtIdCard'");
        target.mEtIdCard = finder.castView(view, R.id.et_member_code, "field 'mEtIdCard'");
    }

    @Override
    public void unbind(T target) {
        target.mEtRealName = null;
        target.mEtIdCard = null;
    }
}
