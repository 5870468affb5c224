// Stand-in for the AMap walking route result (the app only receives the callback type).
package com.amap.api.services.route;

public class WalkRouteResult {
}
