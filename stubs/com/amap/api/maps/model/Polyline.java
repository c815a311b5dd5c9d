// Stand-in for the AMap 3D Map SDK's Polyline: a line kept on the map.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<LatLng> points;
    private BitmapDescriptor texture;

    public Polyline(PolylineOptions options) {
        points = new ArrayList<LatLng>(options.points);
        texture = options.texture;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void setCustomTexture(BitmapDescriptor texture) {
        this.texture = texture;
    }
}
