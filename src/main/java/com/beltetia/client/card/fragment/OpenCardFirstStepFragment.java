/*
 * Runs the first open-card step: the user enters a phone number, requests an SMS code and submits
 * the code. Sending disables the code button and starts a 60 second countdown that the error
 * callbacks and onStop undo. On submit the phone is checked locally, the code is checked by
 * ValidateSmsTask, and on success loadRoleInfo looks up members by mobile; with no usable match it
 * advances, with one it copies that member into the activity's state, and with several it shows a
 * role picker. initViews must run first, since it sets the activity and the bound views every
 * later step uses.
 */
package com.beltetia.client.card.fragment;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnorix.admin.commons.g.StringUtils;
import com.solnorix.track.Tracker;
import com.solnorix.dialog.CommonDialog;
import com.solnorix.httptask.exception.ErrorCode;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.httptask.task.TaskResult;
import com.solnorix.utils.LogUtil;
import com.solnorix.utils.collections.CollectionUtils;
import com.solnorix.widget.toast.ToastHelper;
import com.beltetia.client.R;
import com.beltetia.client.card.activity.OpenCardActivity;
import com.beltetia.client.card.bean.HcbMember;
import com.beltetia.client.card.constants.UserRole;
import com.beltetia.client.card.task.SearchParkUsersTask;
import com.beltetia.client.card.task.ValidateSmsTask;
import com.beltetia.client.task.park.SmsCodeTask;
import com.beltetia.client.util2.RegexUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OpenCardFirstStepFragment extends AbsOpenCardFragment {
    @Bind(R.id.open_institutions)
    TextView mOpenInstitutionsTextView;
    @Bind(R.id.phone_number)
    EditText mPhoneNumberEditText;
    @Bind(R.id.verification_code_edit)
    EditText mVerificationCodeEdit;
    @Bind(R.id.verification_code_button)
    Button mVerificationCodeButton;

    /**
     * Host activity, cast in initViews and null before it; its getState() object is the shared
     * state this fragment fills before goNextStep.
     */
    private OpenCardActivity activity;
    //验证码倒计时
    private final CountDownTimer countDownTimer = new CountDownTimer(60000L, 1000L) {

        // Fires about every second for 60 seconds; with 59000 ms left the button shows "59"
        // followed by the countdown suffix.
        public void onTick(long millisUntilFinished) {
            mVerificationCodeButton.setText(StringUtils.concat(String.valueOf(millisUntilFinished / 1000L), getString(R.string.countdown_time)));
        }

        // Runs on natural expiry and from onStop, restoring the button so a new code can be
        // requested.
        public void onFinish() {
            mVerificationCodeButton.setEnabled(true);
            mVerificationCodeButton.setText(getString(R.string.verification_code));
        }
    };


    @Override
    public int getLayoutResId() {
        return R.layout.card_open_first_step_fragment;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops callbacks from touching the button after the view stops. cancel does not call
        // onFinish, so the button is re-enabled here by calling it directly.
        countDownTimer.cancel();
        countDownTimer.onFinish();
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // Throws ClassCastException unless the host is OpenCardActivity; it must precede submit
        // and click handling, which rely on this field.
        activity = (OpenCardActivity) getActivity();
        // Fields are null until this bind, so it must come before the setText below.
        ButterKnife.bind(this, view);
        mOpenInstitutionsTextView.setText(R.string.hcb);
        //发送统计
        Tracker.getInstance().trackEvent("create", "open_card_first_setup");
    }


    @Override
    public void submit() {
        OpenCardActivity currentActivity = activity;
        // Advancing is asynchronous: verifyAndProceed only starts the SMS check, and goNextStep is
        // reached later from task callbacks.
        verifyAndProceed();
    }

    @OnClick(R.id.verification_code_button)
    public void onVerificationButtonClick() {
        sendVerificationCode(mPhoneNumberEditText, mVerificationCodeButton);
    }

    private void verifyAndProceed() {

        final String code = mVerificationCodeEdit.getText().toString();
        //保存电话号码
        activity.getState().name = mPhoneNumberEditText.getText().toString();
        // validatePhone returns true on error, so this block runs only for a non-empty,
        // well-formed mobile number.
        if (!validatePhone(mPhoneNumberEditText, mPhoneNumberEditText.getText().toString())) {
            //判断验证码是否可用
            if (TextUtils.isEmpty(code)) {
                ToastHelper.getInstance().makeText(R.string.verification_code_null).show();
            } else {
                HashMap<String, Object> param = new HashMap<String, Object>();
                param.put("phoneNum", mPhoneNumberEditText.getText().toString());
                param.put("code", mVerificationCodeEdit.getText().toString());
                // The member lookup runs only from onSucceed, so nothing in this fragment advances
                // when validation fails.
                new ValidateSmsTask(activity) {
                    @Override
                    protected void onSucceed(Void result) {
                        super.onSucceed(result);
                        loadRoleInfo(mPhoneNumberEditText.getText().toString());
                    }
                }.execute(new HttpTask(param));
            }
        }
    }


    private void sendVerificationCode(EditText phoneNumber, final Button sendButton) {
        final String phoneString = phoneNumber.getText().toString();

        // Same inverted result as in verifyAndProceed: an invalid number only gets an error shown
        // on the field and nothing is sent.
        if (!validatePhone(phoneNumber, phoneString)) {
            // Disabled before the request so it cannot be re-sent; the error callbacks below
            // re-enable it and reset its label.
            sendButton.setEnabled(false);
            final HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("phoneNum", phoneString);

            new SmsCodeTask(getActivity()) {
                @Override
                protected void onResultReady(TaskResult<Void> result) {
                    super.onResultReady(result);
                    Toast.makeText(OpenCardFirstStepFragment.this.activity, R.string.send_verification_success, Toast.LENGTH_SHORT).show();
                }

                // Both error overloads undo the countdown the same way: enable the button, stop
                // the timer and restore the label by hand, since cancel does not run onFinish.
                @Override
                protected void onError() {
                    super.onError();
                    sendButton.setEnabled(true);
                    countDownTimer.cancel();
                    mVerificationCodeButton.setText(OpenCardFirstStepFragment.this.getString(R.string.verification_code));
                }

                @Override
                protected void onError(ErrorCode errorCode) {
                    super.onError(errorCode);
                    sendButton.setEnabled(true);
                    countDownTimer.cancel();
                    mVerificationCodeButton.setText(OpenCardFirstStepFragment.this.getString(R.string.verification_code));
                }
            }.executeWithParams(params);
            // The countdown starts right after the request is queued, not when it succeeds; the
            // error callbacks stop it again.
            countDownTimer.start();
            mVerificationCodeButton.setEnabled(false);
        }
    }

    private boolean validatePhone(EditText phoneNumber, String phoneString) {
        boolean errorExist = false;
        // Half-width conversion affects only this check; callers still send the field's
        // unconverted text.
        phoneString = RegexUtils.toHalfWidth(phoneString);
        // Returns true when an error was found, after setting the field's error text and focusing
        // it; false means the number is usable.
        if (TextUtils.isEmpty(phoneString)) {
            errorExist = true;
            phoneNumber.setError(getString(R.string.phone_empty));
            phoneNumber.requestFocus();
        } else if (!RegexUtils.isMobile(phoneString)) {
            errorExist = true;
            phoneNumber.setError(getString(R.string.phone_failed));
            phoneNumber.requestFocus();
        }
        return errorExist;
    }

    /**
     * get roleinfo with the phone
     *
     * @param phoneNum
     */
    private void loadRoleInfo(final String phoneNum) {
        Tracker.getInstance().trackEvent("create", "create_get_role_info");
        final HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", phoneNum);
        new SearchParkUsersTask(activity) {
            @Override
            protected void onSucceed(List<HcbMember> result) {
                handleUsers(result);
            }

            protected void handleUsers(List<HcbMember> memberList) {
                // onSucceed does not call super itself, so the superclass success handling runs
                // here.
                super.onSucceed(memberList);
                final boolean userInfoEmpty = CollectionUtils.isEmpty(memberList);
                //查询user
                if (userInfoEmpty) {
                    //查询结果如果为空
                    OpenCardFirstStepFragment.this.activity.goNextStep();
                } else {
                    //结果不为空，遍历所有用户的角色，如果用户拥有角色就显示该角色
                    final List<String> roleNameList = new ArrayList<String>();
                    final List<HcbMember> searchParkUsers = new ArrayList<HcbMember>();
                    final List<Integer> roleList = new ArrayList<Integer>();
                    // Builds three lists kept in step by index: display name, card user type and
                    // member. showRoleDialog relies on this alignment, using one spinner position
                    // for all three.
                    for (HcbMember hcbMember : memberList) {
                        final UserRole role = UserRole.getUserRole(hcbMember.userType);
                        // Drops members whose type falls back to OTHER: type 99 maps to OTHER with
                        // role -1 and is skipped, while type 5 maps to DRIVER and is kept with
                        // card user type 2.
                        if (hcbMember.userType == role.getRole()) {
                            roleNameList.add(role.getRoleName());
                            roleList.add(UserRole.getUserRole(hcbMember.userType).getUserRole());
                            searchParkUsers.add(hcbMember);
                        }
                    }
                    // Members exist but none has a known role, so the flow advances with no member
                    // data copied.
                    if (roleNameList.isEmpty()) {
                        OpenCardFirstStepFragment.this.activity.goNextStep();
                    } else if (searchParkUsers.size() == 1) {
                        // Exactly one match: its card user type goes into state.userType, its
                        // details are copied, and the flow advances without a dialog.
                        int roleIndex = 0;
                        final Integer[] roleArray = roleList.toArray(new Integer[roleList.size()]);
                        final int roleId = roleArray[roleIndex];
                        OpenCardFirstStepFragment.this.activity.getState().userType = roleId;
                        OpenCardFirstStepFragment.this.fillMemberInfo(searchParkUsers.get(0));
                        OpenCardFirstStepFragment.this.activity.goNextStep();
                    } else {
                        showRoleDialog(searchParkUsers, roleNameList, roleList);
                    }
                }
                // Tracked after every successful search, whichever branch ran.
                Tracker.getInstance().trackEvent("create", "create_get_role_info_succ");
            }
        }.execute(new HttpTask(params));
        // Stops the countdown as soon as the search is queued, without waiting for its result.
        countDownTimer.cancel();
    }

    private void showRoleDialog(final List<HcbMember> searchParkUserList
            , List<String> roleNameList, final List<Integer> roleList) {
        // Non-cancelable, so the only way out is the OK button, which always advances.
        final CommonDialog roleDialog =
                new CommonDialog(activity, R.style.Dialog_Style);
        final View contentView =
                View.inflate(activity, R.layout.card_open_select_role_layout, null);
        final Spinner spinner = (Spinner) contentView.findViewById(R.id.user_type_spinner);
        spinner.setAdapter(new ArrayAdapter<String>(activity, R.layout.card_simple_spinner_text, roleNameList) {
            @Override
            public int getCount() {
                return super.getCount();
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                final String itemText = getItem(position);
                if (convertView == null) {
                    convertView = View.inflate(activity, R.layout.simple_spinner_text, null);
                    TextView textView = (TextView) convertView.findViewById(R.id.text1);
                    if (itemText != null) {
                        textView.setText(itemText);
                    }
                    convertView.setTag(textView);
                } else {
                    final TextView textView = (TextView) convertView.getTag();
                    textView.setText(itemText);
                }
                return convertView;
            }
        });
        // Android reports the initial selection once the spinner is laid out, so position 0
        // normally fills the state before the user picks anything; each later pick overwrites it.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                final Integer[] roleArray = roleList.toArray(new Integer[roleList.size()]);
                // position indexes roleList and searchParkUserList alike, which holds only because
                // loadRoleInfo filled them in step.
                final int roleId = roleArray[position];
                activity.getState().userType = roleId;
                OpenCardFirstStepFragment.this.fillMemberInfo(searchParkUserList.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                LogUtil.logDebug("onNothingSelected");
            }
        });
        final Button nextButton = (Button) contentView.findViewById(R.id.role_select_ok);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Advances with whatever member the last selection copied into the state.
                roleDialog.dismiss();
                activity.goNextStep();
            }
        });
        roleDialog.setCancelable(false);
        roleDialog.setCustomView(contentView);
        roleDialog.show();
    }

    /**
     * fill memberinfo to activity state
     *
     * @param searchParkUser HcbMember
     */
    private void fillMemberInfo(HcbMember searchParkUser) {
        // Copies the member's fields into the state object's fields in the pairing shown below,
        // overwriting values from any earlier selection.
        final OpenCardActivity.OpenCardState state = activity.getState();
        state.startTime = searchParkUser.userId;
        state.phone = searchParkUser.realName;
        state.idNumber = searchParkUser.idCardNo;
        state.address = searchParkUser.vehiclePlateNum;
        // A length of 0 or anything up to 0.01 leaves licenseNo untouched, so a missing length
        // does not overwrite an earlier value; 12.5 becomes "12.5".
        if (searchParkUser.vehicleLength > 0.01f) {
            state.licenseNo = String.valueOf(searchParkUser.vehicleLength);
        }
        state.vehicleType = searchParkUser.userType;
        state.companyName = searchParkUser.address;
        state.lineType = searchParkUser.provinceId;
        state.routeType = searchParkUser.cityId;
        state.level = searchParkUser.countyId;
        state.plateNumber = searchParkUser.companyName;

    }
}
