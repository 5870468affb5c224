// Stand-in for the AMap geocoding result (the app only receives the callback type).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
