/*
 * Lets the user choose a reason for closing a work sheet, add an optional remark, confirm, and
 * send the close request. onCreate reads bizTagId and taskItemId from the intent and fetches the
 * reason list. The list's descriptions fill reasonDescs, which the picker screen shows; the chosen
 * index comes back through onActivityResult. The close button validates the input, shows a
 * reusable confirm dialog, and on confirm sends the reason text, the location when one is known,
 * the reason id and the remark. On success the task id is returned with RESULT_OK, the screen
 * closes and a status-change event is dispatched.
 */
package com.beltetia.client.activity.workbench;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnorix.dialog.CommonDialog;
import com.solnorix.dialog.TwoButtonDialog;
import com.solnorix.dialog.listener.DialogClickListener;
import com.solnorix.dialog.model.DialogLevel;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.location.CurrentLocation;
import com.solnorix.model.AddressComponent;
import com.solnorix.utils.collections.CollectionUtils;
import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.bean.workbench.CloseReason;
import com.beltetia.client.user.EventDispatcher;
import com.beltetia.client.form.activity.SingleChoiceListActivity;
import com.beltetia.client.task.workbench.CloseReasonListTask;
import com.beltetia.client.task.workbench.CloseTaskTask;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 取消工单
 */
public class NewCloseWorkSheetReasonActivity extends AdminBaseActivity {

    /**
     * Used to recognise the picker's result in onActivityResult.
     */
    private static final int SELECT_CANCEL_REASON_REQUEST_CODE = 33;

    private String selectedReason;
    /**
     * Index into both closeReasons and reasonDescs, which are filled in the same order. -1 means
     * nothing has been picked yet; in that case cancelType is left out of the request.
     */
    private int selectedPosition = -1;
    private String taskItemId;

    private EditText remarkEdit;

    private LinearLayout reasonLayout;
    private TextView closeButton;
    private TextView reasonView;

    private long bizTagId;
    /**
     * Replaced by the server's list when loading succeeds, so position i here matches description
     * i in reasonDescs.
     */
    private ArrayList<CloseReason> closeReasons = new ArrayList<>();
    private final ArrayList<String> reasonDescs = new ArrayList<>();
    /**
     * Built on the first valid tap and reused on later taps.
     */
    private TwoButtonDialog confirmDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays -1 when the extra is absent, and that -1 is still sent as bizTagId.
        bizTagId = getIntent().getLongExtra("bizTagId", -1);
        taskItemId = getIntent().getStringExtra("taskItemId");
        loadCloseReasons();
    }

    @Override
    protected int getTitleResourceId() {
        return R.string.close_order_title;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.new_close_order_reason_activity;
    }

    public void loadCloseReasons() {
        Map<String, Object> map = new HashMap<>();
        map.put("bizTagId", bizTagId);
        CloseReasonListTask closeReasonListTask = new CloseReasonListTask(this) {
            @Override
            protected void onSucceed(ArrayList<CloseReason> reasons) {
                super.onSucceed(reasons);
                // A null or empty list leaves nothing to choose, so the user sees a toast and the
                // screen closes.
                if (CollectionUtils.isEmpty(reasons)) {
                    showToast(getString(R.string.get_cancel_reason_fail));
                    finish();
                } else {
                    closeReasons = reasons;
                    // Descriptions are appended in list order, keeping the picker's positions
                    // aligned with closeReasons.
                    for (CloseReason closeReason : closeReasons) {
                        reasonDescs.add(closeReason.reasonDesc);
                    }
                }
            }

            @Override
            protected boolean isShowProgressDialog() {
                return true;
            }

            @Override
            protected void onError() {
                super.onError();
            }
        };
        closeReasonListTask.execute(new HttpTask(map));
    }


    @Override
    protected void setupView() {
        super.setupView();
        // Cancelled is the default result; only a successful close replaces it with RESULT_OK.
        setResult(RESULT_CANCELED);
        reasonLayout = (LinearLayout) findViewById(R.id.ll_select_reason);
        reasonView = (TextView) findViewById(R.id.tv_select_reason);
        remarkEdit = (EditText) findViewById(R.id.et_reason_remark);
        closeButton = (TextView) findViewById(R.id.btn_close);
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        reasonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the reasons have loaded, tapping the row does nothing.
                if (!reasonDescs.isEmpty()) {
                    SingleChoiceListActivity.start(NewCloseWorkSheetReasonActivity.this, getString(R.string.cancel_reason), reasonDescs, selectedPosition, SELECT_CANCEL_REASON_REQUEST_CODE);
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateInput()) {
                    // The reason sent is the trimmed text currently shown, not looked up from
                    // closeReasons.
                    selectedReason = reasonView.getText().toString().trim();
                    if (confirmDialog == null) {
                        confirmDialog = new TwoButtonDialog(NewCloseWorkSheetReasonActivity.this, R.style.Dialog_Style);
                        confirmDialog.setContentText(R.string.dialog_cancle_order);
                        confirmDialog.setContentTextSize(getResources().getDimension(R.dimen.view_text_size_8));
                        confirmDialog.setLeftButtonText(R.string.cancel);
                        confirmDialog.setRightButtonText(R.string.confirm);
                        confirmDialog.setDialogLevel(DialogLevel.ALERT);
                        confirmDialog.setTitleText(R.string.prompt);
                        confirmDialog.setDialogClickListener(new DialogClickListener() {

                            @Override
                            public void onLeftBtnClick(CommonDialog dialog, View view) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onRightBtnClick(CommonDialog dialog, View view) {
                                checkAndSubmit();
                            }
                        });
                        confirmDialog.show();
                    } else {
                        // Prevents a second show while the dialog is already on screen.
                        if (!confirmDialog.isShowing()) {
                            confirmDialog.show();
                        }
                    }
                }
            }
        });

    }

    /**
     * The reason text must be non-empty as shown, and the trimmed remark may be at most 100
     * characters. For example, 101 characters fails with the limit toast. Each failure shows its
     * own toast and returns false.
     */
    private boolean validateInput() {
        String reason = reasonView.getText().toString();
        if (TextUtils.isEmpty(reason)) {
            showToast(R.string.close_order_reason);
            return false;
        }
        String remark = remarkEdit.getText().toString().trim();
        if (remark.length() > 100) {
            showToast(R.string.cancel_reason_remark_limit);
            return false;
        }
        return true;
    }

    private void checkAndSubmit() {
        // A null or empty task id stops the submit with a toast and sends no request.
        if (TextUtils.isEmpty(taskItemId)) {
            showToast(R.string.worksheet_id_empty);
        } else {
            submitCancelRequest();
        }
    }

    /**
     * Null or empty input returns "". Otherwise the text is form-encoded as UTF-8, so "a b"
     * becomes "a+b". If encoding throws, the stack trace is printed and "" is returned.
     */
    public static String urlEncode(String output) {
        String result = "";
        if (!TextUtils.isEmpty(output)) {
            try {
                result = URLEncoder.encode(new String(output.getBytes("UTF-8"), "UTF-8"), "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private void submitCancelRequest() {
        Map<String, Object> map = new HashMap<>();
        map.put("taskId", taskItemId);
        map.put("closeReason", urlEncode(selectedReason));
        // Latitude, longitude and address are added only when a current location is available.
        AddressComponent mAddrComp = CurrentLocation.roundCurrentLocation();
        if (mAddrComp != null) {
            map.put("lat", mAddrComp.getLatitude());
            map.put("lng", mAddrComp.getLongitude());
            map.put("address", mAddrComp.getFormattedAddress());
        }
        if (selectedPosition >= 0) {
            // The picked entry's closeReasonId is sent as cancelType.
            map.put("cancelType", closeReasons.get(selectedPosition).closeReasonId);
        }
        String remark = remarkEdit.getText().toString().trim();
        // A remark that is empty after trimming is not sent.
        if (!TextUtils.isEmpty(remark)) {
            map.put("remark", urlEncode(remark));
        }

        CloseTaskTask closeTaskTask = new CloseTaskTask(this) {
            @Override
            protected void onSucceed(Void aVoid) {
                super.onSucceed(aVoid);
                Intent intent = new Intent();
                intent.putExtra("taskId", taskItemId);
                // The caller receives the closed task's id under "taskId".
                setResult(RESULT_OK, intent);
                finish();
                // Listeners are told about the order status change after the screen has been asked
                // to finish.
                EventDispatcher.getInstance().dispatch("change_order_status", null);

            }
            @Override
            protected void onError() {
                super.onError();
            }

        };
        closeTaskTask.execute(new HttpTask(map));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_CANCEL_REASON_REQUEST_CODE) {
                // Defaults to 0 if the picker sends no "position"; this index drives both the
                // displayed text and cancelType.
                selectedPosition = data.getIntExtra("position", 0);
                reasonView.setText(reasonDescs.get(selectedPosition));
            }
        }
    }
}
