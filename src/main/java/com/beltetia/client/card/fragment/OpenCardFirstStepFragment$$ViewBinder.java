/*
 * Binds the first open-card step's views into the fragment's fields and wires the verification
 * button's click to onVerificationButtonClick. bind must run before the fragment reads those
 * fields, and unbind clears them so the fragment keeps no references to released views.
 */
package com.beltetia.client.card.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltetia.client.R;

public class OpenCardFirstStepFragment$$ViewBinder<T extends OpenCardFirstStepFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is required: a missing id fails at bind time, and the message string names the
    // field in the report.
    view = finder.findRequiredView(source, R.id.open_institutions, "field 'mOpenInstitutionsTextView'");
    target.mOpenInstitutionsTextView = finder.castView(view, R.id.open_institutions, "field 'mOpenInstitutionsTextView'");
    view = finder.findRequiredView(source, R.id.phone_number, "field 'mPhoneNumberEditText'");
    target.mPhoneNumberEditText = finder.castView(view, R.id.phone_number, "field 'mPhoneNumberEditText'");
    view = finder.findRequiredView(source, R.id.verification_code_edit, "field 'mVerificationCodeEdit'");
    target.mVerificationCodeEdit = finder.castView(view, R.id.verification_code_edit, "field 'mVerificationCodeEdit'");
    view = finder.findRequiredView(source, R.id.verification_code_button, "field 'mVerificationCodeButton' and method 'onVerificationButtonClick'");
    target.mVerificationCodeButton = finder.castView(view, R.id.verification_code_button, "field 'mVerificationCodeButton'");
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap does
    // not send two code requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVerificationButtonClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mOpenInstitutionsTextView = null;
    target.mPhoneNumberEditText = null;
    target.mVerificationCodeEdit = null;
    target.mVerificationCodeButton = null;
  }
}
