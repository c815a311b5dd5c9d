// Stand-in for the AMap 3D Map SDK's LatLngBounds (+Builder): the box spanned by two corners or by included points.
package com.amap.api.maps.model;

public class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    /** Takes any two corners; the box is the one they span. */
    public LatLngBounds(LatLng a, LatLng b) {
        southwest = new LatLng(Math.min(a.latitude, b.latitude), Math.min(a.longitude, b.longitude));
        northeast = new LatLng(Math.max(a.latitude, b.latitude), Math.max(a.longitude, b.longitude));
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private LatLngBounds box;

        public Builder include(LatLng point) {
            if (box == null) {
                box = new LatLngBounds(point, point);
            } else {
                box = new LatLngBounds(
                        new LatLng(Math.min(box.southwest.latitude, point.latitude),
                                Math.min(box.southwest.longitude, point.longitude)),
                        new LatLng(Math.max(box.northeast.latitude, point.latitude),
                                Math.max(box.northeast.longitude, point.longitude)));
            }
            return this;
        }

        public LatLngBounds build() {
            return box;
        }
    }
}
