/*
 * Lets the signed-in user pick an avatar from the gallery or the camera, crop it square, preview
 * it and upload it. Both sources first land in tempPhotoPath, and cropImage writes the square
 * result to avatarPath. The crop result (PHOTORESOULT) loads avatarPath into avatarView and
 * reveals the submit button. Submit uploads the avatarPath file with PictureUploadTask, then
 * closes the screen, invalidates UserInfoCache and dispatches avatar_change. Both paths are built
 * from the user id in initData, so every flow here relies on that having run first.
 */
package com.beltetia.client.activity.more;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.solnorix.httptask.task.HttpTask;
import com.solnorix.utils.io.thirdparty.FileHelper;
import com.solnorix.utils.io.thirdparty.StreamUtils;
import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.bean.UserInfoBean;
import com.beltetia.client.mobile.helper.Callback;
import com.beltetia.client.helper.ImageDisplayHelper;
import com.beltetia.client.user.EventDispatcher;
import com.beltetia.client.user.UserHelper;
import com.beltetia.client.user.UserInfoCache;
import com.beltetia.client.task2.PictureUploadTask;
import com.beltetia.client.util2.ImageUtils;
import com.beltetia.client.util2.StoragePaths;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

public class UpdateAvatarActivity extends AdminBaseActivity {

    /**
     * Used as the tag for every log call in this class.
     */
    private static final String logTag = UpdateAvatarActivity.class.getName();

    private ImageView avatarView;
    private Button browseButton;
    private Button photoButton;
    private Button submitButton;

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; they must
     * stay distinct.
     */
    private static final int PHOTOHRAPH = 100;// 拍照
    private static final int PHOTORESOULT = 102;// 结果
    private static final int GALLERY = 101;
    /**
     * File paths formatted per user in initData. The temp path holds the raw camera or gallery
     * image, and avatarPath holds the cropped square that gets uploaded.
     */
    private String tempPhotoPath;
    private String avatarPath;

    @Override
    protected int getTitleResourceId() {
		return R.string.upload_header_pic;
    }
	
	@Override
    protected int getContentViewLayout() {
		return R.layout.update_avatar;
	}

    @Override
	protected void setupView() {
        avatarView = (ImageView)findViewById(R.id.avatar);
        browseButton = (Button) findViewById(R.id.browse);
        photoButton = (Button) findViewById(R.id.photo);
        submitButton = (Button) findViewById(R.id.submit);
    }
	
	@Override
    protected void registerListeners() {
        super.registerListeners();
        
        browseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openGallery();
            }
        });
        
        photoButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                openCamera();
            }
        });
        
        submitButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                // The upload runs only when a file exists at avatarPath; otherwise the click does
                // nothing.
                HashMap<String, Object> parameters = new HashMap<>();
                File pictureFile = new File(avatarPath);
                if (pictureFile.exists()) {
					parameters.put("picture", pictureFile);
					new PictureUploadTask(UpdateAvatarActivity.this) {
						// onSucceed delegates to onUploaded, which calls the base onSucceed first.
						// It then hides the button, shows a toast, finishes, invalidates the
						// cached user info and dispatches avatar_change.
						@Override
						protected void onSucceed(Void result) {
							onUploaded(result);
						}

						protected void onUploaded(Void result) {
							super.onSucceed(result);
							submitButton.setVisibility(View.INVISIBLE);
							showToast(getString(R.string.upload_avatar_succeed));
							finish();
							UserInfoCache.getInstance().invalidate();
							EventDispatcher.getInstance().dispatch("avatar_change", null);
						}

					}.execute(new HttpTask(parameters));
				}
            }
        });
    }
	
	@Override
	protected void initData(boolean isFirstInit) {
		super.initData(isFirstInit);
		if (isFirstInit) {
			// Submit stays hidden until a crop result arrives in onActivityResult.
			submitButton.setVisibility(View.INVISIBLE);
			long userId = UserHelper.getInstance().getUserId();
			avatarPath = String.format(StoragePaths.avatarPathFormat, userId);
			tempPhotoPath = String.format(StoragePaths.tempAvatarPathFormat, userId);
			// Shows the currently stored picture while the user chooses a new one; an empty
			// picture URL leaves avatarView unchanged.
			UserInfoCache.getInstance().fetch(new Callback<UserInfoBean>() {
				@Override
				public void onResult(UserInfoBean bean) {
					if(!TextUtils.isEmpty(bean.picture)){
                        ImageDisplayHelper.displayImage(bean.picture, avatarView);
                    }
				}
			});

		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results skip all handling, but super is still called at the end.
        if (resultCode == RESULT_OK) {
            if (requestCode == PHOTORESOULT) {
                // 处理返回结果
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
                // Decodes the file the crop activity wrote to avatarPath through EXTRA_OUTPUT,
                // using ARGB_8888.
                Bitmap photo = BitmapFactory.decodeFile(avatarPath, opts);
                avatarView.setImageBitmap(photo);
                submitButton.setVisibility(View.VISIBLE);
            } else if (requestCode == GALLERY) {
                Uri uri = null;
                File tempFile = new File(tempPhotoPath);
                boolean success = true;
                // Copies the chosen content into tempPhotoPath so the crop step gets a file URI. A
                // copy error clears success and is only logged.
                if (data != null) {
                    uri = data.getData();
                    if (uri != null) {
                        InputStream src = null;
                        OutputStream dest = null;
                        try {
                            FileHelper.mkdirs(tempFile.getParentFile());
                            src = getContentResolver().openInputStream(uri);
                            dest = new FileOutputStream(tempFile);
                            StreamUtils.copy(src, dest);
                        } catch (Throwable e) {
                            success = false;
							Log.e(logTag, e.toString());
                        } finally {
                            // Both streams are closed whether or not the copy threw; closeQuietly
                            // skips the nulls left by an early failure.
                            closeQuietly(src);
                            closeQuietly(dest);
                        }
                    }

                    if (success && tempFile.exists()) {
                        cropImage(tempFile);
                    }
                } else {
                    // The toast appears only when no result intent came back at all.
                    Toast.makeText(this, getResources().getString(R.string.select_picture_failed),
                            Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == PHOTOHRAPH) {
                File pictureFile = null;
                // Without a bitmap in the extras, the code relies on the camera having written the
                // image to tempPhotoPath through the EXTRA_OUTPUT set in openCamera. Otherwise the
                // returned bitmap is saved there at quality 100 and then recycled.
                if (data == null || data.getExtras() == null || data.getExtras().get("data") == null) {
                    pictureFile = new File(tempPhotoPath);
                } else {
                    Bitmap photo = (Bitmap) data.getExtras().get("data");
                    pictureFile = ImageUtils.saveBitmap(photo, tempPhotoPath, 100);
                    photo.recycle();
                }
                // Cropping starts only if the file is present, so a camera that wrote nothing ends
                // the flow silently.
                if (pictureFile.exists()) {
                    cropImage(pictureFile);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void openGallery() {
        // ACTION_GET_CONTENT with CATEGORY_OPENABLE asks for an image that can be opened as a
        // stream, which onActivityResult then copies.
        Intent sintent = new Intent(Intent.ACTION_GET_CONTENT);
        sintent.addCategory(Intent.CATEGORY_OPENABLE);
        sintent.setType("image/*");
        startActivityForResult(sintent, GALLERY);
    }

	private void openCamera() {
		Intent is = new Intent();
		is.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		File tempFile = new File(tempPhotoPath);
		File tempFileParent = tempFile.getParentFile();
		// The camera is launched only if the temp directory exists or can be created; otherwise
		// the click does nothing.
		if (tempFileParent == null || tempFileParent.exists() || tempFileParent.mkdirs()) {
			is.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
			is.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			startActivityForResult(is, PHOTOHRAPH);
		}
    }

    private void cropImage(File pictureFile) {
        try {
            Uri inputUri = Uri.fromFile(pictureFile);
            Uri outputUri = Uri.fromFile(new File(avatarPath));

            // If no activity handles this crop action, ActivityNotFoundException is only logged.
            // The user stays on this screen with submit still hidden.
            final Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(inputUri, "image/*");
            // Requests a 1:1 crop scaled to 500x500, written to avatarPath rather than returned in
            // the intent, since return-data is false.
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 500);
            intent.putExtra("outputY", 500);
            intent.putExtra("scale", true);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
            intent.putExtra("noFaceDetection", true);
            intent.putExtra("return-data", false);
            intent.putExtra("circleCrop", "true");
            startActivityForResult(intent, PHOTORESOULT);
        } catch (ActivityNotFoundException e) {
			Log.e(logTag, "failed to : " + e);
        }
    }

    /**
     * Closes c if it is non-null, logging an IOException instead of throwing it, so cleanup in
     * finally cannot replace the copy result.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            Log.e(logTag, e.toString());
        }
    }
}
