/*
 * Shows the camera preview with the scan overlay and a zoom slider, and feeds frames to a
 * PlateRecognizer. The recognition service is bound from onStart to onStop and handed to the
 * recognizer through the connection. The camera is opened when the preview surface is created and
 * released when it is destroyed, with the recognizer set as its preview callback. The recognizer
 * reports back through onRecogResult, onRecogError and setRecogRegion. The first valid result
 * stops the recognizer and goes to the activity, and both the fragment and the recognizer work
 * from one shared CameraConfig.
 */
package com.zalvonix.plateid.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.kernal.plateid.RecogService;
import com.solnorix.utils.LogUtil;
import com.solnorix.utils.app.DisplayUtils;
import com.zalvonix.plateid.PlateIdResources;
import com.zalvonix.plateid.view.ScanOverlayView;
import com.zalvonix.plateid.view.VerticalSeekBar;

import java.util.List;

/**
 * 车牌扫描: the camera preview under the scan frame. Each preview frame goes to the recognition
 * service; the first plate read is handed to the host activity ({@link OnPlateRecognizedListener})
 * and scanning stops. The slider on the right zooms; recognition pauses while it is held. The
 * flash is switched from the frame's flash button.
 */
public class CameraFragment extends Fragment implements SurfaceHolder.Callback,
        ScanOverlayView.FlashClickListener {

    private static final String TAG = "CameraFragment";

    /**
     * Implemented by the host activity; onRecogResult checks for it before delivering.
     */
    public interface OnPlateRecognizedListener {
        /**
         * @param result the recognition fields; result[0] is the plate number, result[1] its colour
         */
        void onPlateRecognized(String[] result);
    }

    private CameraConfig config;
    private PlateRecognizer recognizer;
    private Camera camera;
    private SurfaceView previewView;
    private VerticalSeekBar zoomBar;
    /**
     * Torch state as last set by toggleFlash. releaseCamera resets it to false, so the first
     * toggle after a reopen turns the torch on.
     */
    private boolean flashOn;
    /**
     * True only when bindService succeeded, so onStop unbinds only what was bound; unbinding a
     * connection that was never bound throws.
     */
    private boolean serviceBound;
    private boolean errorShown;
    /**
     * Set by the first valid result, so frames that arrive later are ignored.
     */
    private boolean recognized;
    private int[] recogRegion;

    /**
     * Passes the binder to the recognizer with 0 when the service connects, and clears it with -1
     * when the service goes away.
     */
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            recognizer.setService((RecogService.MyBinder) service, 0);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            recognizer.setService(null, -1);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        // The recognizer gets the same CameraConfig, so it reads frames at the preview size chosen
        // when the camera opens.
        config = new CameraConfig(context);
        recognizer = new PlateRecognizer(config);
        recognizer.setCameraFragment(this);

        FrameLayout root = new FrameLayout(context);
        previewView = new SurfaceView(context);
        previewView.getHolder().addCallback(this);
        root.addView(previewView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        ScanOverlayView overlay = new ScanOverlayView(context, width, height, true, this);
        // Both views are surfaces; this puts the overlay's surface above the preview's, so the
        // frame stays visible.
        overlay.setZOrderMediaOverlay(true);
        root.addView(overlay, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        zoomBar = new VerticalSeekBar(context);
        zoomBar.setId(PlateIdResources.Id.verticalSeekBar);
        // The 0..100 range is scaled onto the camera's own zoom steps in applyZoom.
        zoomBar.setMax(100);
        zoomBar.setFragment(this);
        zoomBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                applyZoom(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        FrameLayout.LayoutParams zoomParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtils.dp2px(context, 200),
                Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        zoomParams.rightMargin = DisplayUtils.dp2px(context, 12);
        root.addView(zoomBar, zoomParams);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Context context = getActivity();
        // Binds in onStart and unbinds in onStop, so the service is held only while the fragment
        // is started.
        serviceBound = context.bindService(new Intent(context, RecogService.class), connection,
                Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onStop() {
        if (serviceBound) {
            getActivity().unbindService(connection);
            serviceBound = false;
        }
        // Unbinding does not call onServiceDisconnected, so the recognizer is cleared here
        // directly.
        recognizer.setService(null, -1);
        super.onStop();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openCamera(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    private void openCamera(SurfaceHolder holder) {
        // Keeps to one open camera if the surface is created again.
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            // Camera.open() returns null on a device without a back-facing camera.
            if (camera == null) {
                throw new IllegalStateException("no back camera");
            }
            // The preview size is chosen from the camera's supported sizes before it is applied.
            // The surface and the callback are set before the preview starts.
            config.initFromCameraParameters(camera);
            config.setDesiredCameraParameters(camera);
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(recognizer);
            camera.startPreview();
        } catch (Exception e) {
            LogUtil.logVerbose(TAG, "open camera failed", e);
            // Releases whatever part was opened, so the next surface can try again.
            releaseCamera();
            Toast.makeText(getActivity(), PlateIdResources.String.recognize_failure, Toast.LENGTH_SHORT).show();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is cleared first, so no frame reaches the recognizer after the camera
            // is released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        flashOn = false;
    }

    private void applyZoom(int progress) {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.isZoomSupported()) {
                // Uses integer math and multiplies first: with a maximum zoom of 30, progress 50
                // of 100 gives 30 * 50 / 100 = 15. Math.max guards against a zero slider maximum.
                parameters.setZoom(parameters.getMaxZoom() * progress / Math.max(1, zoomBar.getMax()));
                camera.setParameters(parameters);
            }
        } catch (RuntimeException e) {
            // Zoom failures are only logged, so moving the slider cannot crash the screen.
            LogUtil.logVerbose(TAG, "zoom failed", e);
        }
    }

    /**
     * The zoom slider is held (true) or let go (false): frames are not recognized while held.
     */
    public void onSeekBarTouch(boolean touching) {
        recognizer.setPaused(touching);
    }

    @Override
    public boolean toggleFlash() {
        // Without a camera, the current state is returned unchanged.
        if (camera == null) {
            return flashOn;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        boolean hasFlash = getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        // Needs both the flash feature and the torch mode. Otherwise the state stays as it was and
        // false goes back to the button.
        if (!hasFlash || modes == null || !modes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
            Toast.makeText(getActivity(), PlateIdResources.String.unsupport_flash_light, Toast.LENGTH_SHORT).show();
            return false;
        }
        flashOn = !flashOn;
        parameters.setFlashMode(flashOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
        return flashOn;
    }

    /**
     * Where the last frame without a plate was searched (preview pixels).
     */
    void setRecogRegion(int left, int top, int right, int bottom) {
        // Builds a new left, top, right, bottom array on each call; getRecogRegion returns null
        // until the first call.
        recogRegion = new int[]{left, top, right, bottom};
    }

    int[] getRecogRegion() {
        return recogRegion;
    }

    /**
     * The engine refused a frame; told once, scanning goes on.
     */
    void onRecogError(int code) {
        LogUtil.logDebug(TAG, "recognition error " + code);
        // Shows at most one toast per fragment instance, and none once the fragment is detached
        // from its activity.
        if (!errorShown && getActivity() != null) {
            errorShown = true;
            Toast.makeText(getActivity(), getString(PlateIdResources.String.recognize_failure) + " (" + code + ")",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A recognized frame: with a plate (frame null) the result goes to the activity once;
     * without one (the frame is passed) scanning goes on.
     */
    void onRecogResult(String[] result, byte[] frame) {
        // A missing or empty plate number is not a result, so scanning continues.
        if (recognized || result == null || result.length == 0 || result[0] == null
                || result[0].length() == 0) {
            return;
        }
        recognized = true;
        // Stops the recognizer before delivery. If the host is not a listener, scanning still ends
        // but nothing is delivered.
        recognizer.setRunning(false);
        if (getActivity() instanceof OnPlateRecognizedListener) {
            ((OnPlateRecognizedListener) getActivity()).onPlateRecognized(result);
        }
    }
}
