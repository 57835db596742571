/*
 * Binds the four text views of one list row into a StorkeViewHolder and clears them again on
 * unbind. The row view passed as source is the search root, so each id must be in that row's own
 * layout.
 */
package ltd.cccx.zc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ltd.cccx.zc.R;

public class StrokeActivity$StorkeAdapter$StorkeViewHolder_ViewBinding implements Unbinder {
  private StrokeActivity.StorkeAdapter.StorkeViewHolder target;

  @UiThread
  public StrokeActivity$StorkeAdapter$StorkeViewHolder_ViewBinding(StrokeActivity.StorkeAdapter.StorkeViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, naming the field, if the id is absent from the row
    // or is not a TextView.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDtae = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDtae'", TextView.class);
    target.tvByCar = Utils.findRequiredViewAsType(source, R.id.tv_by_car_point, "field 'tvByCar'", TextView.class);
    target.tvReturnCar = Utils.findRequiredViewAsType(source, R.id.tv_return_car_point, "field 'tvReturnCar'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StrokeActivity.StorkeAdapter.StorkeViewHolder target = this.target;
    // Unbinding twice throws IllegalStateException; after one unbind the holder's four fields are
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDtae = null;
    target.tvByCar = null;
    target.tvReturnCar = null;
  }
}
