// Stand-in for AMap's SDK (com.amap.api.services.route.RouteSearch); not the real library.
// AMap's route servers are out of reach: a walking route is the straight line from start to
// target, with its great-circle length and a walking time at 1.2 m/s.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.Arrays;
import java.util.Collections;

public class RouteSearch {
    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class WalkRouteQuery {
        private final FromAndTo fromAndTo;

        public WalkRouteQuery(FromAndTo fromAndTo) {
            this.fromAndTo = fromAndTo;
        }
    }

    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    /** Answers on the main thread with code 1000 (success). */
    public void calculateWalkRouteAsyn(WalkRouteQuery query) {
        final LatLonPoint from = query.fromAndTo.from;
        final LatLonPoint to = query.fromAndTo.to;
        new Handler(Looper.getMainLooper()).post(() -> {
            float distance = AMapUtils.calculateLineDistance(new LatLng(from.getLatitude(), from.getLongitude()),
                    new LatLng(to.getLatitude(), to.getLongitude()));
            WalkPath path = new WalkPath(Arrays.asList(from, to), distance, Math.round(distance / 1.2));
            if (listener != null) {
                listener.onWalkRouteSearched(new WalkRouteResult(Collections.singletonList(path), from, to), 1000);
            }
        });
    }
}
