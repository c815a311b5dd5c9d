// Stand-in for the AMap Search SDK's PoiSearch (the map server's place search).
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Answers on the main looper, with rCode 1000 (success), the places of the built-in table (core.Places) whose
 * name or address holds the keyword, in the query's city, one page (page numbers from 0). With no city the
 * search is nationwide, and when the matches lie in more than one city no places come back (the server would
 * suggest cities instead).
 */
public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Query query;
    private OnPoiSearchListener listener;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String keyword;
        private final String city;
        private int pageSize = 20;
        private int pageNum;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.city = city == null ? "" : city;
        }

        public String getCity() {
            return city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /** The answer goes to the listener set by the time it arrives. */
    public void searchPOIAsyn() {
        final PoiResult result = new PoiResult(query, search(query));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(result, 1000);
                }
            }
        });
    }

    private static ArrayList<PoiItem> search(Query query) {
        ArrayList<PoiItem> found = new ArrayList<PoiItem>();
        Set<String> cities = new HashSet<String>();
        for (String[] place : Places.TABLE) {
            String title = Places.name(place);
            String snippet = place[Places.DISTRICT] + place[Places.ROAD] + place[Places.NUMBER];
            boolean match = title.contains(query.keyword) || snippet.contains(query.keyword);
            if (match && (query.city.isEmpty() || Places.inCity(place, query.city))) {
                cities.add(place[Places.CITY]);
                found.add(new PoiItem(new LatLonPoint(Double.parseDouble(place[Places.LAT]),
                        Double.parseDouble(place[Places.LNG])), title, snippet));
            }
        }
        if (query.city.isEmpty() && cities.size() > 1) {
            found.clear();
        }
        int from = Math.max(0, query.pageNum) * query.pageSize;
        ArrayList<PoiItem> page = new ArrayList<PoiItem>();
        for (int i = from; i < found.size() && i < from + query.pageSize; i++) {
            page.add(found.get(i));
        }
        return page;
    }
}
