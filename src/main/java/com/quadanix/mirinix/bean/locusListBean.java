/*
 * A location history response built on BaseBean: a list of points, each with longitude, latitude,
 * time and id, all stored as strings.
 */
package com.quadanix.mirinix.bean;

import java.util.List;

public class locusListBean extends BaseBean{

    private static final long serialVersionUID = 1L;
    public List<LatLngHistory> items;
    
    public class LatLngHistory{
        public String lng;
        public String lat;
        public String time;
        public String id;
    }
}
