/*
 * Stores the Activity passed to the constructor and a PickerCallback set later; the callback
 * interface declares no methods to call.
 */
package com.beltetia.client.picture2;

import android.app.Activity;

public class ImagePickerHelper {
	
	int state = 0;

	/**
	 * 传入的Activity，关联的Activity
	 */
	Activity activity;
	
	/**
	 * 构造方法
	 */
	public ImagePickerHelper(Activity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * 回调接口
	 */
	PickerCallback callback;
	
	public void setCallback(PickerCallback callback) {
		this.callback = callback;
	}

	public interface PickerCallback {

	}

}
