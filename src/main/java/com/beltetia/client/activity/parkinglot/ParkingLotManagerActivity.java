/*
 * Form screen that either adds a new parking lot administrator or edits an existing one, chosen by
 * the "isModify" extra. onCreate binds views, sets up the title bar and listeners, then initData
 * either starts an empty ParkingLotManager or loads one from the "data" extra and fills the form
 * from it. The parking lot is picked on ParkingSearchListActivity and comes back through
 * onActivityResult into selectedParking. The class overrides the base class's verify,
 * constructParam and onSubmit to check phone and password, copy the form and selectedParking into
 * parkingLotManager, and run the add or modify task, then return to ParkingLotMainActivity.
 */
package com.beltetia.client.activity.parkinglot;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solnorix.httptask.task.HttpTask;
import com.solnorix.httptask.task.TaskResult;
import com.solnorix.validation.form.annotations.NotEmpty;
import com.beltetia.client.R;
import com.beltetia.client.activity.BaseSubmitActivity;
import com.beltetia.client.bean.parkinglot.ParkingListInfo;
import com.beltetia.client.bean.parkinglot.ParkingLotManager;
import com.beltetia.client.task.parking.AddParkingAdminTask;
import com.beltetia.client.task.parking.ModifyParkingAdminTask;
import com.beltetia.client.util2.RegexUtils;

import java.util.Map;

/**
 * 增加停车场管理员类
 */
public class ParkingLotManagerActivity extends BaseSubmitActivity {

    @NotEmpty(order = 1, messageId = R.string.not_null_parking)
    @Bind(R.id.et_parking_name)
    EditText mParkingNameEditText;

    @NotEmpty(order = 2, messageId = R.string.input_username)
    @Bind(R.id.et_username)
    EditText mUserNameEditText;

    @NotEmpty(order = 3, messageId = R.string.not_null_contact)
    @Bind(R.id.et_contact)
    EditText mContactEditText;

    @NotEmpty(order = 4, messageId = R.string.not_null_phone)
    @Bind(R.id.et_phone)
    EditText mPhoneEditText;

    @Bind(R.id.btn_submit)
    Button mSubmitButton;

    @Bind(R.id.btn_choose)
    Button mChooseParking;

    @Bind(R.id.et_password)
    EditText mPasswordEditText;

    /**
     * Set by fillForm in modify mode or by onParkingSelected after a pick, and reset to null when
     * a disabled lot is picked. constructParam reads its parkingName, id and userId.
     */
    private ParkingListInfo selectedParking;

    /**
     * A fresh object in add mode, or the one passed in the "data" extra in modify mode.
     * constructParam writes the form values onto it, so any value it already holds that the form
     * does not set stays as loaded.
     */
    private ParkingLotManager parkingLotManager;

    /**
     * Read once in onCreate from the "isModify" extra, which defaults to false (add mode). It
     * later decides the initData branch, the password rule in verify and which task onSubmit runs.
     */
    private boolean modifyMode;

    /**
     * Looked up by initTitleBar with findViewById rather than bound by ButterKnife. It stays null
     * until initTitleBar has run.
     */
    private ImageView backImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parking_lot_manager);

        // Must follow setContentView so that the views ButterKnife looks up already exist.
        ButterKnife.bind(this);

        modifyMode = getIntent().getBooleanExtra("isModify", false);

        // initTitleBar has to run before bindListeners, because it assigns backImageView, which
        // bindListeners attaches a click listener to.
        initTitleBar();
        bindListeners();
        initData();
    }

    private void bindListeners() {
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                finish();
            }
        });
        mChooseParking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openParkingSearch();

            }
        });
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performSubmit();
            }
        });
    }

    /**
     * Modify mode hides the password row, locks the username field and prefills the form. Add mode
     * only creates an empty manager, so selectedParking stays null until a lot is picked.
     */
    private void initData() {
        if (!modifyMode) {
            parkingLotManager = new ParkingLotManager();
        } else {
            // Expects the "data" extra to hold a serialized ParkingLotManager. Any other type
            // fails the cast here.
            parkingLotManager = (ParkingLotManager) getIntent().getSerializableExtra("data");
            findViewById(R.id.tr_password).setVisibility(View.GONE);
            mUserNameEditText.setEnabled(false);
            fillForm(parkingLotManager);
        }
    }

    /**
     * Rebuilds a ParkingListInfo from the manager's park id, owner id and name. This lets
     * constructParam send the same lot without the user picking it again.
     */
    private void fillForm(ParkingLotManager parking) {
        mParkingNameEditText.setText(parking.getParkName());
        mContactEditText.setText(parking.getContactPerson());
        mPhoneEditText.setText(parking.getMobile());
        // The password starts blank in modify mode, and verify accepts a blank password there.
        mPasswordEditText.setText("");
        mUserNameEditText.setText(parking.getUserName());

        selectedParking = new ParkingListInfo();
        selectedParking.id = parking.getParkId();
        selectedParking.userId = parking.getParkOwnerId();
        selectedParking.parkingName = parking.getParkName();
    }

    private void initTitleBar() {
        ((TextView) findViewById(R.id.title)).setText(R.string.parking_manager);
        backImageView = (ImageView) findViewById(R.id.backImageView);
        backImageView.setVisibility(View.VISIBLE);
    }

    /**
     * Only lots whose isEnable() is true are accepted. A disabled pick clears both the selection
     * and the name field, and shows a hint.
     */
    private void onParkingSelected(ParkingListInfo parkingInfo) {
        if (parkingInfo.isEnable()) {
            selectedParking = parkingInfo;
            mParkingNameEditText.setText(selectedParking.parkingName);
        } else {
            selectedParking = null;
            mParkingNameEditText.setText("");
            Toast.makeText(this, R.string.parking_disable_hint, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 打开停车场搜索
     */
    private void openParkingSearch() {
        // Opens the list with search type "2" and action "result", under request code 100.
        // onActivityResult does not check that code.
        Intent searchIntent = new Intent(this, ParkingSearchListActivity.class);
        searchIntent.putExtra("seach_type", String.valueOf(2));
        searchIntent.setAction("result");
        startActivityForResult(searchIntent, 100);
    }

    /**
     * 检查手机号码合法性
     *
     * @param editText 电话输入框
     * @param mobile   手机号码
     * @return true:合法手机号码／false:非法手机号码
     */
    private boolean verifyMobile(EditText editText, String mobile) {
        // The input is converted from full-width to half-width before the checks. The converted
        // string is used only for checking, because constructParam sends the raw field text. An
        // empty value and a malformed value each set their own error message on the field and move
        // focus to it.
        boolean valid = false;
        final String mobileNum = RegexUtils.toHalfWidth(mobile);//全角改半角
        if (!TextUtils.isEmpty(mobileNum)) {
            boolean isMobilNum = RegexUtils.isMobile(mobileNum);
            if (isMobilNum) {
                valid = true;
            } else {
                editText.setError(getString(R.string.mobileNumError));
                editText.requestFocus();
            }
        } else {
            editText.setError(getString(R.string.mobileNumNull));
            editText.requestFocus();
        }

        return valid;
    }

    /**
     * Only passes the call through to the base class.
     */
    @Override
    protected void performSubmit() {
        super.performSubmit();
    }

    @Override
    protected boolean verify() {
        // Runs its checks in order: phone, then the password rule for the current mode, then the
        // annotation checks in super.verify(). It returns false at the first failure. The password
        // must be 6 to 16 characters: a length of 5 or 17 fails, while 6 and 16 pass. In add mode
        // an empty password fails. In modify mode an empty password skips the length check.
        boolean verifyPhone = verifyMobile(mPhoneEditText, mPhoneEditText.getText().toString());
        if (verifyPhone) {
            String password = mPasswordEditText.getText().toString();
            boolean passEmpty = TextUtils.isEmpty(password);
            if (!modifyMode) {// 添加管理员
                if (passEmpty) {// 密码为空
                    Toast.makeText(this, R.string.passwordNull, Toast.LENGTH_SHORT).show();
                    return false;
                } else {// 密码不为空，判断密码规则
                    int length = password.length();
                    if (length < 6 || length > 16) {
                        Toast.makeText(this, R.string.password_length_errror, Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
            } else {
                if (!passEmpty) {// 密码不为空，判断密码规则
                    int length = password.length();
                    if (length < 6 || length > 16) {
                        Toast.makeText(this, R.string.password_length_errror, Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
            }
            // Reached only after the phone and password checks pass, so at most one message from
            // this method is shown per attempt.
            final boolean result = super.verify();
            return result;
        } else {
            return false;
        }
    }

    @Override
    protected void onSubmit() {
        // Calls the base class first, then builds the parameters. Adding uses executeWithParams
        // and reacts in onResultReady. Modifying wraps the parameters in an HttpTask and reacts in
        // onSucceed. Both paths then go to the main screen.
        super.onSubmit();
        Map<String, Object> params = constructParam();
        if (!modifyMode) {
            new AddParkingAdminTask(this) {
                @Override
                protected void onResultReady(TaskResult<Void> result) {
                    super.onResultReady(result);
                    Toast.makeText(ParkingLotManagerActivity.this, R.string.submit_succeed,
                            Toast.LENGTH_SHORT).show();
                    gotoParkingLotMain();
                }
            }.executeWithParams(params);
        } else {
            new ModifyParkingAdminTask(this) {
                @Override
                protected void onSucceed(Void result) {
                    super.onSucceed(result);
                    showToast(R.string.modifySuccess);
                    gotoParkingLotMain();
                }
            }.execute(new HttpTask(params));
        }

    }

    /**
     * 添加或修改管理员成功，进入到停车场主页
     */
    private void gotoParkingLotMain() {
        Intent intent = new Intent(this, ParkingLotMainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing ParkingLotMainActivity forward and removes
        // the screens above it, instead of stacking another copy. This screen then finishes
        // itself.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//避免多次主页开启
        startActivity(intent);
        finish();
    }

    @Override
    protected Map<String, Object> constructParam() {
        parkingLotManager.setContactPerson(mContactEditText.getText().toString());
        parkingLotManager.setMobile(mPhoneEditText.getText().toString());
        parkingLotManager.setParkName(selectedParking.parkingName);
        parkingLotManager.setParkId(selectedParking.id);
        parkingLotManager.setParkOwnerId(selectedParking.userId);
        parkingLotManager.setPassWord(mPasswordEditText.getText().toString());
        parkingLotManager.setUserName(mUserNameEditText.getText().toString());
        Map<String, Object> params = ParkingLotManager.ParamConverter.toParams(parkingLotManager);
        return params;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every RESULT_OK reply is treated as a ParkingListInfo in the "data" extra, whatever the
        // request code. A cancelled pick leaves the current selection unchanged.
        if (RESULT_OK == resultCode) {
            ParkingListInfo parkingInfo = (ParkingListInfo) data
                    .getSerializableExtra("data");
            onParkingSelected(parkingInfo);
        }
    }
}
