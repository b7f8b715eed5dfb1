/*
 * Feeds camera preview frames to a bound recognition service and routes each outcome to a
 * CameraFragment. setService supplies the binder and preview mode, setCameraFragment supplies the
 * receiver, and setRotationFlags queues a rotation. For each frame, onPreviewFrame fills one
 * reused PlateRecognitionParameter and, while running, calls doRecogDetail, then getnRet, then
 * handleResult. Frames are ignored while paused or when previewMode is not 0, so
 * setService(binder, 0) must come before any frame is processed.
 */
package com.zalvonix.plateid.utils;

import android.hardware.Camera;

import com.kernal.plateid.PlateRecognitionParameter;
import com.kernal.plateid.RecogService;

public final class PlateRecognizer implements Camera.PreviewCallback {
	boolean running = true;
	private final CameraConfig config;
	private int previewMode = -1;
	private String[] results = new String[7 * 2];

	private boolean pendingRotate0 = false;
	/**
	 * Starts true, so the first processed frame uses rotation 1 with the ScanRegion crop.
	 */
	private boolean pendingRotate90 = true;
	private boolean pendingRotate180 = false;
	private boolean pendingRotate270 = false;

	PlateRecognizer(CameraConfig config) {
		this.config = config;
	}

	void setRunning(boolean running) {
		this.running = running;
	}

	private int retCode = -2;
	private PlateRecognitionParameter param = new PlateRecognitionParameter();
	private RecogService.MyBinder binder;
	private CameraFragment cameraFragment;
    /**
     *  是否暂停，暂停后不处理预览数据
     */
    private boolean paused = false;

	/**
	 * A nonzero code goes to onRecogError. On success, a non-empty first entry is reported without
	 * the frame; an empty one also passes the current crop rectangle and the raw frame bytes.
	 */
	void handleResult(String[] resultList, int retCode, byte[] picByte) {
		if (retCode != 0)
			cameraFragment.onRecogError(retCode);
		else {
			if (resultList[0] != null && !resultList[0].equals("")) {
				cameraFragment.onRecogResult(resultList, null);
			} else {
				cameraFragment.setRecogRegion(param.plateIDCfg.left, param.plateIDCfg.top,
						param.plateIDCfg.right, param.plateIDCfg.bottom);
				cameraFragment.onRecogResult(resultList, picByte);
			}
		}
	}


	void setService(RecogService.MyBinder binder, int previewMode) {
		this.previewMode = previewMode;
		this.binder = binder;
	}

	void setRotationFlags(boolean bRotate0, boolean bRotate180,
			boolean pendingRotate90, boolean pendingRotate270) {
		this.pendingRotate0 = bRotate0;
		this.pendingRotate180 = bRotate180;
		this.pendingRotate90 = pendingRotate90;
		this.pendingRotate270 = pendingRotate270;

	}

	void setCameraFragment(CameraFragment cameraFragment) {
		this.cameraFragment = cameraFragment;

	}

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

	@Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (paused) return;//暂停

		if (previewMode != 0)
			return;

		param.height = config.previewSize.y;
		param.width = config.previewSize.x;

		param.devCode = "DEV_CODE_PLACEHOLDER";

		param.picByte = data;
		param.plateIDCfg.scale = 1;

		// Only the first pending flag, in the order 0, 90, 180, 270, is applied and then cleared.
		// param keeps that rotation and crop for every later frame until setRotationFlags queues
		// another.
		if (pendingRotate0) {
			param.plateIDCfg.bRotate = 0;
			applyCenterCrop();
			pendingRotate0 = false;
		} else if (pendingRotate90) {
			param.plateIDCfg.bRotate = 1;
			applyRegionCrop();
			pendingRotate90 = false;
		} else if (pendingRotate180) {
			param.plateIDCfg.bRotate = 2;
			applyCenterCrop();
			pendingRotate180 = false;
		} else if (pendingRotate270) {
			param.plateIDCfg.bRotate = 3;
			applyRegionCrop();
			pendingRotate270 = false;
		}

		if (running) {
			results = binder.doRecogDetail(param);
			retCode = binder.getnRet();

			handleResult(results, retCode, data);
		}
	}

	/**
	 * Centres a half-size box: a 1280x720 preview gives left 320, top 180, right 960, bottom 540.
	 */
	private void applyCenterCrop() {
		param.plateIDCfg.left = config.previewSize.x / 4;
		param.plateIDCfg.top = config.previewSize.y / 4;
		param.plateIDCfg.right = config.previewSize.x / 4 + config.previewSize.x
				/ 2;
		param.plateIDCfg.bottom = config.previewSize.y - config.previewSize.y / 4;
	}

	/**
	 * Used only with rotation 1 or 3. The right edge is measured from previewSize.y, and the
	 * height comes from ScanRegion.
	 */
	private void applyRegionCrop() {
		param.plateIDCfg.left = ScanRegion.getScanLeft();
		param.plateIDCfg.top = ScanRegion.getScanTop();
		param.plateIDCfg.right = config.previewSize.y
				- ScanRegion.getScanSideMargin();
		param.plateIDCfg.bottom = param.plateIDCfg.top
				+ ScanRegion.getScanHeight();
	}
}
