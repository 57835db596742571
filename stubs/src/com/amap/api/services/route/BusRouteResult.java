// Stand-in for AMap's SDK (com.amap.api.services.route.BusRouteResult); not the real library.
// The stand-in RouteSearch only plans walking routes, so this result is never produced.
package com.amap.api.services.route;

public class BusRouteResult {
}
