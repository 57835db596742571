// Stand-in for AMap's SDK (com.amap.api.maps.model.BitmapDescriptorFactory); not the real library.
package com.amap.api.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDescriptorFactory {
    private static Context sContext;

    /** Stand-in hook: MapView hands over the context that fromResource decodes with. */
    public static void setContext(Context context) {
        sContext = context.getApplicationContext();
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap);
    }

    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(BitmapFactory.decodeResource(sContext.getResources(), resId));
    }
}
