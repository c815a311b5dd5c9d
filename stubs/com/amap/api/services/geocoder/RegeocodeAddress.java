// Stand-in for the AMap Search SDK's RegeocodeAddress: the description of a point (see GeocodeSearch).
package com.amap.api.services.geocoder;

import java.util.List;

public class RegeocodeAddress {
    String formatAddress;
    String province;
    String city;
    String district;
    String neighborhood;
    String building;
    List<RegeocodeRoad> roads;
    StreetNumber streetNumber;

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    public String getBuilding() {
        return building;
    }

    public List<RegeocodeRoad> getRoads() {
        return roads;
    }

    public StreetNumber getStreetNumber() {
        return streetNumber;
    }
}
