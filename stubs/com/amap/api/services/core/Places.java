// Part of the AMap Search SDK stand-in (the map server): its built-in table of named places.
package com.amap.api.services.core;

/** The small table of named places that both the reverse geocoder and the POI search answer from. */
public final class Places {
    public static final int BUILDING = 0, NEIGHBORHOOD = 1, ROAD = 2, NUMBER = 3, DISTRICT = 4, CITY = 5,
            PROVINCE = 6, LAT = 7, LNG = 8;

    /** building, neighbourhood, road, street number, district, city, province, latitude, longitude */
    public static final String[][] TABLE = {
            {"人民广场", "人民广场", "人民大道", "200号", "黄浦区", "上海市", "上海市", "31.2304", "121.4737"},
            {"上海站", "不夜城", "秣陵路", "303号", "静安区", "上海市", "上海市", "31.2497", "121.4555"},
            {"上海虹桥站", "虹桥枢纽", "申贵路", "1500号", "闵行区", "上海市", "上海市", "31.1945", "121.3205"},
            {"", "陆家嘴", "世纪大道", "8号", "浦东新区", "上海市", "上海市", "31.2397", "121.4998"},
            {"中石化加油站(中山南路)", "", "中山南路", "1029号", "黄浦区", "上海市", "上海市", "31.2112", "121.4907"},
            {"武汉站", "杨春湖", "白云路", "1号", "洪山区", "武汉市", "湖北省", "30.6075", "114.4240"},
            {"汉口站", "常青", "发展大道", "特1号", "江汉区", "武汉市", "湖北省", "30.6186", "114.2557"},
            {"黄鹤楼", "蛇山", "蛇山西山坡", "特1号", "武昌区", "武汉市", "湖北省", "30.5446", "114.3020"},
            {"中石化加油站(光谷)", "", "珞喻路", "766号", "洪山区", "武汉市", "湖北省", "30.5050", "114.4100"},
    };

    /** The place's name: its building, else its neighbourhood. */
    public static String name(String[] place) {
        return place[BUILDING].isEmpty() ? place[NEIGHBORHOOD] : place[BUILDING];
    }

    /** Metres between the place and a point (haversine, earth radius 6378137 m). */
    public static double distance(String[] place, double lat, double lng) {
        double pLat = Double.parseDouble(place[LAT]);
        double dLat = Math.toRadians(lat - pLat);
        double dLng = Math.toRadians(lng - Double.parseDouble(place[LNG]));
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(pLat))
                * Math.cos(Math.toRadians(lat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6378137 * Math.asin(Math.sqrt(Math.min(1, h)));
    }

    /** Whether a city name given by a caller ("武汉" or "武汉市") names the place's city. */
    public static boolean inCity(String[] place, String city) {
        return stripShi(place[CITY]).equals(stripShi(city));
    }

    private static String stripShi(String city) {
        return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }
}
