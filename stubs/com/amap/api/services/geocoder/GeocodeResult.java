// Stand-in for the AMap Search SDK's GeocodeResult (forward geocoding is never asked for; only the type is used).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
