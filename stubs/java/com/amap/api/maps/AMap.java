// Stand-in for AMap's map renderer (com.amap.api.maps.AMap): keeps the camera and the overlays,
// draws nothing, and tells the listeners about camera changes on the main looper.
package com.amap.api.maps;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object> overlays = new ArrayList<Object>();
    private final UiSettings uiSettings = new UiSettings();
    /** The map opens on Beijing at zoom 10. */
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f);
    private OnCameraChangeListener cameraChangeListener;

    AMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight());
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.cameraChangeListener = listener;
    }

    /**
     * The listener is called on the next main-loop turn, since no map is drawn or loaded here.
     */
    public void setOnMapLoadedListener(final OnMapLoadedListener listener) {
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onMapLoaded();
                }
            });
        }
    }

    public void moveCamera(CameraUpdate update) {
        changeCamera(update);
    }

    /**
     * The camera jumps at once, as with moveCamera, while AMap animates it over a short time.
     */
    public void animateCamera(CameraUpdate update) {
        changeCamera(update);
    }

    public void clear() {
        synchronized (overlays) {
            overlays.clear();
        }
    }

    public void addOverlay(Object overlay) {
        synchronized (overlays) {
            overlays.add(overlay);
        }
    }

    public void removeOverlay(Object overlay) {
        synchronized (overlays) {
            overlays.remove(overlay);
        }
    }

    private void changeCamera(final CameraUpdate update) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    changeCamera(update);
                }
            });
            return;
        }
        camera = update.applyTo(camera);
        final CameraPosition position = camera;
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(position);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cameraChangeListener != null) {
                    cameraChangeListener.onCameraChangeFinish(position);
                }
            }
        });
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }
}
