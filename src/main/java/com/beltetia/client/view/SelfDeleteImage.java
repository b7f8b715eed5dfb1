/*
 * Stacks a centre-cropped image that fills the frame under a borderless delete button pinned to
 * the top right corner. Each tap is forwarded to a single callback, together with the photo data,
 * index and file path stored by the setters. The click listeners read these fields when the tap
 * happens, so the setters and setCallBack may be called in any order after construction. With no
 * callback set, taps do nothing.
 */
package com.beltetia.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.beltetia.client.bean.invoices.PhotoInfo;

/**
 * A photo with a delete button in its top right corner. Tapping the photo asks to show it large,
 * tapping the button asks to delete it; both go to the callback with the photo's data.
 */
public class SelfDeleteImage extends FrameLayout {

    public interface SelfDeleteImageCallBack {
        void onImageDelete(PhotoInfo photoInfo, int index, String filePath);

        void onShowBigPicture(PhotoInfo photoInfo);
    }

    public final ImageView imageView;
    public final ImageButton imageButton;

    private SelfDeleteImageCallBack mCallBack;
    private PhotoInfo mPhotoInfo;
    private int mIndexInParent;
    private String mFilePath;

    public SelfDeleteImage(Context context) {
        this(context, null);
    }

    public SelfDeleteImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        // CENTER_CROP scales the photo until it covers the whole frame and crops the overflow, so
        // thumbnails of any aspect ratio fill the same box.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        imageButton = new ImageButton(context);
        imageButton.setImageResource(android.R.drawable.ic_delete);
        // Colour 0 is fully transparent, which removes the button's default background so only the
        // icon shows. Zero padding keeps the icon tight against the corner.
        imageButton.setBackgroundColor(0);
        imageButton.setPadding(0, 0, 0, 0);
        // Added after the image, so it is drawn on top and receives touches first inside its own
        // bounds.
        addView(imageButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.RIGHT));

        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.onShowBigPicture(mPhotoInfo);
                }
            }
        });
        imageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    // The index is only what setIndexInParent last stored. The owner must set it
                    // again after siblings are removed, or the callback receives a stale position.
                    mCallBack.onImageDelete(mPhotoInfo, mIndexInParent, mFilePath);
                }
            }
        });
    }

    public void setCallBack(SelfDeleteImageCallBack callBack) {
        mCallBack = callBack;
    }

    public void setPhotoInfo(PhotoInfo photoInfo) {
        mPhotoInfo = photoInfo;
    }

    /**
     * The position among its parent's children, passed back on delete.
     */
    public void setIndexInParent(int index) {
        mIndexInParent = index;
    }

    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE, for example to hide deletion in a read-only list.
     */
    public void setDeleteButtonVisibility(int visibility) {
        imageButton.setVisibility(visibility);
    }
}
