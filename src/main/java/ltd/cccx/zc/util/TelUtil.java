/*
 * Asks for call and phone-state permissions through RxPermissions, then shows a confirm dialog for
 * a fixed service number. Its positive button sends ACTION_CALL to dial the number directly. The
 * dialog appears only when the permission result is true; otherwise a short toast is shown.
 */
package ltd.cccx.zc.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.tbruyelle.rxpermissions.RxPermissions;

import ltd.cccx.zc.dialog.AlertDialog;

import rx.functions.Action1;

public class TelUtil {
    public static void telDialog400(final Activity activity) {
        new RxPermissions(activity)
                .request(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // RxPermissions emits a single true here only when every requested
                        // permission is granted.
                        if (!aBoolean) {
                            T.showToastShort(activity,"Insufficient permissions");
                        } else {
                            dialogCall(activity, "4000000000");
                        }
                    }
                });
    }

    private static void dialogCall(final Activity activity, final String tel) {
        AlertDialog.newInstance()
                .setTitle("联系客服")
                .setMessage(tel)
                .setNegativeButton("取消",null)
                .setPositiveButton("拨号", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        // ACTION_CALL places the call without stopping at the dialer, which is why
                        // CALL_PHONE is requested before the dialog.
                        intent.setAction(Intent.ACTION_CALL);
                        Uri data = Uri.parse("tel:" + tel);
                        intent.setData(data);
                        activity.startActivity(intent);
                    }
                })
                .show(activity.getFragmentManager(), "tel");
    }
}
