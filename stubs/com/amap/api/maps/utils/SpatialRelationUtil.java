// Stand-in for the AMap 3D Map SDK's SpatialRelationUtil: the nearest point on a polyline.
package com.amap.api.maps.utils;

import android.util.Pair;

import com.amap.api.maps.model.LatLng;

import java.util.List;

public class SpatialRelationUtil {
    /**
     * Returns the index of the segment start (points[i] to points[i+1]) nearest to p, with the nearest
     * point on it; null for fewer than two points. Longitudes are scaled by cos(latitude) so the
     * distances are true on the ground for short segments.
     */
    public static Pair<Integer, LatLng> calShortestDistancePoint(List<LatLng> points, LatLng p) {
        Pair<Integer, LatLng> best = null;
        double bestDist = Double.MAX_VALUE;
        double k = Math.cos(Math.toRadians(p.latitude));
        for (int i = 0; i + 1 < points.size(); i++) {
            LatLng a = points.get(i);
            LatLng b = points.get(i + 1);
            double ax = a.longitude * k, ay = a.latitude;
            double dx = b.longitude * k - ax, dy = b.latitude - ay;
            double px = p.longitude * k, py = p.latitude;
            double len2 = dx * dx + dy * dy;
            double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, ((px - ax) * dx + (py - ay) * dy) / len2));
            double nx = ax + t * dx, ny = ay + t * dy;
            double dist = (px - nx) * (px - nx) + (py - ny) * (py - ny);
            if (dist < bestDist) {
                bestDist = dist;
                LatLng near = t == 0 ? a : t == 1 ? b : new LatLng(ny, nx / k);
                best = new Pair<Integer, LatLng>(i, near);
            }
        }
        return best;
    }
}
