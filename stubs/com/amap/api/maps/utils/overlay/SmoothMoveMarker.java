// Stand-in for the AMap 3D Map SDK's SmoothMoveMarker (the renderer's moving marker).
package com.amap.api.maps.utils.overlay;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The marker stands at the first point; startSmoothMove reports the path length to the MoveListener at once,
 * and after the total duration puts the marker on the last point and reports 0 left, all on the main looper.
 * No frames between.
 */
public class SmoothMoveMarker {
    private final AMap map;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BitmapDescriptor descriptor;
    private List<LatLng> points = new ArrayList<LatLng>();
    private int totalDurationSeconds = 10;
    private MoveListener moveListener;
    private Marker marker;

    public interface MoveListener {
        /** distance: metres left to the end of the path. */
        void move(double distance);
    }

    public SmoothMoveMarker(AMap map) {
        this.map = map;
    }

    public void setDescriptor(BitmapDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    /** Copies the points and (re)places the marker on the first one. */
    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<LatLng>(points);
        removeMarker();
        if (!this.points.isEmpty()) {
            marker = map.addMarker(new MarkerOptions().position(this.points.get(0)).icon(descriptor));
        }
    }

    public void setTotalDuration(int seconds) {
        totalDurationSeconds = seconds;
    }

    public void setMoveListener(MoveListener listener) {
        moveListener = listener;
    }

    public void startSmoothMove() {
        if (points.isEmpty()) {
            return;
        }
        final double length = pathLength(points);
        final LatLng end = points.get(points.size() - 1);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (moveListener != null) {
                    moveListener.move(length);
                }
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (marker != null) {
                    marker.setPosition(end);
                }
                if (moveListener != null) {
                    moveListener.move(0);
                }
            }
        }, totalDurationSeconds * 1000L);
    }

    public void stopMove() {
        handler.removeCallbacksAndMessages(null);
    }

    public void setVisible(boolean visible) {
        if (marker != null) {
            marker.setVisible(visible);
        }
    }

    public void removeMarker() {
        if (marker != null) {
            marker.remove();
            marker = null;
        }
    }

    public void destroy() {
        stopMove();
        removeMarker();
        moveListener = null;
    }

    /** Great-circle length in metres (haversine, earth radius 6378137 m). */
    private static double pathLength(List<LatLng> points) {
        double sum = 0;
        for (int i = 0; i + 1 < points.size(); i++) {
            LatLng a = points.get(i);
            LatLng b = points.get(i + 1);
            double dLat = Math.toRadians(b.latitude - a.latitude);
            double dLng = Math.toRadians(b.longitude - a.longitude);
            double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.latitude))
                    * Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
            sum += 2 * 6378137 * Math.asin(Math.sqrt(Math.min(1, h)));
        }
        return sum;
    }
}
