/*
 * An AlertDialog for returning a car outside a return area: the negative button only closes it,
 * and the positive one calls returnBike with the saved position and sid. On success it plays a
 * sound, updates the config flags, clears bleId, closes the lock link without an event and opens
 * MainActivity.
 */
package ltd.cccx.zc.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import ltd.cccx.zc.common.ApiService;
import ltd.cccx.zc.common.BleScan;
import ltd.cccx.zc.ui.MainActivity;
import ltd.cccx.zc.util.SharePreUtil;
import ltd.cccx.zc.util.SoundPlayUtil;

/**
 * 区域外还车：支付调度费在此还车，或去还车点
 */
public class NoPointCarDialog extends AlertDialog {

    /**
     * These stay empty until setLatLng and setSid are called, and are sent as they are.
     */
    private String lat = "";
    private String lng = "";
    private String sid = "";

    public NoPointCarDialog() {
        setTitle("不在还车区域");
        setMessage("在此还车需支付调度费，是否确认在此还车？");
        setNegativeButton("去还车点", null);
        setPositiveButton("确认还车", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnCar(getActivity());
            }
        });
    }

    public static NoPointCarDialog newInstance() {
        return new NoPointCarDialog();
    }

    public NoPointCarDialog setLatLng(String lat, String lng) {
        this.lat = lat;
        this.lng = lng;
        return this;
    }

    public NoPointCarDialog setSid(String sid) {
        this.sid = sid;
        return this;
    }

    /**
     * 网络还车（ble "0"），成功后同还车点还车：语音、标记、回到首页
     */
    private void returnCar(final Activity activity) {
        ApiService.returnBike("0", lat, lng, sid, "", "", new ApiService.PostHttpCallback() {
            @Override
            public void onSuccess(Object data) {
                SoundPlayUtil.play(2);
                SharePreUtil.getPreferences("config").putBoolean("isLock", true);
                SharePreUtil.getPreferences("config").putBoolean("isUpdate", true);
                SharePreUtil.getPreferences("config").putBoolean("isShare", true);
                // With bleId cleared, the next startScan returns without scanning until a new car
                // sets it.
                SharePreUtil.getPreferences("config").putString("bleId", "");
                // artifClose is used rather than disconnect, so pages get no DISCONNECTED event
                // after a successful return.
                BleScan.mbleManager.artifClose();
                activity.startActivity(new Intent(activity, MainActivity.class));
            }
        });
    }
}
