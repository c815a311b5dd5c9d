// Stand-in for the AMap Search SDK's GeocodeSearch (the map server's reverse geocoder).
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Places;

import java.util.Collections;
import java.util.Locale;

/**
 * Answers on the main looper, with rCode 1000 (success), from the nearest place of the built-in table
 * (core.Places). Within 50 km it gives the place's road, district, city and province, and, within the query
 * radius too, its building, neighbourhood and number; farther away the address is the coordinates.
 */
public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    private static final double CITY_RANGE = 50000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** The answer goes to the listener set when the query was made. */
    public void getFromLocationAsyn(RegeocodeQuery query) {
        final OnGeocodeSearchListener target = listener;
        final RegeocodeResult result = new RegeocodeResult(describe(query));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onRegeocodeSearched(result, 1000);
                }
            }
        });
    }

    private static RegeocodeAddress describe(RegeocodeQuery query) {
        double lat = query.point.getLatitude();
        double lng = query.point.getLongitude();
        String[] near = null;
        double nearest = Double.MAX_VALUE;
        for (String[] place : Places.TABLE) {
            double d = Places.distance(place, lat, lng);
            if (d < nearest) {
                nearest = d;
                near = place;
            }
        }
        boolean inCity = nearest <= CITY_RANGE;
        boolean onSite = inCity && nearest <= query.radius;
        RegeocodeAddress a = new RegeocodeAddress();
        a.province = inCity ? near[Places.PROVINCE] : "";
        a.city = inCity ? near[Places.CITY] : "";
        a.district = inCity ? near[Places.DISTRICT] : "";
        String road = inCity ? near[Places.ROAD] : String.format(Locale.US, "%.6f,%.6f", lat, lng);
        a.roads = Collections.singletonList(new RegeocodeRoad(road));
        a.building = onSite ? near[Places.BUILDING] : "";
        a.neighborhood = onSite ? near[Places.NEIGHBORHOOD] : "";
        a.streetNumber = new StreetNumber(onSite ? near[Places.NUMBER] : "");
        String city = a.city.equals(a.province) ? "" : a.city;
        a.formatAddress = a.province + city + a.district + road + a.streetNumber.getNumber() + a.building;
        return a;
    }
}
