// Stand-in for the AMap 3D Map SDK's Marker: keeps its state and the map's marker list it lives in.
package com.amap.api.maps.model;

import java.util.List;

public final class Marker {
    private final List<Marker> mapMarkers;
    private LatLng position;
    private final BitmapDescriptor icon;
    private final String title;
    private final String snippet;
    private boolean visible = true;
    private boolean infoWindowEnable = true;
    private boolean infoWindowShown;
    private Object object;

    /** Made by the map, which adds the marker to mapMarkers. */
    public Marker(MarkerOptions options, List<Marker> mapMarkers) {
        this.mapMarkers = mapMarkers;
        // Anchor and draggable options are dropped here; the SDK keeps them.
        position = options.position;
        icon = options.icon;
        title = options.title;
        snippet = options.snippet;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setInfoWindowEnable(boolean enable) {
        infoWindowEnable = enable;
        if (!enable) {
            infoWindowShown = false;
        }
    }

    public void showInfoWindow() {
        // Only records a flag; the SDK draws the info window.
        infoWindowShown = infoWindowEnable;
    }

    public void remove() {
        mapMarkers.remove(this);
    }
}
