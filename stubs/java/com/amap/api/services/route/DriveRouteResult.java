// Stand-in for the AMap driving route result (the app only receives the callback type).
package com.amap.api.services.route;

public class DriveRouteResult {
}
