/*
 * Binds UseCarActivity's views and click handlers by resource id, and undoes the binding in
 * unbind. The constructor finds each required view under the given root, assigns the activity's
 * seven view fields and attaches debouncing listeners that call its seven click methods;
 * tv_ble_status is both a field and a click target. Each clicked view is kept here so unbind can
 * detach its listener. unbind works once; a second call throws.
 */
package ltd.cccx.zc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ltd.cccx.zc.R;

public class UseCarActivity_ViewBinding implements Unbinder {

    /**
     * Cleared by unbind, and its null value marks the bindings as already released.
     */
    private UseCarActivity target;

    private View viewBleStatus;
    private View viewMapCar;
    private View viewSoundCar;
    private View viewUseCar;
    private View viewUseCarStart;
    private View viewUserInfo;
    private View viewReturnCar;

    @UiThread
    public UseCarActivity_ViewBinding(UseCarActivity useCarActivity) {
        // Uses the window's decor view as the root, so ids are searched across the whole window.
        this(useCarActivity, useCarActivity.getWindow().getDecorView());
    }

    @UiThread
    public UseCarActivity_ViewBinding(final UseCarActivity useCarActivity, View view) {
        this.target = useCarActivity;
        // The description text goes into the exception thrown when the id is missing or the view
        // has the wrong type.
        View bleStatusView = Utils.findRequiredView(view, R.id.tv_ble_status, "field 'mTvBleStatus' and method 'clickBleStatus'");
        useCarActivity.mTvBleStatus = Utils.castView(bleStatusView, R.id.tv_ble_status, "field 'mTvBleStatus'", TextView.class);
        this.viewBleStatus = bleStatusView;
        // The debouncing listener suppresses rapid repeat clicks before they call into the
        // activity.
        bleStatusView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                useCarActivity.clickBleStatus();
            }
        });
        useCarActivity.mTvUseCarName = Utils.findRequiredViewAsType(view, R.id.tv_car_name, "field 'mTvUseCarName'", TextView.class);
        useCarActivity.mTvUseCarId = Utils.findRequiredViewAsType(view, R.id.tv_use_car_id, "field 'mTvUseCarId'", TextView.class);
        useCarActivity.mTvCanUseMileage = Utils.findRequiredViewAsType(view, R.id.tv_can_use_mileage, "field 'mTvCanUseMileage'", TextView.class);
        useCarActivity.mTvUseCarTime = Utils.findRequiredViewAsType(view, R.id.tv_use_car_time, "field 'mTvUseCarTime'", TextView.class);
        useCarActivity.mTvStartStatus = Utils.findRequiredViewAsType(view, R.id.tv_start_staus, "field 'mTvStartStatus'", TextView.class);
        useCarActivity.mIvCarStart = Utils.findRequiredViewAsType(view, R.id.iv_car_start, "field 'mIvCarStart'", ImageView.class);
        // Views bound only for click methods have no activity field, so this class keeps the
        // reference that unbind needs.
        View stopView = Utils.findRequiredView(view, R.id.tv_use_car, "method 'clickStop'");
        this.viewUseCar = stopView;
        stopView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                useCarActivity.clickStop();
            }
        });
        View startView = Utils.findRequiredView(view, R.id.tv_use_car_start, "method 'clickStart'");
        this.viewUseCarStart = startView;
        startView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                useCarActivity.clickStart();
            }
        });
        View userInfoView = Utils.findRequiredView(view, R.id.iv_user_info, "method 'clickUserinfo'");
        this.viewUserInfo = userInfoView;
        userInfoView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                useCarActivity.clickUserinfo();
            }
        });
        View returnCarView = Utils.findRequiredView(view, R.id.btn_return_car, "method 'clickReturnCar'");
        this.viewReturnCar = returnCarView;
        returnCarView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                useCarActivity.clickReturnCar();
            }
        });
        View mapCarView = Utils.findRequiredView(view, R.id.tv_map_car, "method 'clickMapCar'");
        this.viewMapCar = mapCarView;
        mapCarView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                useCarActivity.clickMapCar();
            }
        });
        View soundCarView = Utils.findRequiredView(view, R.id.tv_sound_car, "method 'clickSoundCar'");
        this.viewSoundCar = soundCarView;
        soundCarView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                useCarActivity.clickSoundCar();
            }
        });
    }

    @CallSuper
    public void unbind() {
        // Copying to a local and nulling target first makes any later call reach the exception
        // below.
        UseCarActivity useCarActivity = this.target;
        if (useCarActivity != null) {
            this.target = null;
            useCarActivity.mTvBleStatus = null;
            useCarActivity.mTvUseCarName = null;
            useCarActivity.mTvUseCarId = null;
            useCarActivity.mTvCanUseMileage = null;
            useCarActivity.mTvUseCarTime = null;
            useCarActivity.mTvStartStatus = null;
            useCarActivity.mIvCarStart = null;
            // Detaching each listener releases the anonymous listeners, which hold references to
            // the activity.
            this.viewBleStatus.setOnClickListener(null);
            this.viewBleStatus = null;
            this.viewUseCar.setOnClickListener(null);
            this.viewUseCar = null;
            this.viewUseCarStart.setOnClickListener(null);
            this.viewUseCarStart = null;
            this.viewUserInfo.setOnClickListener(null);
            this.viewUserInfo = null;
            this.viewReturnCar.setOnClickListener(null);
            this.viewReturnCar = null;
            this.viewMapCar.setOnClickListener(null);
            this.viewMapCar = null;
            this.viewSoundCar.setOnClickListener(null);
            this.viewSoundCar = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
