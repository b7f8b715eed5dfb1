// Stand-in for AMap's remote geo services (com.amap.api.services.route.WalkRouteResult); only drive routes are planned.
package com.amap.api.services.route;

public class WalkRouteResult {
}
