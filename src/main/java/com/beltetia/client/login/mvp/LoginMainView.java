/*
 * Presents a login form with two modes, email plus password and phone plus SMS or voice code,
 * chosen by two tabs with a sliding indicator under them. loginMode records the active tab and
 * decides which presenter method the login button calls, and phone input has its spaces stripped
 * before it reaches the presenter. The get-code button is enabled only when the phone entry has at
 * least 11 characters and no countdown is running. startAuthCodeCountdown records the end time and
 * runs an AuthCodeTimer on that button, and detaching from the window cancels it.
 */
package com.beltetia.client.login.mvp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnorix.admin.commons.d.SafeClickListener;
import com.solnorix.admin.commons.text.ConcatUtils;
import com.solnorix.utils.AppEnvironment;
import com.solnorix.utils.text.StringUtils;
import com.beltetia.client.R;
import com.beltetia.client.mobile.helper.PhoneHelper;
import com.beltetia.client.login.view.ClearButtonFocusListener;
import com.beltetia.client.login.view.ClearButtonVisibilityWatcher;
import com.beltetia.client.login.view.PhoneNumberFormatWatcher;

public class LoginMainView extends BaseLoginView {

    /**
     * These indexes serve both as loginMode values and as indicator positions. Index 0 is the
     * email tab and the default, since loginMode starts at 0 and initView selects hcbStaffTab.
     */
    private static final int OPTION_HCB_INDEX = 0;
    private static final int OPTION_OTHER_INDEX = 1;
    /**
     * Milliseconds; the value is cast to long when the animation uses it.
     */
    private static final float TAB_INDICATOR_ANI_DURATION = 250;

    private EditText emailAccountEdit;
    private EditText emailPasswordEdit;
    private EditText phoneAccountEdit;
    private EditText phonePasswordEdit;
    private ImageView emailAccountClear;
    private ImageView emailPwdClear;

    private ImageView phoneAccountClear;
    private ImageView phonePwdClear;

    private View emailLayout;
    private View authCodeLayout;
    private TextView otherStaffTab;
    private TextView hcbStaffTab;
    private Button loginButton;
    private Button getAuthCodeButton;
    private View indicator;

    private LinearLayout forgotPwdTip;

    private int loginMode;

    AuthCodeTimer authCodeTimer;

    /**
     * Holds the elapsedRealtime at which the current countdown ends, with 0 meaning none is
     * running. elapsedRealtime is not affected by wall-clock changes.
     */
    private long countdownEndTime;


    public LoginMainView(Context context) {
        super(context);
    }

    public LoginMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_login_main, this, true);

        phoneAccountEdit = (EditText) findViewById(R.id.et_account);
        phonePasswordEdit = (EditText) findViewById(R.id.et_password);
        emailAccountEdit = (EditText) findViewById(R.id.et_email_account);
        emailPasswordEdit = (EditText) findViewById(R.id.et_email_password);
        emailLayout = findViewById(R.id.layout_email);
        authCodeLayout = findViewById(R.id.layout_auth_code);
        loginButton = (Button) findViewById(R.id.btn_login_main);
        forgotPwdTip = (LinearLayout) findViewById(R.id.ll_forgot_pwd_tip);
        getAuthCodeButton = (Button) findViewById(R.id.btn_get_auth_code);
        indicator = findViewById(R.id.tv_indicator);
        hcbStaffTab = (TextView) findViewById(R.id.tv_hcb_staff);
        otherStaffTab = (TextView) findViewById(R.id.tv_other_staff);
        emailAccountClear = (ImageView) findViewById(R.id.iv_email_account_clear);
        emailPwdClear = (ImageView) findViewById(R.id.iv_email_pwd_clear);
        phoneAccountClear = (ImageView) findViewById(R.id.iv_phone_account_clear);
        phonePwdClear = (ImageView) findViewById(R.id.iv_phone_pwd_clear);

        // The tag holds the indicator's current offset as a fraction of the parent width.
        // moveIndicator casts it to Float, so it must be set before the first move.
        indicator.setTag(0f);
        hcbStaffTab.setSelected(true);

        showVersion();
        setupListeners();
    }

    private void showVersion() {
        // The text is built from the label, "v" and a fixed version string, and non-production
        // builds append "_" and the environment name.
        String versionText = ConcatUtils.concat(getContext().getString(R.string.label_admin_tip), "v", "4.0.6");
        if (!AppEnvironment.isProduction()) {
            versionText = ConcatUtils.concat(versionText, "_" , AppEnvironment.getEnvironment().name());
        }
        ((TextView) findViewById(R.id.tv_version)).setText(versionText);
    }

    private void setupListeners() {

        loginButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onWLClick(View view) {
                // Only the active mode's fields are read, so anything typed in the other mode's
                // inputs is ignored.
                if (loginMode == OPTION_HCB_INDEX) { // 邮箱登录
                    presenter.loginWithPassword((Activity) getContext(),
                            emailAccountEdit.getText().toString(), emailPasswordEdit
                                    .getText().toString());

                } else if (loginMode == OPTION_OTHER_INDEX) { // 验证码登录
                    // In this mode the phone password field holds the auth code.
                    presenter.loginWithAuthCode((Activity) getContext(), normalizePhone(phoneAccountEdit.getText().toString())
                            , phonePasswordEdit.getText().toString());
                }
            }
        });

        hcbStaffTab.setOnClickListener(new SafeClickListener() {
            @Override
            public void onWLClick(View view) {
                switchToEmailLogin();
            }
        });

        otherStaffTab.setOnClickListener(new SafeClickListener() {
            @Override
            public void onWLClick(View view) {
                switchToPhoneLogin();
            }
        });

        getAuthCodeButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onWLClick(View view) {
                presenter.sendAuthCode((Activity) getContext(), normalizePhone(phoneAccountEdit
                        .getText().toString()));
            }
        });

        // Watchers fire in the order they were added, so the formatting watcher may change the
        // text first. The next watcher strips spaces before it measures the length.
        phoneAccountEdit.addTextChangedListener(new PhoneNumberFormatWatcher(phoneAccountEdit));
        phoneAccountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //ignore
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //ignore
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A 13-character entry with two spaces normalizes to 11 characters and enables the
                // button once elapsedRealtime passes countdownEndTime. While a countdown runs,
                // edits keep the button disabled, so only the timer's onFinish re-enables it.
                boolean enabled = s != null && normalizePhone(s.toString()).length() >= 11
                        && SystemClock.elapsedRealtime() >= countdownEndTime;
                getAuthCodeButton.setEnabled(enabled);
                if (StringUtils.isNotBlank(s.toString())) {
                    phoneAccountClear.setVisibility(VISIBLE);
                } else {
                    phoneAccountClear.setVisibility(GONE);
                }
            }
        });

        phonePasswordEdit.addTextChangedListener(new ClearButtonVisibilityWatcher(phonePwdClear));
        emailAccountEdit.addTextChangedListener(new ClearButtonVisibilityWatcher(emailAccountClear));
        emailPasswordEdit.addTextChangedListener(new ClearButtonVisibilityWatcher(emailPwdClear));

        phoneAccountEdit.setOnFocusChangeListener(new ClearButtonFocusListener(phoneAccountClear, phoneAccountEdit));
        phonePasswordEdit.setOnFocusChangeListener(new ClearButtonFocusListener(phonePwdClear, phonePasswordEdit));
        emailAccountEdit.setOnFocusChangeListener(new ClearButtonFocusListener(emailAccountClear, emailAccountEdit));
        emailPasswordEdit.setOnFocusChangeListener(new ClearButtonFocusListener(emailPwdClear, emailPasswordEdit));

        emailAccountClear.setOnClickListener(new SafeClickListener() {
            @Override
            public void onWLClick(View view) {
                clearEditText(emailAccountEdit);
            }
        });

        emailPwdClear.setOnClickListener(new SafeClickListener() {
            @Override
            public void onWLClick(View view) {
                clearEditText(emailPasswordEdit);
            }
        });

        phoneAccountClear.setOnClickListener(new SafeClickListener() {
            @Override
            public void onWLClick(View view) {
                clearEditText(phoneAccountEdit);
            }
        });

        phonePwdClear.setOnClickListener(new SafeClickListener() {
            @Override
            public void onWLClick(View view) {
                clearEditText(phonePasswordEdit);
            }
        });

        findViewById(R.id.tv_call_server).setOnClickListener(new SafeClickListener() {
            @Override
            public void onWLClick(View view) {
                PhoneHelper.dial((Activity) getContext(), getContext().getString(R.string.label_contact_server));
            }
        });

    }

    private void clearEditText(EditText editText) {
        if (editText != null) {
            editText.setText("");
        }
    }

    /**
     * The activity calls this after a code is sent or a code login fails. In phone mode this field
     * holds the auth code, so the user must type it again.
     */
    public void clearPhonePassword() {
        phonePasswordEdit.setText("");
    }

    private String normalizePhone(String phone) {
        // Blank input becomes "", which the presenter's validatePhone reports as empty. Only
        // spaces are removed, not other separators.
        return StringUtils.isNotBlank(phone) ? phone.replaceAll(" ", "") : "";
    }

    private void resetTabs() {
        hcbStaffTab.setSelected(false);
        otherStaffTab.setSelected(false);
    }

    /**
     * This method is public so the presenter can force email mode, for example when the mobile
     * number is forbidden.
     */
    public void switchToEmailLogin() {
        loginMode = OPTION_HCB_INDEX;
        resetTabs();
        hcbStaffTab.setSelected(true);
        moveIndicator(loginMode);
        emailLayout.setVisibility(VISIBLE);
        forgotPwdTip.setVisibility(VISIBLE);
        authCodeLayout.setVisibility(GONE);
        hcbStaffTab.setTypeface(Typeface.DEFAULT_BOLD);
        otherStaffTab.setTypeface(Typeface.DEFAULT);
    }

    public void switchToPhoneLogin() {
        loginMode = OPTION_OTHER_INDEX;
        resetTabs();
        otherStaffTab.setSelected(true);
        moveIndicator(loginMode);
        emailLayout.setVisibility(GONE);
        forgotPwdTip.setVisibility(GONE);
        authCodeLayout.setVisibility(VISIBLE);
        hcbStaffTab.setTypeface(Typeface.DEFAULT);
        otherStaffTab.setTypeface(Typeface.DEFAULT_BOLD);
    }

    private void moveIndicator(int newOptionIdx) {
        // Index 0 gives 0 and index 1 gives 0.5 of the parent width, so the indicator sits under
        // the left or the right half.
        float moveX = newOptionIdx / 2f;
        float oldMove = (Float) indicator.getTag();

        // The animation runs from the stored previous offset to the new one. fillAfter keeps the
        // indicator drawn at the end point, because a view animation does not change the view's
        // layout position.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
                oldMove, Animation.RELATIVE_TO_PARENT, moveX, Animation.RELATIVE_TO_SELF, 0f, Animation
                .RELATIVE_TO_SELF, 0f);
        animation.setDuration((long) TAB_INDICATOR_ANI_DURATION);
        animation.setFillAfter(true);

        indicator.startAnimation(animation);
        indicator.setTag(moveX);
    }

    public void startAuthCodeCountdown() {
        if (getAuthCodeButton != null) {
            // Any running timer is cancelled first so that two timers never update the same
            // button.
            cancelCountdown();
            // The end time is recorded so the phone watcher keeps the button disabled for 60 s
            // even if the phone text changes.
            countdownEndTime = SystemClock.elapsedRealtime() + 60 * 1000;
            authCodeTimer = new AuthCodeTimer(60 * 1000, 1000, getAuthCodeButton);
            authCodeTimer.startCountdown();
        }
    }

    private void cancelCountdown() {
        if (authCodeTimer != null) {
            authCodeTimer.cancel();
        }
        countdownEndTime = 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a running timer once the view leaves the window and resets the end time to 0.
        cancelCountdown();
    }

}
