/*
 * A form screen that creates a work order. The user picks a user type, then a tag of that type,
 * then a user through ChooseUserActivity, plus a priority and an optional deadline, and attaches
 * up to three photos. Chooser screens report back through onActivityResult with request codes 101
 * to 104, which store indices into userTypes and priorityNames, while picture results with codes
 * 127 to 129 go to pictureHandler. The title bar's right button runs submitWorkOrder, which
 * validates the form, uploads any selected photos, then sends WorkOrderInsertTask. The submitting
 * flag blocks a second submit until the request finishes.
 */
package com.beltetia.client.activity.workbench;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.solnorix.admin.commons.adapter.ListAdapter2;
import com.solnorix.admin.commons.bean.UploadItem;
import com.solnorix.admin.commons.f.FileUploader;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.imageloader.WuliuImageLoader;
import com.solnorix.model.JsonHelper;
import com.solnorix.picture.PictureHandler;
import com.solnorix.picture.PictureHelper;
import com.solnorix.picture.SelectPictureParams;
import com.solnorix.utils.DateFormatUtils;
import com.solnorix.utils.LogUtil;
import com.solnorix.utils.collections.CollectionUtils;
import com.solnorix.widget.titlebar.BaseTitleBarWidget;
import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.bean.workbench.UserInfo;
import com.beltetia.client.bean.workbench.UserType;
import com.beltetia.client.bean.workbench.WorkOrderExtras;
import com.beltetia.client.form.activity.SingleChoiceListActivity;
import com.beltetia.client.helper.ImageDisplayHelper;
import com.beltetia.client.picture.PictureSelector;
import com.beltetia.client.task.workbench.BizTagListTask;
import com.beltetia.client.task.workbench.PictureUploadTask;
import com.beltetia.client.task.workbench.WorkOrderInsertTask;
import com.beltetia.client.util2.ActionClickListener;
import com.beltetia.client.util2.AppUtils;
import com.beltetia.client.util2.ImageUtils;
import com.beltetia.client.util2.UriUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NewWorkOrderActivity extends AdminBaseActivity {

    @Bind(R.id.tv_user_type)
    TextView mTvUserType;
    @Bind(R.id.rl_user_type)
    RelativeLayout mRlUserType;
    @Bind(R.id.tv_tags)
    TextView mTvTags;
    @Bind(R.id.rl_demand_type)
    RelativeLayout mRlDemandType;
    @Bind(R.id.rl_search_name)
    RelativeLayout mRlSearchName;
    @Bind(R.id.tv_name)
    TextView mTvName;
    @Bind(R.id.rl_address_container)
    RelativeLayout mRlAddressContainer;
    @Bind(R.id.et_address)
    EditText mEtAddress;
    @Bind(R.id.tv_priority)
    TextView mTvPriority;
    @Bind(R.id.rl_demand_priority)
    RelativeLayout mRlDemandPriority;
    @Bind(R.id.tv_deadline)
    TextView mTvDeadline;
    @Bind(R.id.rl_deadline)
    RelativeLayout mRlDeadline;
    @Bind(R.id.et_demand_detail)
    EditText mEtDemandDetail;
    @Bind(R.id.gv_photo)
    GridView mGvPhoto;
    @Bind(R.id.rl_name_container)
    RelativeLayout mRlNameContainer;
    @Bind(R.id.et_name)
    EditText mEtName;
    @Bind(R.id.rl_tell_container)
    RelativeLayout mRlTellContainer;
    @Bind(R.id.et_tell)
    EditText mEtTell;

    /**
     * Null until BizTagListTask succeeds or saved state is restored. userTypeIndex and tagIndex
     * are positions in this list and in the chosen type's tag list.
     */
    private ArrayList<UserType> userTypes;
    private DatePickerDialog.OnDateSetListener dateSetListener;
    /**
     * Stays null unless a valid date is picked, and then no expectFinishTime is sent.
     */
    private Date deadline;
    /**
     * The sentinel "add" tile. It sits last in photoItems while fewer than three photos are
     * attached, and is removed when the third photo is added.
     */
    private PictureItem addPhotoItem;
    private PictureAdapter photoAdapter;
    private PictureSelector imageHelper;
    private UserInfo userInfo;
    /**
     * Image files saved from picture results and uploaded on submit. The delete handler removes
     * entries by absolute path so this list stays in step with photoItems.
     */
    protected List<File> selectedFiles = new ArrayList<>();
    /**
     * Replaced in setupView by the R.array.priority strings. The chosen index also sets the
     * numeric priority sent to the server.
     */
    String[] priorityNames = new String[3];

    private final List<PictureItem> photoItems = new ArrayList<>();

    /**
     * Server results of the last successful upload, joined with commas into the imgUrls parameter.
     */
    private final ArrayList<String> imageUrls = new ArrayList<>();

    protected boolean uploaded;
    /**
     * Set once validation passes and cleared by insert success, insert error or upload failure.
     * While it is true the submit button only shows a toast.
     */
    private boolean submitting = false;

    /**
     * -1 means nothing chosen yet. submitWorkOrder rejects -1 for user type, tag and priority.
     */
    private int userTypeIndex = -1;
    private int tagIndex = -1;
    private int priorityIndex = -1;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The keys written here must match those read in handleSavedInstanceState.
        outState.putSerializable("mUserTypeList", userTypes);
        outState.putInt("mCurrentUserType", userTypeIndex);
        outState.putInt("mCurrentTag", tagIndex);
        outState.putInt("mCurrentPriority", priorityIndex);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void handleSavedInstanceState(Bundle savedInstanceState) {
        super.handleSavedInstanceState(savedInstanceState);
        // All three indices are restored only together with the list, so an index never points
        // into a missing userTypes.
        if (savedInstanceState.containsKey("mUserTypeList")) {
            userTypes = (ArrayList<UserType>) savedInstanceState.getSerializable("mUserTypeList");
            userTypeIndex = savedInstanceState.getInt("mCurrentUserType");
            tagIndex = savedInstanceState.getInt("mCurrentTag");
            priorityIndex = savedInstanceState.getInt("mCurrentPriority");
        }
    }

    @Override
    protected int getTitleResourceId() {
        return R.string.make_add_demand;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_new_work_order;
    }

    @Override
    protected void setupView() {
        super.setupView();
        // Must come before any use of the @Bind fields below, such as mGvPhoto and mEtAddress.
        ButterKnife.bind(this);
        mTitleBarWidget.setRightBtnVisibility(View.VISIBLE);
        mTitleBarWidget.setRightBtnText(getString(R.string.done1));
        mTitleBarWidget.setRightBtnTextColor(getResources().getColor(R.color.mc_2));

        priorityNames = getResources().getStringArray(R.array.priority);
        // The picture chooser used by the add tile. It is reset in onDestroy.
        imageHelper = new PictureSelector(this, "NewDemandImagePath");

        addPhotoItem = new PictureItem();
        addPhotoItem.setType(PictureItem.TYPE_ADD);

        // At first the grid shows only the add tile.
        photoItems.add(addPhotoItem);

        photoAdapter = new PictureAdapter(this, R.layout.self_delete_image, photoItems);

        mGvPhoto.setAdapter(photoAdapter);

        // Runs asynchronously. Until it succeeds, the type and tag choosers show a loading toast.
        loadUserTypes();

        // For the two multi-line inputs, the listener stops the parent from intercepting touches
        // while the finger is down, so the text can scroll inside a scrolling parent. It allows
        // interception again on ACTION_UP. ACTION_MASK strips the pointer index bits. Returning
        // false lets the EditText still handle the event normally.
        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.et_address || v.getId() == R.id.et_demand_detail) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                return false;
            }
        };
        mEtAddress.setOnTouchListener(onTouchListener);
        mEtDemandDetail.setOnTouchListener(onTouchListener);

        // Both calendars keep the current time of day, and c is made after today, so picking
        // today's date passes the after() test while any earlier day shows the hint toast.
        // monthOfYear is zero-based, so a picked value of 2 is shown as month 3.
        dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                Calendar today = Calendar.getInstance();
                today.setTime(new Date());
                today.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
                Calendar c = Calendar.getInstance();
                c.set(year, monthOfYear, dayOfMonth);

                if (today.after(c)) {
                    showToast(getString(R.string.hint_second_contact_date));
                } else {
                    // The stored deadline carries the current time of day, not midnight.
                    deadline = c.getTime();
                    Log.i("date", deadline + "");
                    mTvDeadline.setText(getString(R.string.date_span, year, monthOfYear + 1, dayOfMonth));
                }
            }
        };

        // Left button asks before leaving. Right button submits unless a submit is already in
        // progress.
        mTitleBarWidget.setOnBtnClickListener(new BaseTitleBarWidget.OnBtnClickListener() {
            @Override
            public void onLeftBtnClick(View view) {
                showCancelConfirmDialog();
            }

            @Override
            public void onRightBtnClick(View view) {
                if (submitting) {
                    showToast(getString(R.string.submitting));
                    return;
                }
                submitWorkOrder();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the activity directly. Only the dialog's confirm button calls
        // finish().
        showCancelConfirmDialog();
    }

    private void showCancelConfirmDialog() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.tip_confirm_cancel_demand))
                .setPositiveButton(getString(R.string.confirm), new ActionClickListener() {
                    @Override
                    protected void onAction(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new ActionClickListener() {
                    @Override
                    protected void onAction(DialogInterface dialog, int which) {
                        LogUtil.logDebug("btOnClick");
                    }
                })
                .show();
    }

    /**
     * Checks run in order and stop at the first failure with its toast. Name must be 1 to 32
     * characters, phone exactly 11, address at most 256 and may be empty, and description 1 to
     * 256. A user must have been chosen, so a 33-character name or a 10-digit phone is rejected.
     * Deadline and photos are optional.
     */
    private void submitWorkOrder() {
        if (userTypeIndex == -1) {
            showToast(getString(R.string.toast_choose_custom));
        } else if (tagIndex == -1) {
            showToast(getString(R.string.toast_choose_label));
        } else if (userInfo == null) {
            showToast(getString(R.string.toast_fill_account));
        } else if (mEtName.getText().toString().length() == 0) {
            showToast(getString(R.string.toast_fill_custom_name));
        } else if (mEtName.getText().toString().length() > 32) {
            showToast(getString(R.string.toast_fill_custom_name_too_long));
        } else if (mEtTell.getText().toString().length() != 11) {
            showToast(getString(R.string.toast_fill_custom_phone));
        } else if (mEtAddress.getText().toString().length() > 256) {
            showToast(getString(R.string.toast_fill_address_too_long));
        } else if (priorityIndex == -1) {
            showToast(getString(R.string.toast_fill_priority));
        } else if (mEtDemandDetail.getText().length() <= 0) {
            showToast(getString(R.string.toast_fill_work_order_desc));
        } else if (mEtDemandDetail.getText().toString().length() > 256) {
            showToast(getString(R.string.toast_fill_work_order_desc_too_long));
        } else {
            // Set before any async work so repeated taps on the button are refused.
            submitting = true;
            if (CollectionUtils.isEmpty(selectedFiles)) {
                // With no photos, submitDemand sends the current imageUrls, which may be empty.
                submitDemand();
            } else {
                uploadImages(buildSelectedFileParams());
            }
        }
    }

    /**
     * Wraps each file in its own map under the "file" key, keeping the order of selectedFiles.
     */
    private List<Map<String, Object>> buildSelectedFileParams() {
        List<Map<String, Object>> selectedFileParams = new ArrayList<>();
        for (File selectedFile : selectedFiles) {
            Map<String, Object> selectedFileParam = new HashMap<>();
            selectedFileParam.put("file", selectedFile);
            selectedFileParams.add(selectedFileParam);
        }
        return selectedFileParams;
    }

    /**
     * Called only with a non-empty list from submitWorkOrder. Each item gets its own
     * PictureUploadTask, and FileUploader reports the whole list back through onError or
     * onSuccess.
     */
    private void uploadImages(List<Map<String, Object>> items) {
        if (!items.isEmpty()) {
            List<UploadItem> uploadItems = new ArrayList<>();
            for (Map<String, Object> item : items) {
                uploadItems.add(new UploadItem(item, new PictureUploadTask(this)));
            }
            new FileUploader(this, uploadItems) {
                @Override
                public void onError(Object errorMessage) {
                    List<UploadItem> uploadItems = (List<UploadItem>) errorMessage;
                    handleUploadFailure(uploadItems);
                }

                @Override
                public void onSuccess(Object data) {
                    List<UploadItem> uploadItems = (List<UploadItem>) data;
                    handleUploadSuccess(uploadItems);
                }

                // Replaces imageUrls with each item's result in upload order, then submits the
                // work order.
                public void handleUploadSuccess(List<UploadItem> uploadItems) {
                    imageUrls.clear();
                    for (UploadItem item : uploadItems) {
                        imageUrls.add(item.result);
                    }
                    uploaded = true;
                    showToast(getString(R.string.upload_suc));
                    submitDemand();
                }

                // Clears submitting so the user can tap submit again. No work order is sent.
                public void handleUploadFailure(List<UploadItem> uploadItems) {
                    submitting = false;
                    showToast(getString(R.string.upload_picture_failed));
                }
            };
        }
    }

    /**
     * Assumes submitWorkOrder has validated userInfo and the three indices. The chosen user's data
     * and the edited name, phone and address are packed into WorkOrderExtras and sent as JSON
     * under extData.
     */
    private void submitDemand() {
        WorkOrderExtras extras = new WorkOrderExtras();
        extras.e_userId = String.valueOf(userInfo.userId);
        extras.e_domainId = userInfo.domainId;
        extras.e_uname = mEtName.getText().toString();
        extras.e_phone = mEtTell.getText().toString();
        if (null != userInfo.username) {
            extras.e_username = userInfo.username;
        }
        if (mEtAddress.getText().length() > 0) {
            extras.e_address = mEtAddress.getText().toString();
        }
        extras.e_area = userInfo.areaId;

        // Joins the URLs with trailing commas and then strips the last one. For example, ["a","b"]
        // gives "a,b," and then "a,b", while an empty list gives "".
        StringBuilder imageUrlStringBuilder = new StringBuilder();

        for (String imageUrl : imageUrls) {
            imageUrlStringBuilder.append(imageUrl).append(',');
        }

        String imageUrlParam = imageUrlStringBuilder.toString();

        if (imageUrlParam.endsWith(",")) {
            imageUrlParam = imageUrlParam.substring(0, imageUrlParam.length() - 1);
        } else {
            imageUrlParam = "";
        }

        // Maps indices 0, 1 and 2 to priorities 30, 20 and 10, so the first entry in the list is
        // the highest.
        int priority = 30 - priorityIndex * 10;

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userTypeId", userTypes.get(userTypeIndex).userTypeId);
        // The tag index refers to the filtered tag list of the current user type, the same list
        // the chooser showed.
        params.put("bizTagId", userTypes.get(userTypeIndex).getTagList().get(tagIndex).tagId);
        params.put("priority", priority);
        if (deadline != null) {
            // Sent as epoch milliseconds.
            params.put("expectFinishTime", deadline.getTime());
        }
        params.put("description", mEtDemandDetail.getText().toString());
        params.put("extData", JsonHelper.getInstance().toJson(extras));

        // The display names are sent alongside the ids and read from the text views, which
        // onActivityResult keeps in step with the indices.
        params.put("bizTagName", mTvTags.getText().toString());
        params.put("userTypeName", mTvUserType.getText().toString());
        params.put("priorityName", mTvPriority.getText().toString());
        params.put("imgUrls", imageUrlParam);

        // The task shows a progress dialog. On success, the result is used as the new work order
        // id, the detail screen opens when it is non-null, and this screen always finishes.
        new WorkOrderInsertTask(NewWorkOrderActivity.this) {
            @Override
            protected void onSucceed(String result) {
                String woId = result;
                super.onSucceed(woId);
                submitting = false;
                showToast(getString(R.string.toast_submit_success));
                if (woId != null) {
                    WorkOrderDetailActivity.start(NewWorkOrderActivity.this, woId);
                }
                finish();
            }

            @Override
            protected boolean isShowProgressDialog() {
                return true;
            }

            @Override
            protected void onError() {
                // Clears submitting before the base error handling so the user can retry.
                submitting = false;
                showToast(getString(R.string.toast_submit_failed));
                super.onError();
            }
        }.execute(new HttpTask(params));
    }

    /**
     * Sends an empty parameter map. On error, userTypes is left as it was, so on a fresh screen
     * the choosers keep showing the loading toast.
     */
    private void loadUserTypes() {
        new BizTagListTask(this) {
            @Override
            protected void onSucceed(List<UserType> result) {
                List<UserType> userTypes = result;
                super.onSucceed(userTypes);
                //去掉不显示的项
                for (UserType userType : userTypes) {
                    Iterator<UserType.Tag> iterator = userType.getTagList().iterator();
                    while (iterator.hasNext()) {
                        UserType.Tag tag = iterator.next();
                        // Tags are dropped by matching their display name against a string
                        // resource, so tagIndex positions refer to the filtered list.
                        if (getString(R.string.consignor_return_visit).equals(tag.tagName)) {
                            iterator.remove();
                        }
                    }
                }
                // Stores a copy as an ArrayList because onSaveInstanceState writes it as a
                // Serializable.
                NewWorkOrderActivity.this.userTypes = new ArrayList<>(userTypes);
            }

            @Override
            protected void onError() {
                super.onError();
            }
        }.execute(new HttpTask(new HashMap<String, Object>()));
    }

    @OnClick({R.id.rl_user_type, R.id.rl_demand_type, R.id.rl_search_name, R.id.rl_demand_priority, R.id.rl_deadline})
    public void onClick(View v) {
        // Request codes 101, 102, 103 and 104 opened here must match the cases in
        // onActivityResult.
        switch (v.getId()) {
            case R.id.rl_user_type:
                if (userTypes == null || userTypes.isEmpty()) {
                    showToast(getString(R.string.toast_loading_user_type));
                    return;
                }
                String[] userTypeStrings = new String[userTypes.size()];
                for (int i = 0; i < userTypes.size(); i++) {
                    userTypeStrings[i] = userTypes.get(i).typeName;
                }
                SingleChoiceListActivity.start(this, getString(R.string.user_type), userTypeStrings, userTypeIndex, 101);
                break;
            case R.id.rl_demand_type:
                if (userTypes == null || userTypes.isEmpty()) {
                    showToast(getString(R.string.toast_loading_business_type));
                    return;
                }
                // Tags belong to a user type, so a user type must be chosen first.
                if (userTypeIndex < 0) {
                    showToast(getString(R.string.toast_choose_custom));
                    return;
                }
                List<UserType.Tag> tags = userTypes.get(userTypeIndex).getTagList();
                // A null tag list opens no chooser and shows no message.
                if (tags != null) {
                    String[] tagStrings = new String[tags.size()];
                    for (int i = 0; i < tags.size(); i++) {
                        tagStrings[i] = tags.get(i).tagName;
                    }
                    SingleChoiceListActivity.start(this, getString(R.string.demand_type), tagStrings, tagIndex, 102);
                }
                break;
            case R.id.rl_search_name:
                if (userTypeIndex < 0) {
                    showToast(getString(R.string.toast_choose_custom));
                    return;
                }
                // The user search is limited to the chosen user type, whose id and name are passed
                // along.
                ChooseUserActivity.start(this, 104, userTypes.get(userTypeIndex).userTypeId, userTypes.get(userTypeIndex).typeName);
                break;
            case R.id.rl_demand_priority:
                SingleChoiceListActivity.start(this, getString(R.string.priority), priorityNames, priorityIndex, 103);
                break;
            case R.id.rl_deadline:
                // When AppUtils reports a duplicate click, no second picker is opened.
                if (AppUtils.isDuplicateClick()) {
                    break;
                }
                Calendar c = Calendar.getInstance();
                // The picker opens on the current deadline, or on today when none has been chosen.
                c.setTime(deadline == null ? new Date() : deadline);

                DatePickerDialog datePickerDialog = new DatePickerDialog(this, dateSetListener, c.get(Calendar.YEAR),
                        c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results return here, so neither PictureHelper nor the superclass
        // sees them.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 101:
                // "position" falls back to 0 when the extra is missing.
                userTypeIndex = data.getIntExtra("position", 0);
                mTvUserType.setText(userTypes.get(userTypeIndex).typeName);
                // A new user type clears the tag and the chosen user, because both belong to the
                // previous type. The contact fields are emptied and hidden until a user is picked
                // again.
                tagIndex = -1;
                mTvTags.setText("");
                mTvName.setText("");
                mEtName.setText("");
                mEtTell.setText("");
                mEtAddress.setText("");
                userInfo = null;
                setAddressFieldsVisible(false);
                break;
            case 102:
                tagIndex = data.getIntExtra("position", 0);
                mTvTags.setText(userTypes.get(userTypeIndex).getTagList().get(tagIndex).tagName);
                break;
            case 103:
                priorityIndex = data.getIntExtra("position", 0);
                mTvPriority.setText(priorityNames[priorityIndex]);
                break;
            case 104:
                // Fills each contact field from the chosen user, placing the cursor at the end of
                // the text, or clears it when the value is empty. The fields are then shown.
                userInfo = (UserInfo) data.getSerializableExtra("result");
                String keyWord = data.getStringExtra("search_key");
                mTvName.setText(keyWord);
                if (!TextUtils.isEmpty(userInfo.name)) {
                    mEtName.setText(userInfo.name);
                    mEtName.setSelection(userInfo.name.length());
                } else {
                    mEtName.setText("");
                }
                if (!TextUtils.isEmpty(userInfo.mobile)) {
                    mEtTell.setText(userInfo.mobile);
                    mEtTell.setSelection(userInfo.mobile.length());
                } else {
                    mEtTell.setText("");
                }
                if (!TextUtils.isEmpty(userInfo.address)) {
                    mEtAddress.setText(userInfo.address);
                    mEtAddress.setSelection(userInfo.address.length());
                } else {
                    mEtAddress.setText("");
                }
                setAddressFieldsVisible(true);
                break;
            case 127:
            case 128:
            case 129:
                // Picture results go through PictureHelper, which calls back into pictureHandler.
                PictureHelper.handleResult(pictureHandler, requestCode, resultCode, data);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows or hides the three containers together with their edit texts as one group.
     */
    private void setAddressFieldsVisible(boolean visible) {
        mRlAddressContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        mRlNameContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        mRlTellContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        mEtName.setVisibility(visible ? View.VISIBLE : View.GONE);
        mEtTell.setVisibility(visible ? View.VISIBLE : View.GONE);
        mEtAddress.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Decodes the picked file, copies it as a mutable ARGB_8888 bitmap, saves it at quality 100
     * under the cache folder with the given name, and recycles the copy. A failed decode shows a
     * toast and adds nothing.
     */
    private void addPhotoFromResult(Uri uri, String filename) {
        Bitmap decoded = BitmapFactory.decodeFile(UriUtils.getPath(this, uri));
        if (decoded == null) {
            showToast(getString(R.string.can_not_load));
            return;
        }
        Bitmap bitmap = decoded.copy(Bitmap.Config.ARGB_8888, true);
        File file = ImageUtils.saveBitmap(bitmap, PictureHelper.getMyCacheFolder() + File.separator + filename, 100);

        bitmap.recycle();
        PictureItem item = new PictureItem();
        item.setType(PictureItem.TYPE_ADD_SUCCESS);
        item.setUri("file://" + file.getAbsolutePath());
        item.setFile(file);
        selectedFiles.add(file);
        // The new photo goes just before the last item, the add tile. With three photos the list
        // becomes [p1, p2, p3, add], and removing index 3 drops the add tile, so at most three
        // photos are attached.
        photoItems.add(photoItems.size() - 1, item);
        if (photoItems.size() == 4) {
            photoItems.remove(3);
        }
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Receives the taken, picked or cropped picture.
     */
    private final PictureHandler pictureHandler = new PictureHandler() {

        // Cropped and compressed results both go through addPhotoFromResult. onCompressed passes
        // its file path as the name argument.
        @Override
        public void onPhotoCropped(Uri uri, String fileName) {
            addPhotoFromResult(uri, fileName);
        }

        @Override
        public void onCompressed(Uri uri, String filePath) {
            addPhotoFromResult(uri, filePath);
        }

        @Override
        public void onCancel() {
            LogUtil.logDebug("onCancel");

        }

        @Override
        public void onFailed(String message) {
            showToast(getString(R.string.can_not_load));
        }

        @Override
        public void handleIntent(Intent intent, int requestCode) {
            // Started for a result, so the picture comes back through onActivityResult, which
            // hands codes 127 to 129 to PictureHelper.
            startActivityForResult(intent, requestCode);
        }

        @Override
        public SelectPictureParams getCropParams() {
            // Crop settings come from the PictureSelector created in setupView.
            return imageHelper.getParams();
        }
    };

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy. imageHelper is created in setupView, so it is non-null
        // here.
        imageHelper.reset();
        super.onDestroy();
    }

    static class PictureItem {
        public static final int TYPE_ADD_SUCCESS = 1;
        public static final int TYPE_ADD = -1;

        String uri;
        int type;
        File file;
        String url;

        public String getUri() {
            return uri;
        }

        public void setUri(String strUri) {
            this.uri = strUri;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public File getFile() {

            return file;
        }

        public void setFile(File file) {
            this.file = file;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * The delete handler indexes photoItems directly, so this adapter must be given that same
     * list, as in setupView.
     */
    class PictureAdapter extends ListAdapter2<PictureItem> {

        /**
         * Shows the thumbnails drawable while a photo is loading.
         */
        private final DisplayImageOptions imageOptions = ImageDisplayHelper.createImageOptions(R.drawable.thumbnails, false);

        public PictureAdapter(Context context, int layoutResId, List<PictureItem> data) {
            super(context, layoutResId, data);
        }

        @Override
        public View getItemView(final int position, View itemView, ViewHolder vh) {
            ImageView image = (ImageView) vh.getView(R.id.img_picture);
            final ImageView delete = (ImageView) vh.getView(R.id.imgb_delete);
            // Grid cells are recycled, so any pending load for this ImageView is cancelled before
            // it is reused.
            WuliuImageLoader.getInstance().cancelLoadImage(image);

            PictureItem item = mData.get(position);
            if (PictureItem.TYPE_ADD == item.getType()) {
                delete.setVisibility(View.GONE);
                image.setImageResource(R.drawable.icon_add);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppUtils.isDuplicateClick()) {
                            return;
                        }
                        // The file name combines the current time formatted as MMddHHmmss with
                        // "newdemand" and the tile's position, so picks made in different seconds
                        // get different names. A duplicate click opens nothing.
                        imageHelper.showChooser(DateFormatUtils.format(new Date(), "MMddHHmmss") + "newdemand" + position + ".jpg", null);
                    }
                });
            } else {
                delete.setVisibility(View.VISIBLE);
                // Clears any add-tile listener left on a recycled view.
                image.setOnClickListener(null);
                if (item.getUri() != null) {
                    ImageDisplayHelper.displayImageWithOptions(item.getUri(), image, imageOptions);
                }
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the photo's file from selectedFiles by absolute path and any
                        // matching URL. Each loop breaks right after its remove, because
                        // continuing a for-each loop over a list just changed would throw
                        // ConcurrentModificationException.
                        PictureItem item2 = photoItems.get(position);
                        for (File file : selectedFiles) {
                            if (file.getAbsolutePath().equals(item2.getFile().getAbsolutePath())) {
                                selectedFiles.remove(file);
                                break;
                            }
                        }
                        for (String url : imageUrls) {
                            if (url.equals(item2.getUrl())) {
                                imageUrls.remove(url);
                                break;
                            }
                        }
                        // With three photos and no add tile, the tile is appended before the photo
                        // is removed. For example, deleting p2 from [p1, p2, p3] gives [p1, p2,
                        // p3, add] and then [p1, p3, add], so adding is possible again.
                        if (photoItems.size() == 3 && !photoItems.contains(addPhotoItem)) {
                            photoItems.add(addPhotoItem);
                        }
                        photoItems.remove(position);
                        notifyDataSetChanged();
                    }
                });
            }
            return itemView;
        }

    }
}
