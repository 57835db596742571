/*
 * Binds ReturnCarPointActivity's views for the ButterKnife binding style. The constructor fills
 * twelve view fields, among them the map view, the site panel texts and the commit button. It
 * wires four click views to clickLocation, clickTel, clickFeedback and clickBack through debounced
 * listeners. The click views are also stored in fields so unbind can detach them. unbind nulls
 * every field and listener in the same groups and throws if the bindings were already cleared.
 */
package ltd.cccx.zc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;

import ltd.cccx.zc.R;

public class ReturnCarPointActivity_ViewBinding implements Unbinder {
  private ReturnCarPointActivity target;

  private View viewTel;

  private View viewLocation;

  private View viewFeedback;

  private View viewBack;

  @UiThread
  public ReturnCarPointActivity_ViewBinding(ReturnCarPointActivity target) {
    // The decor view covers the whole window, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReturnCarPointActivity_ViewBinding(final ReturnCarPointActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw at bind time if a view is missing or of the wrong type, so a layout
    // change shows up at once and not as a later NullPointerException.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
    target.mRlCarPointNot = Utils.findRequiredViewAsType(source, R.id.rl_car_point_not, "field 'mRlCarPointNot'", RelativeLayout.class);
    target.mLayoutReturnCar = Utils.findRequiredViewAsType(source, R.id.layout_return_car, "field 'mLayoutReturnCar'", RelativeLayout.class);
    target.mTvReturnNow = Utils.findRequiredViewAsType(source, R.id.tv_return_now, "field 'mTvReturnNow'", TextView.class);
    target.mTvMoveBike = Utils.findRequiredViewAsType(source, R.id.tv_move_bike_money, "field 'mTvMoveBike'", TextView.class);
    target.mTvRedCar = Utils.findRequiredViewAsType(source, R.id.tv_red_car, "field 'mTvRedCar'", TextView.class);
    target.mLayoutMainSite = Utils.findRequiredViewAsType(source, R.id.layout_main_site, "field 'mLayoutMainSite'", RelativeLayout.class);
    target.mIvSite = Utils.findRequiredViewAsType(source, R.id.iv_site, "field 'mIvSite'", ImageView.class);
    target.mTvSiteName = Utils.findRequiredViewAsType(source, R.id.tv_site_name, "field 'mTvSiteName'", TextView.class);
    target.mTvSiteDistance = Utils.findRequiredViewAsType(source, R.id.tv_site_distance, "field 'mTvSiteDistance'", TextView.class);
    target.mTvToReturnCar = Utils.findRequiredViewAsType(source, R.id.tv_to_return_car, "field 'mTvToReturnCar'", TextView.class);
    // btn_commit is bound only as a field; this binding sets no listener on it.
    target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'btnCommit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_location, "method 'clickLocation'");
    viewLocation = view;
    // A debounced listener drops clicks that arrive before the main thread has re-enabled clicks
    // after the previous one, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickLocation();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tel, "method 'clickTel'");
    viewTel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTel();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_feedback, "method 'clickFeedback'");
    viewFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFeedback();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'clickBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReturnCarPointActivity target = this.target;
    // Guards against a second unbind; target is cleared before the fields so a repeated call fails
    // at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.mRlCarPointNot = null;
    target.mLayoutReturnCar = null;
    target.mTvReturnNow = null;
    target.mTvMoveBike = null;
    target.mTvRedCar = null;
    target.mLayoutMainSite = null;
    target.mIvSite = null;
    target.mTvSiteName = null;
    target.mTvSiteDistance = null;
    target.mTvToReturnCar = null;
    target.btnCommit = null;

    // Only the four views given listeners here are detached; the field-only views keep whatever
    // listeners the activity set.
    viewLocation.setOnClickListener(null);
    viewLocation = null;
    viewTel.setOnClickListener(null);
    viewTel = null;
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
