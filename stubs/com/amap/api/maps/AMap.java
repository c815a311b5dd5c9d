// Stand-in for the AMap 3D Map SDK's AMap (the renderer).
package com.amap.api.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps markers, lines, camera and listeners, and reports camera changes on the main looper as a drawn frame
 * would. It draws nothing; a tap on the MapView hits the marker drawn there (Web Mercator, 256-pixel tiles).
 */
public class AMap {
    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 20f;

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<Polyline> polylines = new ArrayList<Polyline>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f);
    private OnCameraChangeListener cameraChangeListener;
    private OnMarkerClickListener markerClickListener;
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private boolean locationActive;
    private MyLocationStyle myLocationStyle;
    private Location myLocation;

    AMap(MapView view) {
        this.view = view;
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    /**
     * Returns every added marker, on screen or off; the SDK gives only those in the current view.
     */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<Marker>(markers);
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    public void clear() {
        markers.clear();
        polylines.clear();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        animateCamera(update, 0, null);
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, 250, null);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        animateCamera(update, 250, callback);
    }

    /** The camera takes its new place at once; listeners and callback hear of it on the main looper. */
    public void animateCamera(CameraUpdate update, long durationMs, final CancelableCallback callback) {
        // The duration is ignored and onCancel is never called, where the SDK animates over that
        // time.
        camera = apply(update);
        final CameraPosition position = camera;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cameraChangeListener != null) {
                    cameraChangeListener.onCameraChange(position);
                    cameraChangeListener.onCameraChangeFinish(position);
                }
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /**
     * The style is only kept, never drawn; the SDK draws the own-position point with it.
     */
    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    /** Enabling activates the location source, which then feeds fixes that centre the map. */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (enabled) {
            activateLocation();
        } else {
            deactivateLocation();
        }
    }

    void activateLocation() {
        if (!myLocationEnabled || locationSource == null || locationActive) {
            return;
        }
        locationActive = true;
        locationSource.activate(new LocationSource.OnLocationChangedListener() {
            @Override
            public void onLocationChanged(Location location) {
                myLocation = location;
                moveCamera(CameraUpdateFactory.changeLatLng(
                        new LatLng(location.getLatitude(), location.getLongitude())));
            }
        });
    }

    void deactivateLocation() {
        if (locationActive) {
            locationActive = false;
            locationSource.deactivate();
        }
    }

    /** A tap at view pixel (x, y): the topmost visible marker within 24dp is clicked. */
    void tap(float x, float y) {
        double scale = 256 * Math.pow(2, camera.zoom);
        double slop = 24 * view.getResources().getDisplayMetrics().density;
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            LatLng p = marker.getPosition();
            if (!marker.isVisible() || p == null) {
                continue;
            }
            double mx = view.getWidth() / 2.0 + (mercatorX(p.longitude) - mercatorX(camera.target.longitude)) * scale;
            double my = view.getHeight() / 2.0 - (mercatorY(p.latitude) - mercatorY(camera.target.latitude)) * scale;
            if (Math.hypot(mx - x, my - y) <= slop) {
                // 监听返回false时按默认处理: 显示信息窗口
                if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                    marker.showInfoWindow();
                }
                return;
            }
        }
    }

    private CameraPosition apply(CameraUpdate update) {
        LatLng target = update.target != null ? update.target : camera.target;
        float zoom = (Float.isNaN(update.zoom) ? camera.zoom : update.zoom) + update.zoomBy;
        if (update.bounds != null) {
            LatLngBounds b = update.bounds;
            target = new LatLng((b.southwest.latitude + b.northeast.latitude) / 2,
                    (b.southwest.longitude + b.northeast.longitude) / 2);
            zoom = fitZoom(b, update.padding, zoom);
        }
        return new CameraPosition(target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom)));
    }

    /** The largest zoom at which the box fits the view less the padding; the old zoom if the view has no size yet. */
    private float fitZoom(LatLngBounds b, int padding, float zoom) {
        double w = view.getWidth() - 2.0 * padding;
        double h = view.getHeight() - 2.0 * padding;
        if (w <= 0 || h <= 0) {
            return zoom;
        }
        double dx = mercatorX(b.northeast.longitude) - mercatorX(b.southwest.longitude);
        double dy = mercatorY(b.northeast.latitude) - mercatorY(b.southwest.latitude);
        double zx = dx > 0 ? Math.log(w / (256 * dx)) / Math.log(2) : MAX_ZOOM;
        double zy = dy > 0 ? Math.log(h / (256 * dy)) / Math.log(2) : MAX_ZOOM;
        return (float) Math.min(zx, zy);
    }

    /** World fraction 0..1 eastwards. */
    private static double mercatorX(double longitude) {
        return (longitude + 180) / 360;
    }

    /** World fraction northwards (Web Mercator). */
    private static double mercatorY(double latitude) {
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2)) / (2 * Math.PI);
    }
}
