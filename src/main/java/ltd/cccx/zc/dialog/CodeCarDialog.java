/*
 * Shows a scanned car's number and remaining range in an AlertDialog. On confirm it returns the
 * car map to the activity that opened it and finishes that activity. setInfo must be called before
 * confirm can be pressed, because useCar copies mInfo.
 */
package ltd.cccx.zc.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import ltd.cccx.zc.util.MapUtil;

/**
 * 扫码后的车辆信息，确定用车即回到首页创建订单
 */
public class CodeCarDialog extends AlertDialog {

    private Map<String, Object> mInfo;

    public static CodeCarDialog newInstance() {
        return new CodeCarDialog();
    }

    public CodeCarDialog setInfo(Map<String, Object> info) {
        this.mInfo = info;
        setTitle("车辆信息");
        // When last_mileage is missing, "0.00" is used before MapUtil formats it.
        setMessage("车辆编号：" + MapUtil.getString(info.get("deviceid"))
                + "\n续航里程：" + MapUtil.getStringDouble(MapUtil.getString(info.get("last_mileage"), "0.00")) + "km");
        return this;
    }

    /**
     * 两个按钮都会回调 listener；确定用车再创建订单
     */
    public CodeCarDialog setOnClickListener(final View.OnClickListener listener) {
        setNegativeButton("取消", listener);
        setPositiveButton("确定用车", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                useCar(getActivity());
            }
        });
        return this;
    }

    /**
     * 把车辆信息交回首页（扫码页以 SCAN_RETURN_CODE 打开），由首页 useCar 创建订单
     */
    private void useCar(Activity activity) {
        // Copied into a HashMap because putExtra needs a Serializable value, and HashMap is one.
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("car", new HashMap<>(mInfo)));
        activity.finish();
    }
}
