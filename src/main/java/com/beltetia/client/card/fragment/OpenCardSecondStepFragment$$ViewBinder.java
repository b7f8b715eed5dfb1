/*
 * Connects the second open-card step's views to the fragment. bind looks up six views by resource
 * id in the source and stores each one on the target, cast to its field's type. unbind clears the
 * same six fields, and bind must run before the fragment uses any of them.
 */
package com.beltetia.client.card.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltetia.client.R;

public class OpenCardSecondStepFragment$$ViewBinder<T extends OpenCardSecondStepFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.user_name_edit, "field 'mUserNameEditText'");
        target.mUserNameEditText = finder.castView(view, R.id.user_name_edit, "field 'mUserNameEditText'");
        view = finder.findRequiredView(source, R.id.user_identity_card_edit, "field 'mUserIdentityEditText'");
        target.mUserIdentityEditText = finder.castView(view, R.id.user_identity_card_edit, "field 'mUserIdentityEditText'");
        view = finder.findRequiredView(source, R.id.user_type_text, "field 'mUserTypeTextView'");
        target.mUserTypeTextView = finder.castView(view, R.id.user_type_text, "field 'mUserTypeTextView'");
        view = finder.findRequiredView(source, R.id.user_type_spinner, "field 'mUserTypeSpinner'");
        target.mUserTypeSpinner = finder.castView(view, R.id.user_type_spinner, "field 'mUserTypeSpinner'");
        view = finder.findRequiredView(source, R.id.domain_spinner, "field 'mDomainSpinner'");
        target.mDomainSpinner = finder.castView(view, R.id.domain_spinner, "field 'mDomainSpinner'");
        view = finder.findRequiredView(source, R.id.domain_text, "field 'mDomainTextView'");
        target.mDomainTextView = finder.castView(view, R.id.domain_text, "field 'mDomainTextView'");
    }

    @Override
    public void unbind(T target) {
        target.mUserNameEditText = null;
        target.mUserIdentityEditText = null;
        target.mUserTypeTextView = null;
        target.mUserTypeSpinner = null;
        target.mDomainSpinner = null;
        target.mDomainTextView = null;
    }
}
