/*
 * Checks whether the GPS location provider is enabled and, if not, shows a confirm dialog whose
 * positive button opens the system location settings. That screen is started for a result with
 * REQUEST_CODE, so the calling activity can pick out its return in onActivityResult.
 */
package ltd.cccx.zc.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;

import ltd.cccx.zc.dialog.AlertDialog;

public class GpsUtil {
    public static final int REQUEST_CODE = 0x10;

    public static void initGPS(final Activity activity) {
        LocationManager alm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Nothing is shown when GPS is already on.
        if (!alm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            AlertDialog.newInstance()
                    .setMessage("定位未打开,是否打开设置界面")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("设置", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            activity.startActivityForResult(intent, REQUEST_CODE);
                        }
                    })
                    .show(activity.getFragmentManager(), "gps");
        }
    }
}
