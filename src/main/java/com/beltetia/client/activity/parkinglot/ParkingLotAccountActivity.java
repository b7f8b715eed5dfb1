/*
 * Shows a form that creates or edits a parking-lot owner account, with the mode chosen by the
 * isModify intent extra. In create mode the user checks the login name, verifies the contact name
 * against the id card number and requests an SMS code before submitting. In edit mode the owner is
 * fetched by the userId extra, the form is filled and the identity fields are locked. Remote check
 * results come back to the handler as message codes 0 to 3, which drive toasts, a dialog and field
 * locking. On submit, verify gates the form, constructParam copies the fields into the shared
 * owner, and the add or update task sends it before the main parking-lot screen is shown.
 */
package com.beltetia.client.activity.parkinglot;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solnorix.httptask.task.HttpTask;
import com.solnorix.httptask.task.TaskResult;
import com.solnorix.picture.PictureHelper;
import com.solnorix.utils.LogUtil;
import com.solnorix.validation.form.annotations.NotEmpty;
import com.beltetia.client.R;
import com.beltetia.client.activity.BaseSubmitActivity;
import com.beltetia.client.bean.UserProfile;
import com.beltetia.client.bean.driver_server.VerifyCodeType;
import com.beltetia.client.bean.parkinglot.ParkingLotOwner;
import com.beltetia.client.domain.Domain;
import com.beltetia.client.task.VerifyCodeTask;
import com.beltetia.client.task.parking.AddParkingOwnerTask;
import com.beltetia.client.task.parking.GetParkingOwnerInfoTask;
import com.beltetia.client.task.parking.UpdateParkingOwnerTask;
import com.beltetia.client.task2.LocalUserIcCheckTask;
import com.beltetia.client.task2.UniquenessCheckTask;
import com.beltetia.client.util2.ActionClickListener;
import com.beltetia.client.util2.IdCardUtils;
import com.beltetia.client.util2.RegexUtils;
import com.beltetia.client.view.RegionSelector;

import java.util.HashMap;
import java.util.Map;

public class ParkingLotAccountActivity extends BaseSubmitActivity {
    //用户名
    @NotEmpty(order = 1, messageId = R.string.userNameNUmNull)
    @Bind(R.id.et_user_name)
    EditText mEtUserName;
    //登录用户名检验按钮
    @Bind(R.id.btn_check_username)
    Button mBtnCheckUserName;

    //联系人
    @NotEmpty(order = 2, messageId = R.string.not_null_contact)
    @Bind(R.id.et_contactor)
    EditText mContactorEditText;
    //电话
    @NotEmpty(order = 3, messageId = R.string.not_null_phone)
    @Bind(R.id.et_phone)
    EditText mPhoneEditText;
    //校验码layout
    @Bind(R.id.ll_code)
    LinearLayout mCodeLayout;
    //校验码
    @Bind(R.id.et_verify_code)
    EditText mVerifyCodeEditText;
    //发送校验码按钮
    @Bind(R.id.btn_VerificationCode)
    Button mVerifyCodeButton;
    //公司名称
    @NotEmpty(order = 4, messageId = R.string.not_null_company)
    @Bind(R.id.et_companyName)
    EditText mCompanyNameEditText;
    //行政区域
    @Bind(R.id.regionSelector)
    RegionSelector mRegionSelector;
    //身份证号
    @NotEmpty(order = 5, messageId = R.string.need_idcard)
    @Bind(R.id.et_idcard)
    EditText mIdCardEditText;
    //身份证校验按钮
    @Bind(R.id.btn_CheckNameAndIdCard)
    Button mCheckNameAndIdButton;
    //详细地址
    @NotEmpty(order = 6, messageId = R.string.detailAddressNull)
    @Bind(R.id.et_address)
    EditText mAddressEditText;
    //提交
    @Bind(R.id.btn_submit)
    Button mSubmitButton;

    /**
     * Holds the owner being created or edited. initTitle sets it for a new account, and
     * loadOwnerInfo sets it only when the fetch returns data. In edit mode it stays null until
     * then, which the submit listener checks.
     */
    private ParkingLotOwner owner;
    //是否为修改
    boolean isModify = false;
    /**
     * The title and back views are not bound by ButterKnife and are looked up in initViews
     * instead.
     */
    private TextView titleView;
    private ImageView backImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parking_lot_account);

        // Binding must come before initViews, bindListeners and initTitle, because all of them use
        // the bound fields. isModify is read before initTitle because it selects the mode.
        ButterKnife.bind(this);
        isModify = getIntent().getBooleanExtra("isModify", false);
        initViews();
        bindListeners();
        initTitle(); // 当isModify==true时，初始化用于修改的界面
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.title);
        backImageView = (ImageView) findViewById(R.id.backImageView);
        backImageView.setVisibility(View.VISIBLE);
    }

    /**
     * Edit mode hides the verification-code row, since verify only asks for a code when adding.
     */
    private void initTitle() {
        if (isModify) { // 修改
            titleView.setText(R.string.parking_account_modify);
            mCodeLayout.setVisibility(View.GONE);
            loadOwnerInfo();
        } else { // 新增
            titleView.setText(R.string.parking_account_new);
            owner = new ParkingLotOwner();
        }
    }

    /**
     * Copies a loaded owner into the form and disables the user name, contact, phone and id card
     * fields. It also hides the name check button, leaving company, address and region editable.
     */
    private void fillForm(ParkingLotOwner owner) {
        mEtUserName.setText(owner.getUserName());
        mEtUserName.setEnabled(false);
        mBtnCheckUserName.setVisibility(View.GONE);
        mContactorEditText.setText(owner.getContactPerson());
        mContactorEditText.setEnabled(false);
        mPhoneEditText.setText(owner.getMobile());
        mPhoneEditText.setEnabled(false);
        mCompanyNameEditText.setText(owner.getCompanyName());
        mIdCardEditText.setText(owner.getIcNo());
        mIdCardEditText.setEnabled(false);
        mAddressEditText.setText(owner.getAddress());
        mRegionSelector.setPid(owner.getpId());
        mRegionSelector.setCid(owner.getcId());
        mRegionSelector.setCntid(owner.getCtId());
    }

    /**
     * The userId extra defaults to -1 when absent. If the task returns no data, the form stays
     * empty and owner stays null, so submit clicks are ignored.
     */
    private void loadOwnerInfo() {
        long userId = getIntent().getLongExtra("userId", -1);
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        new GetParkingOwnerInfoTask(this) {

            @Override
            protected void onResultReady(TaskResult<UserProfile> taskResult) {
                super.onResultReady(taskResult);
                UserProfile data = taskResult.getData();
                if (data != null) {
                    owner = toOwner(data);
                    fillForm(owner);
                }
            }
        }.executeWithParams(params);
    }

    /**
     * Maps the profile's short-named getters onto a new owner, including the user id.
     * constructParam later keeps that id while it overwrites the other fields before an update.
     */
    private ParkingLotOwner toOwner(UserProfile data) {
        ParkingLotOwner owner = new ParkingLotOwner();
        owner.setUserId(data.getUid());
        owner.setContactPerson(data.getCn());
        owner.setMobile(data.getM1());
        owner.setCompanyName(data.getCompanyName());
        owner.setIcNo(data.getIcn());
        owner.setAddress(data.getAddr());
        owner.setpId(data.getPid());
        owner.setcId(data.getCid());
        owner.setCtId(data.getCtid());
        owner.setUserName(data.getRealUn());
        return owner;
    }

    private void bindListeners() {
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                finish();
            }
        });

        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode, submit does nothing until loadOwnerInfo has supplied an owner,
                // because constructParam writes into that object.
                if (isModify && owner == null) {
                    return;
                }
                performSubmit();
            }
        });

        mBtnCheckUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkUserName();
            }
        });

        //点击了验证按钮
        mCheckNameAndIdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order: empty id number, empty name, id format, then whether
                // the name is Chinese. Only when all of them pass does the remote check start. Its
                // Boolean is stored in idCardVerified before message 2 (passed) or 3 (failed) is
                // posted.
                final String idCardSrc = mIdCardEditText.getText().toString();
                final String realName = mContactorEditText.getText().toString();
                if (TextUtils.isEmpty(idCardSrc)) {//身份证号码为空
                    Toast.makeText(ParkingLotAccountActivity.this, R.string.need_idcard, Toast.LENGTH_LONG)
                            .show();
                } else if (TextUtils.isEmpty(realName)) {//真实姓名为空
                    Toast.makeText(ParkingLotAccountActivity.this, R.string.real_name_null, Toast.LENGTH_LONG)
                            .show();
                } else if (!IdCardUtils.isValidIdCard(idCardSrc)) {//身份证号码非法
                    Toast.makeText(ParkingLotAccountActivity.this, R.string.IDNumError, Toast.LENGTH_LONG)
                            .show();
                } else if (!RegexUtils.isChineseName(realName)) {//真实姓名非法
                    Toast.makeText(ParkingLotAccountActivity.this, R.string.real_name_not_chinese,
                            Toast.LENGTH_LONG).show();
                } else {//都合法
                    Map<String, Object> params = new HashMap<>();
                    params.put("realName", realName);
                    params.put("icNo", idCardSrc);
                    params.put("domainId", Domain.WLQQ.getCode());

                    new LocalUserIcCheckTask(ParkingLotAccountActivity.this) {
                        @Override
                        protected void onResultReady(TaskResult<Boolean> result) {
                            super.onResultReady(result);
                            idCardVerified = result.getData();
                            Message msg = new Message();
                            if (result.getData()) {
                                msg.what = 2;
                                handler.sendMessage(msg);
                            } else {
                                msg.what = 3;
                                handler.sendMessage(msg);
                            }
                        }
                    }.executeWithParams(params);
                }
            }
        });

        mVerifyCodeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendVerifyCode(mPhoneEditText);
            }
        });
    }

    /**
     * An empty name only shows a toast. Otherwise the uniqueness task posts message 0 when its
     * result is true, which shows the name-usable toast. It posts 1 when the result is false,
     * which opens the name-exists dialog.
     */
    private void checkUserName() {
        final String userName = mEtUserName.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            Toast.makeText(ParkingLotAccountActivity.this, R.string.input_username, Toast.LENGTH_LONG)
                    .show();
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("username", userName);

            new UniquenessCheckTask(ParkingLotAccountActivity.this) {
                @Override
                protected void onResultReady(TaskResult<Boolean> result) {
                    super.onResultReady(result);
                    Message msg = new Message();
                    if (result.getData()) {
                        msg.what = 0;
                        handler.sendMessage(msg);
                    } else {
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                }
            }.executeWithParams(params);
        }
    }

    /**
     * validateMobile returns true on error, so an empty or malformed number returns here before
     * any countdown. The timer is bound to the send button and started before the request, and it
     * is reset only if the request fails.
     */
    private void sendVerifyCode(EditText mNewMobileEditText) {
        final String mobile = mNewMobileEditText.getText().toString();
        if (validateMobile(mNewMobileEditText, mobile)) {
            return;
        }
        countDownTimer.setButton(mVerifyCodeButton);
        countDownTimer.beginCountdown();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", mobile);
        params.put("type", VerifyCodeType.REG);

        new VerifyCodeTask(this) {
            @Override
            protected void onSucceed(Void data) {
                super.onSucceed(data);
                showToast(R.string.send_verification_success);
            }

            @Override
            protected void onError() {
                super.onError();
                countDownTimer.reset();
            }

        }.execute(new HttpTask(params));
    }

    private boolean validateMobile(EditText mNewMobileEditText, String mobile) {
        // Converts full-width characters to half-width before both checks. The converted string
        // stays local to this method.
        mobile = RegexUtils.toHalfWidth(mobile);
        boolean error = false;

        if (TextUtils.isEmpty(mobile)) {
            mNewMobileEditText.setError(getString(R.string.mobileNumNull));
            mNewMobileEditText.requestFocus();
            error = true;
        } else if (!RegexUtils.isMobile(mobile)) {
            mNewMobileEditText.setError(getString(R.string.mobileNumError));
            mNewMobileEditText.requestFocus();
            error = true;
        }
        return error;
    }

    /**
     * Set by the last remote id check and read only by verify in create mode.
     */
    private boolean idCardVerified;
    @Override
    protected boolean verify() {
        if (!isModify) {
            if (!idCardVerified) {
                Toast.makeText(this, R.string.please_validate, Toast.LENGTH_LONG).show();
                return false;
            }

            String mobile = RegexUtils.toHalfWidth(mPhoneEditText.getText().toString());
            if (!RegexUtils.isMobile(mobile)) {
                mPhoneEditText.setError(getString(R.string.mobileNumError));
                mPhoneEditText.requestFocus();
                return false;
            }
            if (TextUtils.isEmpty(mVerifyCodeEditText.getText().toString())) {
                mVerifyCodeEditText.setError(getString(R.string.input_v_code));
                mVerifyCodeEditText.requestFocus();
                return false;
            }
        }
        // 验证详细地址
        if (mRegionSelector.getCid() < 1000) {
            Toast.makeText(ParkingLotAccountActivity.this, R.string.addressNull, Toast.LENGTH_LONG)
                    .show();
            return false;
        }

        return super.verify();
    }

    //用来异步接受 验证结果 和处理
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ParkingLotAccountActivity.this);
                builder.setTitle(R.string.tips);
                builder.setMessage(getString(R.string.username_exist));
                // The close button finishes the whole activity. The other button only dismisses
                // the dialog so the name can be edited.
                builder.setPositiveButton(R.string.close, new ActionClickListener() {
                    @Override
                    protected void onAction(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                builder.setNegativeButton(getString(R.string.modify_username), new ActionClickListener() {

                    @Override
                    protected void onAction(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog = builder.create();
                // show can throw BadTokenException when the activity's window is no longer valid,
                // for example if the check returns after the screen has closed. In that case the
                // exception is logged and no dialog appears.
                try {
                    alertDialog.show();
                } catch (WindowManager.BadTokenException e) {
                    LogUtil.logVerbose(ParkingLotAccountActivity.class.getSimpleName(), e.toString());
                }
            } else if (msg.what == 0) {
                Toast.makeText(ParkingLotAccountActivity.this, R.string.username_is_userble, Toast.LENGTH_LONG).show();
            } else if (msg.what == 2) {
                // Locks the verified id number, the contact name and the check button, so the
                // values that passed cannot change before submit.
                mIdCardEditText.setEnabled(false);
                mContactorEditText.setEnabled(false);
                mCheckNameAndIdButton.setEnabled(false);
                Toast.makeText(ParkingLotAccountActivity.this, R.string.id_card_right, Toast.LENGTH_LONG).show();

            } else if (msg.what == 3) {
                Toast.makeText(ParkingLotAccountActivity.this, R.string.id_card_wrong, Toast.LENGTH_LONG).show();
            }
        }


    };

    @Override
    protected void onSubmit() {
        super.onSubmit();
        Map<String, Object> params = constructParam();
        if (!isModify) { // 保存
            // New accounts also send the code type by its enum name, the same REG type used when
            // the code was requested.
            params.put("verifyCodeType", VerifyCodeType.REG.name());
            new AddParkingOwnerTask(this) {

                @Override
                protected void onResultReady(TaskResult<String> taskResult) {
                    super.onResultReady(taskResult);
                    showToast(R.string.submit_succeed);
                    // The add task's data is parsed as a decimal user id and stored on the owner
                    // before leaving the screen.
                    owner.setUserId(Long.parseLong(taskResult.getData()));
                    returnToMain();
                }
            }.executeWithParams(params);
        } else { // 更新
            new UpdateParkingOwnerTask(this) {
                @Override
                protected void onResultReady(TaskResult<Void> taskResult) {
                    super.onResultReady(taskResult);
                    showToast(R.string.submit_succeed);
                    returnToMain();
                }
            }.executeWithParams(params);
        }
    }

    public void returnToMain() {
        Intent intent = new Intent(this, ParkingLotMainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing main screen in this task by removing the
        // activities above it, and finish then closes this screen too.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected Map<String, Object> constructParam() {
        owner.setContactPerson(mContactorEditText.getText().toString());
        owner.setMobile(mPhoneEditText.getText().toString());
        owner.setCode(mVerifyCodeEditText.getText().toString());
        owner.setCompanyName(mCompanyNameEditText.getText().toString());
        owner.setpId(mRegionSelector.getPid());
        owner.setcId(mRegionSelector.getCid());
        owner.setCtId(mRegionSelector.getCntid());
        owner.setIcNo(mIdCardEditText.getText().toString());
        owner.setAddress(mAddressEditText.getText().toString());
        owner.setUserName(mEtUserName.getText().toString());
        return ParkingLotOwner.ParamsBuilder.build(owner);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled. Request codes 127, 128 and 129 go to PictureHelper
        // first, and every successful result then reaches the base class. Results that are not OK
        // reach neither.
        if (resultCode == RESULT_OK) {
            // 图片选择相关的请求码
            if (requestCode == 128
                    || requestCode == 127
                    || requestCode == 129) {
                PictureHelper.handleResult(requestCode, resultCode, data);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Shared by every code request: sendVerifyCode attaches it to the send button and starts it,
     * and the request's error callback resets it.
     */
    private final ResendCodeTimer countDownTimer = new ResendCodeTimer(60 * 1000, 1000);

    @Override
    protected void onDestroy() {
        // Resets PictureHelper's state before the base class's destroy handling runs.
        PictureHelper.reset();
        super.onDestroy();
    }
}
