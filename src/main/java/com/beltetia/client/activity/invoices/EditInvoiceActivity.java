/*
 * Runs one screen for entering a freight invoice, attaching watermarked photos and sending it to
 * the server in up to three network steps. The steps are create (onSubmit via
 * AdminOrderCreateTask), then photo upload, then submit (AdminOrderSubmitTask). The flags
 * invoiceCreated, picturesUploaded and saveDraft record how far an earlier attempt got, so both
 * buttons resume at the right step instead of creating the invoice again. A settlement type,
 * picked after the freight amount, fetches a handling fee; editing the amount clears that choice,
 * and verify refuses until the fee has loaded. Photos come back through PictureHelper into
 * pictureHandler, get a watermark, are kept as files in pictureFiles and show as thumbnails ahead
 * of a trailing add tile.
 */
package com.beltetia.client.activity.invoices;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solnorix.admin.commons.listener.SimpleTextWatcher;
import com.solnorix.httptask.task.BaseTask;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.httptask.task.TaskResult;
import com.solnorix.login.SessionManager;
import com.solnorix.model.json.JsonParser;
import com.solnorix.picture.PictureHandler;
import com.solnorix.picture.PictureHelper;
import com.solnorix.picture.SelectPictureParams;
import com.solnorix.region.RegionManager;
import com.solnorix.utils.DateFormatUtils;
import com.solnorix.utils.LogUtil;
import com.solnorix.utils.io.thirdparty.FileOperationUtils;
import com.beltetia.client.R;
import com.beltetia.client.activity.BaseSubmitActivity;
import com.beltetia.client.activity.SimplePhotoActivity;
import com.beltetia.client.app.DiesApplication;
import com.beltetia.client.bean.UserProfile;
import com.beltetia.client.bean.invoices.InvoiceDetail;
import com.beltetia.client.bean.invoices.InvoiceHandCost;
import com.beltetia.client.bean.invoices.PhotoInfo;
import com.beltetia.client.helper.ImageDisplayHelper;
import com.beltetia.client.parser.ListParser;
import com.beltetia.client.parser.UserProfileParser;
import com.beltetia.client.task2.LegacyBaseTask;
import com.beltetia.client.task.order.AdminOrderCreateTask;
import com.beltetia.client.task.order.AdminOrderHandCostTask;
import com.beltetia.client.task.order.AdminOrderSubmitTask;
import com.beltetia.client.task.order.AdminOrderUploadPhotoTask;
import com.beltetia.client.util2.ActionClickListener;
import com.beltetia.client.util2.DatePickerHelper;
import com.beltetia.client.util2.ImageUtils;
import com.beltetia.client.util2.RegexUtils;
import com.beltetia.client.util2.UriUtils;
import com.beltetia.client.view.AutoWrapLinearLayout;
import com.beltetia.client.view.RegionSelector;
import com.beltetia.client.view.SelfDeleteImage;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EditInvoiceActivity extends BaseSubmitActivity {

    /**
     * PictureHelper.handleResult reports to this object from onActivityResult. A finished crop and
     * a finished compression both end in addWatermarkedPhoto, so either route yields one
     * watermarked file and one thumbnail.
     */
    private final PictureHandler pictureHandler = new PictureHandler() {
        @Override
        public void onPhotoCropped(Uri originalUri, String path) {
            addWatermarkedPhoto(originalUri, path);
        }

        @Override
        public void onCompressed(Uri imageUri, String path) {
            addWatermarkedPhoto(imageUri, path);
        }

        @Override
        public void onCancel() {
            LogUtil.logDebug("onCancel");
        }

        @Override
        public void onFailed(String message) {
            showToast(R.string.can_not_load);
        }

        @Override
        public void handleIntent(Intent intent, int requestCode) {
            // Launching through this activity keeps the result coming back to onActivityResult,
            // which passes it to PictureHelper again.
            startActivityForResult(intent, requestCode);
        }

        @Override
        public SelectPictureParams getCropParams() {
            // Returns the shared params object that takePhoto and pickFromGallery refresh with the
            // target file name before each launch.
            return cropParams;
        }
    };

    @Bind(R.id.title)
    protected TextView mTitle;
    @Bind(R.id.backImageView)
    protected ImageView mBackImageView;
    @Bind(R.id.et_plate_number)
    protected EditText mEtPlateNumber;
    @Bind(R.id.et_driver_name)
    protected EditText mEtDriverName;
    @Bind(R.id.et_driver_mobile)
    protected EditText mEtDriverMobile;
    @Bind(R.id.et_consign_company)
    protected EditText mEtConsignCompany;
    @Bind(R.id.et_consignor_mobile)
    protected EditText mEtConsignorMobile;
    @Bind(R.id.rs_departure)
    protected RegionSelector mRsDeparture;
    @Bind(R.id.rs_destination)
    protected RegionSelector mRsDestination;
    @Bind(R.id.tv_time_receipt)
    protected TextView mTvTimeReceipt;
    @Bind(R.id.et_invoice_num)
    protected EditText mEtInvoiceNum;
    @Bind(R.id.et_invoice_money)
    protected EditText mEtInvoiceMoney;
    @Bind(R.id.et_remarks)
    protected EditText mEtRemarks;
    @Bind(R.id.ll_invoice_picture)
    protected AutoWrapLinearLayout mLlInvoicePicture;
    @Bind(R.id.tv_hand_cost)
    protected TextView mTvHandCost;
    @Bind(R.id.rb_standard_statement)
    protected RadioButton mRbStandardStatement;
    @Bind(R.id.rb_express_statement)
    protected RadioButton mRbExpressStatement;
    @Bind(R.id.btn_submit)
    protected Button mBtnSubmit;
    @Bind(R.id.btn_save)
    protected Button mBtnSave;

    protected Activity activity;
    /**
     * Built in onCreate. Its URI is reset for every new photo by refreshUri, using the imagePath
     * folder and a per-photo file name.
     */
    protected SelectPictureParams cropParams;
    /**
     * Name of a subfolder under the picture cache. onCreate empties it, and it is the folder
     * argument of every refreshUri call.
     */
    protected String imagePath;
    /**
     * Size and margins shared by every thumbnail and the add tile. It is built in initViews, which
     * onCreate calls before addAddPhotoButton.
     */
    protected LinearLayout.LayoutParams pictureLayoutParams;
    /**
     * Watermarked files saved by addWatermarkedPhoto. removePhoto and each successful upload drop
     * entries by matching absolute path.
     */
    protected List<File> pictureFiles = new ArrayList<File>();
    /**
     * Counter bumped on each add-tile tap and built into the file name, so two taps within the
     * same second still get distinct names.
     */
    protected int pictureCount = 0;
    /**
     * Set together with invoiceId once the create call succeeds. From then on both buttons skip
     * creation and go on to photos or submission.
     */
    protected boolean invoiceCreated;
    /**
     * Set by whichever button was pressed. After the last photo upload it chooses
     * submitInvoiceOrder (false) or goToInvoiceList (true).
     */
    protected boolean saveDraft;
    /**
     * Set only when the last queued upload succeeds. It lets a later submit tap call
     * submitInvoiceOrder without uploading again.
     */
    protected boolean picturesUploaded;
    protected long invoiceId;
    protected AdminOrderUploadPhotoTask uploadTask;
    /**
     * The last type that passed the amount check in selectSettleType. It is set before the fee
     * request is sent, so it is non-null whenever handCostLoaded is true.
     */
    protected InvoiceDetail.SettleType settleType;
    /**
     * Turns true only when the fee for the current amount has come back. Any edit of the amount or
     * a fee error resets it, and verify requires it.
     */
    protected boolean handCostLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invoice_add_activity);
        activity = this;
        ButterKnife.bind(this);

        cropParams = new SelectPictureParams(this);
        imagePath = "invoiceImagePath";

        // Empties the cache subfolder before any photo is taken, so files from an earlier visit
        // are not mixed in. A failed delete is only printed.
        File file = new File(PictureHelper.IMAGE_CACHE_FOLDER
                + File.separator + imagePath);
        if (file != null && file.exists()) {
            try {
                FileOperationUtils.deleteDirectory(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The order matters: addAddPhotoButton adds its tile with pictureLayoutParams, which
        // initViews builds.
        initViews();
        setListeners();
        addAddPhotoButton();
    }

    protected void initViews() {
        mBackImageView.setVisibility(View.VISIBLE);
        mTitle.setText(R.string.collect_invoices);

        // getDimension returns pixels as a float, and the casts truncate them to whole pixels.
        pictureLayoutParams = new LinearLayout.LayoutParams((int) getResources().getDimension(
                R.dimen.dimen_60),
                (int) getResources().getDimension(R.dimen.dimen_60));
        pictureLayoutParams.setMargins((int) getResources().getDimension(R.dimen.dimen_5),
                (int) getResources().getDimension(R.dimen.dimen_5),
                (int) getResources().getDimension(R.dimen.dimen_5),
                (int) getResources().getDimension(R.dimen.dimen_5));
    }

    /**
     * Adds the trailing tile that opens the photo source dialog. It stays the last child: addPhoto
     * inserts thumbnails in front of it, and the hide/show logic in addPhoto and removePhotoAt
     * treats the last child as this tile.
     */
    protected void addAddPhotoButton() {
        SelfDeleteImage selfDeleteImage = new SelfDeleteImage(this);
        selfDeleteImage.imageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_add));
        // Hides the delete control, because this tile is not a photo.
        selfDeleteImage.imageButton.setVisibility(View.GONE);
        selfDeleteImage.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pictureCount++;
                // The name combines a timestamp, the word invoice, the tap counter and .jpg. It
                // becomes the file name that cropParams and the saved watermarked file use.
                showPictureSourceDialog(DateFormatUtils.format(new Date(), "MMddHHmmss")
                        + "invoice" + pictureCount + ".jpg", null);
            }
        });
        mLlInvoicePicture.addView(selfDeleteImage, pictureLayoutParams);
    }

    /**
     * Inserts a thumbnail just before the add tile. With n children the new view goes to index
     * n-1. For example, an empty grid (add tile only, count 1) puts the first photo at 0 and moves
     * the tile to 1. The same index is stored in the tile for its delete callback.
     */
    protected void addPhoto(PhotoInfo photoInfo, final String filePath) {
        SelfDeleteImage selfDeleteImage = new SelfDeleteImage(this);
        final int index = mLlInvoicePicture.getChildCount() - 1;
        selfDeleteImage.setIndexInParent(index);
        selfDeleteImage.setFilePath(filePath);
        selfDeleteImage.setPhotoInfo(photoInfo);
        // Deleting routes through removePhoto with the index stored in the tile. Tapping opens the
        // photo full size by its URL.
        selfDeleteImage.setCallBack(new SelfDeleteImage.SelfDeleteImageCallBack() {

            @Override
            public void onImageDelete(PhotoInfo photoInfo, int index, String filePath) {
                removePhoto(photoInfo, index, filePath);
            }

            @Override
            public void onShowBigPicture(PhotoInfo photoInfo) {
                SimplePhotoActivity.startActivityWithUrl(EditInvoiceActivity.this, photoInfo.getUrl());
            }
        });
        ImageDisplayHelper.displayImage(photoInfo.getUrl(), selfDeleteImage.imageView);
        mLlInvoicePicture.addView(selfDeleteImage, index, pictureLayoutParams);
        // 删除增加按钮
        int lastIndex = mLlInvoicePicture.getChildCount() - 1;
        // Once there are more than 8 children (8 photos plus the add tile), the last child, the
        // add tile, is hidden. This caps the grid at 8 photos.
        if (mLlInvoicePicture.getChildCount() > 8) {
            mLlInvoicePicture.getChildAt(lastIndex).setVisibility(View.GONE);
        }
    }

    /**
     * Removes a thumbnail. For a local photo it also removes every pictureFiles entry with the
     * same absolute path, so the file is not uploaded. A null filePath only removes the view.
     */
    protected void removePhoto(PhotoInfo photoInfo, int index, String filePath) {
        if (filePath != null) {
            // 删除文件列表
            Iterator<File> iterator = pictureFiles.iterator();
            while (iterator.hasNext()) {
                File file = iterator.next();
                if (file.getAbsolutePath().equals(filePath)) {
                    iterator.remove();
                }
            }
        }
        removePhotoAt(index);
    }

    /**
     * After removing the view, if 8 or fewer children remain, it shows the last child (the add
     * tile) again in case it had been hidden at the limit.
     */
    protected void removePhotoAt(int index) {
        mLlInvoicePicture.removeViewAt(index);
        int childCount = mLlInvoicePicture.getChildCount();
        if (childCount <= 8) {
            View view = mLlInvoicePicture.getChildAt(childCount - 1);
            if (!view.isShown()) {
                // 大于8张图片才消失
                view.setVisibility(View.VISIBLE);
            }
        }
        // Views after the removed one have each moved down one place. Rewriting every stored index
        // keeps later delete callbacks aimed at the right view.
        refreshPhotoIndexes();
    }

    protected void refreshPhotoIndexes() {
        int count = mLlInvoicePicture.getChildCount();
        // Every child, the add tile included, is cast to SelfDeleteImage, so only such tiles may
        // be added to this layout.
        for (int i = 0; i < count; i++) {
            ((SelfDeleteImage) mLlInvoicePicture.getChildAt(i)).setIndexInParent(i);
        }
    }

    protected void setListeners() {
        mBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mRbStandardStatement.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // Skips the fee request when the same type is tapped
                                                        // again and its fee is already loaded. A different
                                                        // type, or a fee not yet loaded, selects the type
                                                        // and refetches.
                                                        if (!handCostLoaded || settleType != InvoiceDetail.SettleType.STANDARD) {
                                                            selectSettleType(InvoiceDetail.SettleType.STANDARD);
                                                        }
                                                    }
                                                }
        );

        mRbExpressStatement.setOnClickListener(new View.OnClickListener() {
                                                   @Override
                                                   public void onClick(View v) {
                                                       if (!handCostLoaded || settleType != InvoiceDetail.SettleType.EXPRESS) {
                                                           selectSettleType(InvoiceDetail.SettleType.EXPRESS);
                                                       }
                                                   }
                                               }
        );

        mTvTimeReceipt.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View v) {
                                                  // The picker writes the chosen date straight into
                                                  // mTvTimeReceipt, which verify and constructParam
                                                  // read back as text.
                                                  DatePickerHelper picker = new DatePickerHelper(activity, mTvTimeReceipt);
                                                  DatePickerHelper.setSelectedToday();
                                                  picker.showAfterTomorrowPicker();
                                              }
                                          }
        );

        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              // Resumes from the furthest finished step. If the
                                              // invoice is created and the photos are uploaded, it
                                              // goes straight to submission. If the invoice is
                                              // created but the photos are not uploaded, it
                                              // retries the upload. Otherwise the inherited
                                              // performSubmit starts the full path.
                                              saveDraft = false;
                                              if (invoiceCreated) {
                                                  if (picturesUploaded) {
                                                      submitInvoiceOrder();
                                                  } else {
                                                      uploadInvoicePictures(invoiceId);
                                                  }
                                              } else {
                                                  performSubmit();
                                              }
                                          }
                                      }
        );

        mBtnSave.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Saving as a draft also creates the invoice first
                                            // when needed, but after the upload it returns to the
                                            // list instead of submitting.
                                            saveDraft = true;
                                            // 创建成功后直接传图片，无需再创建运单
                                            if (invoiceCreated) {
                                                uploadInvoicePictures(invoiceId);
                                            } else {
                                                performSubmit();
                                            }
                                        }
                                    }
        );

        // The fee was computed for the old amount, so any edit clears both radios and the fee
        // text. The user must pick a type again before verify passes.
        mEtInvoiceMoney.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                handCostLoaded = false;
                mRbStandardStatement.setChecked(false);
                mRbExpressStatement.setChecked(false);
                mTvHandCost.setText("");
            }
        });
    }

    /**
     * Sends the plate number as keyWord and 100 as ps to the member search. A non-null list is
     * passed to chooseDriver; a null content does nothing further.
     */
    protected void searchDriver(String plateNumber) {
        Map<String, Object> map = new HashMap<String, Object>();

        map.put("keyWord", plateNumber);
        map.put("ps", 100);
        new LegacyBaseTask<List<UserProfile>>(this) {

            @Override
            public String getRemoteServiceAPIUrl() {
                return "/mobile/vehicleuser/search.do";
            }

            @Override
            public JsonParser<List<UserProfile>> getResultParser() {
                return ListParser.of(UserProfileParser.getInstance());
            }

            @Override
            protected String getProgressDialogMessage() {
                return DiesApplication.getContext().getResources()
                        .getString(R.string.searching);
            }

            @Override
            protected void onResultReady(TaskResult<List<UserProfile>> result) {
                super.onResultReady(result);
                List<UserProfile> response = result.getContent();
                if (response != null) {
                    chooseDriver(response);
                }
            }

            @Override
            protected void onError() {
                super.onError();
            }

        }.executeWithParams(map);
    }

    /**
     * An empty result shows a toast, and a single result is filled in directly. With several, the
     * dialog lists only profiles that have a plate number. listedDrivers is filled in the same
     * loop as names, so the clicked position picks the matching profile even when some were
     * skipped.
     */
    private void chooseDriver(final List<UserProfile> drivers) {
        if (drivers.isEmpty()) {
            showToast(R.string.driver_not_member);
        } else if (drivers.size() == 1) {
            fillDriver(drivers.get(0));
        } else {
            List<String> names = new ArrayList<String>();
            // drivers shown in the list, in the same order as names
            final List<UserProfile> listedDrivers = new ArrayList<UserProfile>();
            for (UserProfile user : drivers) {
                if (!TextUtils.isEmpty(user.getPln())) {
                    names.add(user.getPln());
                    listedDrivers.add(user);
                }
            }
            final ListView listView = new ListView(this);
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            listView.setAdapter(new ArrayAdapter<String>(this,
                    android.R.layout.simple_list_item_1, names));
            builder.setTitle(getString(R.string.choseUser));
            builder.setView(listView);
            final Dialog dialog = builder.show();
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
                    fillDriver(listedDrivers.get(position));
                    dialog.dismiss();
                }
            });
        }
    }

    private void fillDriver(UserProfile profile) {
        mEtDriverName.setText(profile.getCn());
        mEtPlateNumber.setText(profile.getPln());
    }

    /**
     * Checks the amount before accepting the type. Empty text, or an amount that rounds to 2
     * places and then truncates to a whole number of 0 or less, clears both radios and flags the
     * field. For example, "0.80" gives longValue 0 and is rejected, while "12.5" gives 12 and
     * passes.
     */
    private void selectSettleType(InvoiceDetail.SettleType type) {
        String invoiceText = mEtInvoiceMoney.getText().toString();
        if (TextUtils.isEmpty(invoiceText)
                || new BigDecimal(invoiceText).setScale(2, RoundingMode.HALF_UP).longValue() <= 0) {
            mRbStandardStatement.setChecked(false);
            mRbExpressStatement.setChecked(false);
            mEtInvoiceMoney.setError(getString(R.string.input_freight_money));
            mEtInvoiceMoney.requestFocus();
            return;
        }

        // Stores the type and checks only its radio, then requests the fee for the current amount
        // text.
        settleType = type;
        switch (settleType) {
            case STANDARD:
                mRbStandardStatement.setChecked(true);
                mRbExpressStatement.setChecked(false);
                break;
            case EXPRESS:
                mRbStandardStatement.setChecked(false);
                mRbExpressStatement.setChecked(true);
                break;
        }

        //重新获取手续费
        fetchHandCost(type, mEtInvoiceMoney.getText().toString());
    }

    /**
     * Posts the amount text and the type's code to the hand-cost task. On success it shows the fee
     * and sets handCostLoaded. On error it clears both radios and leaves handCostLoaded false, so
     * verify keeps blocking.
     */
    protected void fetchHandCost(InvoiceDetail.SettleType settleType, String expectFreight) {
        Map<String, Object> map = new HashMap<String, Object>();

        map.put("expectFreight", expectFreight);
        map.put("settleType", settleType.getCode());
        new AdminOrderHandCostTask(this) {
            @Override
            protected void onSucceed(InvoiceHandCost result) {
                onHandCostLoaded(result);
            }

            protected void onHandCostLoaded(InvoiceHandCost handCost) {
                // onSucceed forwards here, so the superclass success handling is reached through
                // this explicit super call.
                super.onSucceed(handCost);

                handCostLoaded = true;
                mTvHandCost.setText(EditInvoiceActivity.this.getString(R.string.yuan,
                        handCost.getAmount().toString()));
            }

            @Override
            protected void onError() {
                super.onError();

                handCostLoaded = false;
                mRbStandardStatement.setChecked(false);
                mRbExpressStatement.setChecked(false);
            }
        }.execute(new HttpTask(map));
    }

    @Override
    protected boolean verify() {
        String tmp;
        tmp = mEtPlateNumber.getText().toString();
        if (!TextUtils.isEmpty(tmp)) {
            // A non-empty plate must also pass isOldPlateNumber; an empty plate gets its own
            // message.
            if (!RegexUtils.isOldPlateNumber(tmp)) {
                mEtPlateNumber.setError(getString(R.string.truckNUmError));
                mEtPlateNumber.requestFocus();
                return false;
            }
        } else {
            mEtPlateNumber.setError(getString(R.string.truckNUmNull));
            mEtPlateNumber.requestFocus();
            return false;
        }

        tmp = mEtDriverName.getText().toString();
        if (TextUtils.isEmpty(tmp)) {
            mEtDriverName.setError(getString(R.string.not_null_driver_name));
            mEtDriverName.requestFocus();
            return false;
        }

        // Full-width characters are converted to half-width before the mobile check, so digits
        // typed in full width can pass. constructParam still sends the unconverted text.
        tmp = RegexUtils.toHalfWidth(mEtDriverMobile.getText().toString());
        if (TextUtils.isEmpty(tmp)) {
            mEtDriverMobile.setError(getString(R.string.not_null_phone));
            mEtDriverMobile.requestFocus();
            return false;
        } else if (!TextUtils.isEmpty(tmp) && !RegexUtils.isMobile(tmp)) {
            mEtDriverMobile.setError(getString(R.string.mobileNumError));
            mEtDriverMobile.requestFocus();
            return false;
        }

        tmp = mEtConsignCompany.getText().toString();
        if (TextUtils.isEmpty(tmp)) {
            mEtConsignCompany.setError(getString(R.string.not_null_consign_company));
            mEtConsignCompany.requestFocus();
            return false;
        }

        tmp = RegexUtils.toHalfWidth(mEtConsignorMobile.getText().toString());
        if (TextUtils.isEmpty(tmp)) {
            mEtConsignorMobile.setError(getString(R.string.not_null_phone));
            mEtConsignorMobile.requestFocus();
            return false;
        } else if (!TextUtils.isEmpty(tmp) && !RegexUtils.isMobile(tmp)) {
            mEtConsignorMobile.setError(getString(R.string.mobileNumError));
            mEtConsignorMobile.requestFocus();
            return false;
        }

        // 发货单号不校验长度
        tmp = mEtInvoiceNum.getText().toString();
        if (TextUtils.isEmpty(tmp)) {
            mEtInvoiceNum.setError(getString(R.string.not_null_invoice_num));
            mEtInvoiceNum.requestFocus();
            return false;
        }

        tmp = mEtInvoiceMoney.getText().toString();
        if (TextUtils.isEmpty(tmp)) {
            mEtInvoiceMoney.setError(getString(R.string.not_null_invoice_money));
            mEtInvoiceMoney.requestFocus();
            return false;
        } else if (new BigDecimal(tmp).setScale(2, RoundingMode.HALF_UP).longValue() <= 0) {
            showToast(R.string.invoice_money_not_zero);
            mEtInvoiceMoney.requestFocus();
            return false;
        }

        // Departure and destination are each refused while their selector's city id is below 1000.
        long destination = mRsDeparture.getCid();
        if (destination < 1000) {
            showToast(R.string.not_null_departure);
            return false;
        }

        destination = mRsDestination.getCid();
        if (destination < 1000) {
            showToast(R.string.not_null_destination);
            return false;
        }

        if (TextUtils.isEmpty(mTvTimeReceipt.getText().toString())) {
            showToast(R.string.not_null_invoice_receivedate);
            return false;
        }

        // The fee must be loaded for the current amount; editing the amount or a fee error resets
        // this.
        if (!handCostLoaded) {
            showToast(R.string.please_input_settle_type);
            return false;
        }

        return super.verify();
    }

    @Override
    protected void onSubmit() {
        super.onSubmit();

        Map<String, Object> map = constructParam();

        new AdminOrderCreateTask(this) {
            @Override
            protected void onSucceed(Long result) {
                onInvoiceCreated(result);
            }

            protected void onInvoiceCreated(Long id) {
                super.onSucceed(id);

                EditInvoiceActivity.this.showToast(R.string.create_invoice_order_str);
                invoiceCreated = true;
                invoiceId = id;

                uploadInvoicePictures(id);
            }
        }.execute(new HttpTask(map));
    }

    /**
     * Uploads one parameter map per request as a chain. Each success drops the sent file from
     * pictureFiles and runs the same task with the next map. After the last one the dialog closes,
     * picturesUploaded is set, and the flow goes to submission or, for a draft, to the list. An
     * empty list sends nothing and changes no flags.
     */
    public void uploadPictures(final List<Map<String, Object>> params, boolean showDialog) {
        uploadTask = new AdminOrderUploadPhotoTask(this, createUploadDialog(this, showDialog)) {
            @Override
            protected void onSucceed(Void result) {
                onUploadSucceeded(result);
            }

            @Override
            public BaseTask<Void> execute(HttpTask httpTask) {
                return super.execute(httpTask);
            }

            @Override
            public String getRemoteServiceAPIUrl() {
                // Appends the current session id and token as query parameters each time the URL
                // is built.
                return super.getRemoteServiceAPIUrl() + "?sid="
                        + SessionManager.getInstance().getSession().getId() + "&st="
                        + SessionManager.getInstance().getSession().getToken();
            }

            @Override
            protected boolean isShowProgressDialog() {
                // Turns off the task's own progress dialog; the horizontal dialog from
                // createUploadDialog is used instead.
                return false;
            }

            protected void onUploadSucceeded(Void result) {
                super.onSucceed(result);
                // The file just sent is read back from this request's "files" entry, and its path
                // decides which pictureFiles entries to remove.
                File file = (File) getTaskParams().getParams().get("files");
                Iterator<File> iterator = pictureFiles.iterator();
                while (iterator.hasNext()) {
                    File temp = iterator.next();
                    if (temp.getAbsolutePath().equals(file.getAbsolutePath())) {
                        iterator.remove();
                    }
                }
                // uploadIndex, a field of the task, moves to the next map. The same task object
                // sends it, so the progress dialog and params list carry through the whole chain.
                uploadIndex++;
                if (uploadIndex < params.size()) {
                    execute(new HttpTask(params.get(uploadIndex)));
                } else {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    picturesUploaded = true;
                    EditInvoiceActivity.this.showToast(R.string.upload_suc);
                    if (!saveDraft) {
                        submitInvoiceOrder();
                    } else {
                        goToInvoiceList();
                    }
                }
            }

            @Override
            protected void onError() {
                // An error ends the chain: remaining maps are not sent and picturesUploaded stays
                // false, so pressing a button again goes back through uploadInvoicePictures.
                super.onError();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                EditInvoiceActivity.this.showToast(R.string.upload_picture_failed);

            }
        };
        if (!params.isEmpty()) {
            uploadTask.execute(new HttpTask(params.get(0)));
        }
    }

    protected void goToInvoiceList() {
        Intent intent = new Intent(this, InvoicesMainActivity.class);
        // CLEAR_TOP brings an existing InvoicesMainActivity in the task to the top and closes the
        // activities above it; this screen then finishes as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        PictureHelper.reset();
        super.onDestroy();
    }

    /**
     * Final step: submits the created invoice by invoiceId alone. On success it shows a toast and
     * returns to the invoice list.
     */
    protected void submitInvoiceOrder() {
        Map<String, Object> map = new HashMap<String, Object>();

        map.put("id", invoiceId);

        new AdminOrderSubmitTask(this) {
            @Override
            protected void onSucceed(Void result) {
                onSubmitSucceeded(result);
            }

            protected void onSubmitSucceeded(Void result) {
                super.onSucceed(result);
                EditInvoiceActivity.this.showToast(
                        EditInvoiceActivity.this.getString(R.string.submit_invoice_order_str));

                goToInvoiceList();
            }
        }.execute(new HttpTask(map));
    }

    /**
     * Called after creation and by both buttons once an invoice exists. In this class it only
     * writes a debug log line.
     */
    protected void uploadInvoicePictures(long invoiceId) {
        LogUtil.logDebug("uploadInvoicePictures");
    }

    @Override
    protected Map<String, Object> constructParam() {
        Map<String, Object> result = new HashMap<String, Object>();
        result.put("plateNumber", mEtPlateNumber.getText().toString());
        result.put("driverName", mEtDriverName.getText().toString());
        result.put("driverPhone", mEtDriverMobile.getText().toString());
        result.put("consignorName", mEtConsignCompany.getText().toString());
        result.put("consignorPhone", mEtConsignorMobile.getText().toString());

        result.put("departureProvinceId", mRsDeparture.getPid());
        result.put("departureCityId", mRsDeparture.getCid());
        result.put("departureAreaId", mRsDeparture.getCntid());

        result.put("destinationProvinceId", mRsDestination.getPid());
        result.put("destinationCityId", mRsDestination.getCid());
        result.put("destinationAreaId", mRsDestination.getCntid());

        result.put("receiveDate", mTvTimeReceipt.getText().toString());
        result.put("receiptRealNo", mEtInvoiceNum.getText().toString());
        result.put("expectFreight", mEtInvoiceMoney.getText().toString());
        result.put("submitRemark", mEtRemarks.getText().toString());
        result.put("settleType", settleType.getCode());
        // A county id of 110101 or more makes the county's name the address; otherwise the city's
        // name is used. The same rule applies to the destination below.
        if (mRsDeparture.getCntid() >= 110101) {
            result.put("departureAddress", RegionManager.getRegionName(mRsDeparture.getCntid()));
        } else {
            result.put("departureAddress", RegionManager.getRegionName(mRsDeparture.getCid()));
        }
        if (mRsDestination.getCntid() >= 110101) {
            result.put("destinationAddress", RegionManager.getRegionName(mRsDestination.getCntid()));
        } else {
            result.put("destinationAddress", RegionManager.getRegionName(mRsDestination.getCid()));
        }

        return result;
    }

    /**
     * Builds a horizontal progress dialog with a maximum of 100 that cannot be cancelled by back
     * or outside taps. It is shown at once only when show is true; uploadPictures keeps it so the
     * chain can dismiss it.
     */
    protected ProgressDialog createUploadDialog(Activity context, boolean show) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle(context.getString(R.string.waiting));
        progressDialog.setMessage(context.getString(R.string.uploadingPictureTip));
        progressDialog.setIcon(android.R.drawable.ic_dialog_alert);
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.setButton(context.getString(R.string.close), new ActionClickListener() {

            @Override
            protected void onAction(DialogInterface dialogInterface, int i) {

            }
        });
        if (show) {
            progressDialog.show();
        }
        return progressDialog;
    }

    protected void showPictureSourceDialog(final String path, final ImageView imageView) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.choose);
        // Item 0 picks from the gallery, and any other index opens the camera. Both get the same
        // target file name.
        builder.setItems(new String[]{getString(R.string.browse), getString(R.string.takePic)}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (i == 0) {
                    pickFromGallery(path, imageView);
                } else {
                    takePhoto(path, imageView);
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void takePhoto(String path, ImageView imageView) {
        // Points cropParams at imagePath/path before the intent is built. 128 here and 127 in
        // pickFromGallery are among the request codes that onActivityResult passes to
        // PictureHelper.
        cropParams.refreshUri(imagePath, path);
        startActivityForResult(PictureHelper.buildCameraIntent(activity, cropParams, imageView), 128);
    }

    private void pickFromGallery(String path, ImageView imageView) {
        cropParams.refreshUri(imagePath, path);
        startActivityForResult(PictureHelper.buildGalleryIntent(activity, cropParams, imageView), 127);
    }

    /**
     * Decodes the image and takes a mutable ARGB_8888 copy, because a Canvas can only draw into a
     * mutable bitmap. It stamps the watermark and saves the result at quality 100 into the cache
     * folder under the given name. drawWatermark returns the bitmap it was given, so recycling
     * bitmap after saving also frees the watermarked result.
     */
    private void addWatermarkedPhoto(Uri imageUri, String path) {
        Bitmap source = BitmapFactory.decodeFile(UriUtils.getPath(this, imageUri));
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap watermark = drawWatermark(bitmap, ((BitmapDrawable) getResources().getDrawable(R.drawable.hcb_watermark)).getBitmap());
        File invoiceFile = ImageUtils.saveBitmap(watermark, PictureHelper.getMyCacheFolder() + File.separator + path, 100);
        pictureFiles.add(invoiceFile);

        bitmap.recycle();

        PhotoInfo photoInfo = new PhotoInfo();
        photoInfo.setId(-1);
        path = invoiceFile.getAbsolutePath();
        photoInfo.setUrl("file://" + path);
        addPhoto(photoInfo, path);
    }

    /**
     * Stretches the icon to cover the background exactly, scaling width and height independently,
     * draws it at the top-left onto the background itself, and returns it. For a 1200x900 photo
     * and a 300x100 icon the factors are 4.0 and 9.0. A null background returns null before
     * anything is drawn.
     */
    private Bitmap drawWatermark(Bitmap background, Bitmap icon) {
        Bitmap bmp = null;
        LogUtil.logDebug("createBitmap", "create a new bitmap");

        if (background == null) {
            return bmp;
        }

        int bgWidth = background.getWidth();
        int bgHeight = background.getHeight();
        int width = bgWidth;
        int height = bgHeight;
        int iconWidth = icon.getWidth();
        int iconHeight = icon.getHeight();
        float dp = (float) width / (float) iconWidth;
        float dp2 = (float) height / (float) iconHeight;
        Matrix matrix = new Matrix();
        matrix.postScale(dp, dp2);
        Bitmap bbb = Bitmap.createBitmap(icon, 0, 0, iconWidth, iconHeight, matrix, false);
        Canvas cv = new Canvas(background);
        Paint p = new Paint();
        p.setStyle(Paint.Style.STROKE);
        p.setAlpha(255);
        cv.drawBitmap(bbb, 0, 0, p);

        cv.save(Canvas.ALL_SAVE_FLAG);
        cv.restore();
        // Only the scaled copy is recycled; the background goes back to the caller.
        bbb.recycle();
        return background;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled. Codes 127, 128 and 129 go to PictureHelper, which
        // reports back through pictureHandler.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 127:
                case 128:
                case 129:
                    PictureHelper.handleResult(pictureHandler, requestCode, resultCode, data);
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
