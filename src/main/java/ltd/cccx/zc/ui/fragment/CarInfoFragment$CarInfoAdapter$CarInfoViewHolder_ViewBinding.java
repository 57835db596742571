/*
 * Looks up five child views of a car row by resource id and stores them in the matching fields of
 * the row's view holder, and unbind clears those fields again. Each lookup throws if the id is
 * missing from the layout or the view has a different type, and the quoted field name is what that
 * error reports.
 */
package ltd.cccx.zc.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ltd.cccx.zc.R;

public class CarInfoFragment$CarInfoAdapter$CarInfoViewHolder_ViewBinding implements Unbinder {
  private CarInfoFragment.CarInfoAdapter.CarInfoViewHolder target;

  @UiThread
  public CarInfoFragment$CarInfoAdapter$CarInfoViewHolder_ViewBinding(CarInfoFragment.CarInfoAdapter.CarInfoViewHolder target,
      View source) {
    // Kept so unbind can reach the holder; setting it to null later marks the bindings as cleared,
    // so a second unbind throws.
    this.target = target;

    target.tvCarId = Utils.findRequiredViewAsType(source, R.id.tv_car_id, "field 'tvCarId'", TextView.class);
    target.tvElectricity = Utils.findRequiredViewAsType(source, R.id.tv_electricity, "field 'tvElectricity'", TextView.class);
    target.tvMileage = Utils.findRequiredViewAsType(source, R.id.tv_mileage, "field 'tvMileage'", TextView.class);
    target.flExpand = Utils.findRequiredViewAsType(source, R.id.fl_expand, "field 'flExpand'", FrameLayout.class);
    target.btnBegin = Utils.findRequiredViewAsType(source, R.id.btn_begin, "field 'btnBegin'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarInfoFragment.CarInfoAdapter.CarInfoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCarId = null;
    target.tvElectricity = null;
    target.tvMileage = null;
    target.flExpand = null;
    target.btnBegin = null;
  }
}
