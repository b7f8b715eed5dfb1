/*
 * Second step of opening a card: collects the holder's real name, ID number, user type and domain,
 * checks them, looks up existing cards and then moves to the next step. initViews builds both
 * spinners and restores earlier input from the activity's shared OpenCardState, which the spinner
 * listeners update as the user picks. submit starts a chain of calls: type check, field
 * validation, LocalUserIcCheckTask, FindCardsByCertificateTask, an optional dialog about existing
 * cards, and saveAndProceed, which stores the fields and calls goNextStep. Each task starts the
 * next step only from its result callback.
 */
package com.beltetia.client.card.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalvonix.enterprise.business.cardrule.predefined.UserType;
import com.solnorix.track.Tracker;
import com.solnorix.dialog.CommonDialog;
import com.solnorix.dialog.MessageDialog;
import com.solnorix.dialog.listener.DialogClickListener;
import com.solnorix.dialog.model.DialogLevel;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.httptask.task.TaskResult;
import com.solnorix.utils.LogUtil;
import com.solnorix.utils.collections.CollectionUtils;
import com.solnorix.validation.form.annotations.NotEmpty;
import com.solnorix.widget.toast.ToastHelper;
import com.beltetia.client.R;
import com.beltetia.client.card.activity.OpenCardActivity;
import com.beltetia.client.card.bean.RemoteCardInfo;
import com.beltetia.client.card.task.FindCardsByCertificateTask;
import com.beltetia.client.domain.Domain;
import com.beltetia.client.task2.LocalUserIcCheckTask;
import com.beltetia.client.util2.IdCardUtils;
import com.beltetia.client.util2.RegexUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 开卡第二步：填写用户名 */
public class OpenCardSecondStepFragment extends AbsOpenCardFragment {

    @NotEmpty(order = 1, messageId = R.string.card_user_name_empty)
    @Bind(R.id.user_name_edit) EditText mUserNameEditText;
    @NotEmpty(order = 2, messageId = R.string.card_user_identity_card_hint)
    @Bind(R.id.user_identity_card_edit) EditText mUserIdentityEditText;
    @Bind(R.id.user_type_text) TextView mUserTypeTextView;
    @Bind(R.id.user_type_spinner) Spinner mUserTypeSpinner;
    @Bind(R.id.domain_spinner) Spinner mDomainSpinner;
    @Bind(R.id.domain_text) TextView mDomainTextView;
    /**
     * Host activity, cast once in initViews; its getState() object holds every choice made on this
     * screen.
     */
    private OpenCardActivity activity;
    /**
     * ID number taken in the last verifyIdentity call, kept so that queryRemoteCards sends the
     * same value that passed validation.
     */
    private String icNumber = "";

    @Override
    public int getLayoutResId() {
        return R.layout.card_open_second_step_fragment;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        this.activity = (OpenCardActivity) getActivity();
        // Fills the @Bind fields, so no view field may be used before this call.
        ButterKnife.bind(this, view);
        final List<String> userTypes = UserType.getNameList();
        //设置spinner选项
        userTypes.add(getString(R.string.card_user_type_empty));
        final ArrayAdapter<String> userTypeAdapter =
                new ArrayAdapter<String>(activity, R.layout.simple_spinner_text, userTypes) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        // Only the collapsed view treats the placeholder specially: its text is
                        // cleared and shown as a hint, while the dropdown lists it as a normal
                        // row.
                        final TextView textView = (TextView) super.getView(position, convertView, parent);
                        if (position == getCount() - 1) {
                            textView.setText("");
                            textView.setHint(getString(R.string.card_user_type_empty));
                        }
                        return textView;
                    }

                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        final String item = getItem(position);
                        // Dropdown rows reuse convertView and keep their TextView in the tag, so
                        // reused rows skip findViewById. A new row whose item is null keeps empty
                        // text.
                        if (convertView == null) {
                            convertView = View.inflate(activity, R.layout.simple_spinner_text, null);
                            TextView textView = (TextView) convertView.findViewById(R.id.text1);
                            if (item != null) {
                                textView.setText(getItem(position));
                            }
                            convertView.setTag(textView);
                        } else {
                            final TextView textView = (TextView) convertView.getTag();
                            textView.setText(item);
                        }
                        return convertView;
                    }

                    @Override
                    public int getCount() {
                        return super.getCount();
                    }
                };
        mUserTypeSpinner.setAdapter(userTypeAdapter);
        // With four type names, count is 5 and the placeholder sits at index 4. If savedType
        // equals getTypes()[2], the loop selects 2; otherwise 4 stays.
        final int count = userTypeAdapter.getCount();
        // A type saved in state is selected again; otherwise starting on the placeholder means
        // the user must actively pick a type.
        int selection = count - 1;
        final int savedType = activity.getState().userType;
        for (int i = 0; i < count - 1; i++) {
            if (UserType.getTypes()[i] == savedType) {
                selection = i;
                break;
            }
        }
        mUserTypeSpinner.setSelection(selection);
        mUserTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A real type stores its code and refreshes the domain row. The placeholder stores
                // -1, which isUserTypeSelected rejects, and leaves the domain row as it was.
                if (position < userTypeAdapter.getCount() - 1) {
                    activity.getState().userType = UserType.getTypes()[position];
                    updateDomainView();
                } else {
                    activity.getState().userType = -1;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                LogUtil.log("onNothingSelected");
            }
        });

        //Spinner for domain.
        final List<Domain> domains = Arrays.asList(Domain.values());
        final ArrayAdapter<Domain> domainAdapter =
                new ArrayAdapter<Domain>(activity, R.layout.simple_spinner_text, domains) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        // ArrayAdapter would show each Domain through toString, so both views
                        // replace the text with getChineseName().
                        final TextView textView = (TextView) super.getView(position, convertView, parent);
                        textView.setText(getItem(position).getChineseName());
                        return textView;
                    }

                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        final Domain item = getItem(position);
                        if (convertView == null) {
                            convertView = View.inflate(activity, R.layout.simple_spinner_text, null);
                            TextView textView = (TextView) convertView.findViewById(R.id.text1);
                            if (item != null) {
                                textView.setText(getItem(position).getChineseName());
                            }
                            convertView.setTag(textView);
                        } else {
                            final TextView textView = (TextView) convertView.getTag();
                            textView.setText(item.getChineseName());
                        }
                        return convertView;
                    }
                };
        mDomainSpinner.setAdapter(domainAdapter);
        mDomainSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the chosen domain's code as state.cardKind. verifyIdentity does not read
                // it and sends the code of Domain.WLQQ.
                activity.getState().cardKind = domainAdapter.getItem(position).getCode();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                LogUtil.log("onNothingSelected");
            }
        });

        // The fields are prefilled only when both saved values are present. saveAndProceed writes
        // the name field into state.phone, so on a return to this step the name field gets its old
        // text back.
        if (!TextUtils.isEmpty(activity.getState().phone) && !TextUtils
                .isEmpty(activity.getState().idNumber)) {
            mUserNameEditText.setText(activity.getState().phone);
            mUserIdentityEditText.setText(activity.getState().idNumber);
        }

        // When state.startTime is above 1, the type cannot be changed here: the spinner is hidden
        // and the type already saved in state is shown as text.
        if (activity.getState().startTime > 1) {
            mUserTypeTextView.setVisibility(View.VISIBLE);
            mUserTypeSpinner.setVisibility(View.GONE);
            mUserTypeTextView.setText(UserType.getName(activity.getState().userType));
        } else {
            mUserTypeTextView.setVisibility(View.GONE);
            mUserTypeSpinner.setVisibility(View.VISIBLE);
        }

        // Called directly so the domain row matches the restored type before any selection event
        // arrives.
        updateDomainView();
        Tracker.getInstance().track("create", "open_card_second_setup");
    }

    @Override
    public void submit() {
        // When no type is chosen nothing more happens, because isUserTypeSelected has already
        // shown its toast.
        if (isUserTypeSelected()) {
            OpenCardActivity openCardActivity = activity;
            verifyIdentity();
        }
    }

    private void updateDomainView() {
        // Only userType 3 gets a selectable domain spinner. Every other type shows the fixed text
        // card_user_domain_wlqq instead.
        if (3 == activity.getState().userType) {
            mDomainSpinner.setVisibility(View.VISIBLE);
            mDomainTextView.setVisibility(View.GONE);
        } else {
            mDomainSpinner.setVisibility(View.GONE);
            mDomainTextView.setVisibility(View.VISIBLE);
            mDomainTextView.setText(R.string.card_user_domain_wlqq);
        }
    }

    private boolean isUserTypeSelected() {
        boolean ret = true;
        // A negative type, such as the -1 stored for the placeholder, fails with a toast. Callers
        // stop when this returns false.
        if (activity.getState().userType < 0) {
            ToastHelper.getInstance().makeToast(R.string.card_please_select_user_type).show();
            ret = false;
        }
        return ret;
    }

    /**
     * check if id is right
     */
    private void verifyIdentity() {
        // The checks run in a fixed order and only the first failure is reported: empty ID, empty
        // name, ID format, then a Chinese-only name. For example, an empty ID together with an
        // empty name shows only need_idcard.
        String realName = mUserNameEditText.getText().toString();
        icNumber = mUserIdentityEditText.getText().toString();
        if (TextUtils.isEmpty(icNumber)) {
            Toast.makeText(activity, R.string.need_idcard, Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(realName)) {
            Toast.makeText(activity, R.string.real_name_null, Toast.LENGTH_LONG).show();
        } else if (!IdCardUtils.isValidIdCard(icNumber)) {
            Toast.makeText(activity, R.string.IDNumError, Toast.LENGTH_LONG)
                    .show();
        } else if (!RegexUtils.isChineseName(realName)) {
            Toast.makeText(activity, R.string.real_name_not_chinese, Toast.LENGTH_LONG)
                    .show();
        } else {
            // The check task receives the name, the ID number and the WLQQ domain code. A true
            // result leads to the card lookup; a false one shows id_card_wrong and the step stays
            // where it is.
            Map<String, Object> action = new HashMap<String, Object>();
            action.put("realName", realName);
            action.put("icNo", icNumber);
            action.put("domainId", Domain.WLQQ.getCode());

            new LocalUserIcCheckTask(activity) {
                @Override
                protected void onResultReady(TaskResult<Boolean> result) {
                    super.onResultReady(result);
                    if (result.getContent()) {
                        queryRemoteCards();
                    } else {
                        Toast.makeText(activity, R.string.id_card_wrong, Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                protected boolean isShowProgressDialog() {
                    return true;
                }
            }.executeWithParams(action);
        }
    }

    private void queryRemoteCards() {
        // Looks up cards already registered for icNumber under the key cardUserIdcard. On success
        // the list goes to handleRemoteCards.
        HashMap<String, Object> param = new HashMap<>();

        param.put("cardUserIdcard", icNumber);

        new FindCardsByCertificateTask(getActivity()) {
            @Override
            protected void onSucceed(List<RemoteCardInfo> o) {
                handleResult((List) o);
            }

            protected void handleResult(List<RemoteCardInfo> cards) {
                // The parent's onSucceed runs first, then the list is handled here.
                super.onSucceed(cards);
                handleRemoteCards(cards);
            }

        }.execute(new HttpTask(param));
    }

    private void handleRemoteCards(List<RemoteCardInfo> cards) {
        // Existing cards matter only when the list is non-empty and userType is not 6. In every
        // other case both text fields are locked and the step proceeds at once.
        if (!CollectionUtils.isEmpty(cards) && 6 !=
                activity.getState().userType) {
            List<RemoteCardInfo> okCards = new ArrayList<>();

            for (RemoteCardInfo card : cards) {
                // Only cards with status 1 or 5 count. For example, statuses [2, 5] leave one
                // card, so the dialog appears; statuses [2, 3] leave none, so the step proceeds.
                if (1 == card.status ||
                        5 == card.status) {
                    okCards.add(card);
                }
            }

            if (okCards.isEmpty()) {
                saveAndProceed();
            } else {
                //提示：用户已有卡，开卡会导致系统中多张卡，是否继续？（撤销 继续）
                MessageDialog dialog = new MessageDialog(getActivity(), R.style.Dialog_Style);
                dialog.setMessage(R.string.card_open_multi_card_tips);
                dialog.setLeftButtonText(R.string.card_open_discard);
                dialog.setLeftButtonTextColor(getResources().getColor(R.color.color_MC2));
                dialog.setRightButtonText(R.string.ok);
                dialog.setRightButtonTextColor(getResources().getColor(R.color.color_AC1));
                // The dialog cannot be dismissed, so the user must choose a button: the left one
                // closes the whole activity and the right one continues.
                dialog.setCancelable(false);
                dialog.setDialogLevel(DialogLevel.ALERT);
                dialog.setMode(8);
                dialog.setDialogClickListener(new DialogClickListener() {
                    @Override
                    public void onLeftBtnClick(CommonDialog dialog, View view) {
                        //撤销
                        activity.finish();
                    }

                    @Override
                    public void onRightBtnClick(CommonDialog dialog, View view) {
                        saveAndProceed();
                    }
                });
                dialog.show();
            }
        } else {
            // The fields are locked before saving, so the stored name and ID match the values that
            // were just checked.
            mUserNameEditText.setEnabled(false);
            mUserIdentityEditText.setEnabled(false);
            saveAndProceed();
        }
    }

    private void saveAndProceed() {
        // The type is checked again because this also runs from the dialog callback. state.phone
        // gets the name field's text and state.idNumber gets the ID, then goNextStep moves to the
        // next step.
        if (isUserTypeSelected()) {
            OpenCardActivity.OpenCardState state = activity.getState();
            state.phone = mUserNameEditText.getText().toString();
            state.idNumber = mUserIdentityEditText.getText().toString();

            activity.goNextStep();
        }
    }
}
