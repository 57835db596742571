/*
 * Wires the main screen's views into a MainActivity. The constructor looks up each view by id in a
 * source view and stores it in the activity's fields. It also attaches click listeners that
 * forward to activity methods, and unbind reverses all of this. Every view that gets a listener is
 * also kept in this object's own fields, because unbind must reach it after the activity's fields
 * are cleared, and five of them have no activity field at all. Construction must come after the
 * layout is in place, and unbind may run only once per instance.
 */
package ltd.cccx.zc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;

import ltd.cccx.zc.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null here is what makes a second unbind throw.
   */
  private MainActivity target;

  /**
   * Each of the sixteen View fields below holds a view that got a click listener, so that unbind
   * can detach it. They stay non-null from construction until unbind.
   */
  private View btnIntoPointView;

  private View ivLocationView;

  private View ivTelView;

  private View ivFaultView;

  private View ivRefreshView;

  private View tvCarTipView;

  private View ivPostView;

  private View tvTabCarView;

  private View tvTabParkView;

  private View btnBorrowCarView;

  private View btnReserveCarView;

  private View tvGuideView;

  private View ivGuideView;

  private View ivUserInfoView;

  private View ivVipView;

  private View ivNewsView;

  /**
   * Binds against the window's decor view, so it only finds the views once the activity's content
   * view has been set. Otherwise the first required lookup fails.
   */
  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every id is searched for in source. A missing id, or a view of the wrong class, makes the
   * Utils helpers throw, and the quoted description names the field or method that could not be
   * bound. So the binding either completes fully or fails here.
   */
  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // Reused for every view that needs both a field and a listener: it is found once, cast into
    // the activity's field, remembered in this object, then given its listener.
    View view;
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
    target.mIvRedDot = Utils.findRequiredViewAsType(source, R.id.iv_red_dot, "field 'mIvRedDot'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_into_point, "field 'mBtnIntoPoint' and method 'clickIntoPoint'");
    target.mBtnIntoPoint = Utils.castView(view, R.id.btn_into_point, "field 'mBtnIntoPoint'", LinearLayout.class);
    btnIntoPointView = view;
    // Debouncing listeners drop a click that comes right after another debounced click, so a quick
    // double tap triggers clickIntoPoint only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickIntoPoint();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_location, "field 'mIvLocation' and method 'location'");
    target.mIvLocation = Utils.castView(view, R.id.iv_location, "field 'mIvLocation'", ImageView.class);
    ivLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.location();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tel, "field 'mIvTel' and method 'clickTel'");
    target.mIvTel = Utils.castView(view, R.id.iv_tel, "field 'mIvTel'", ImageView.class);
    ivTelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTel();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_fault, "field 'mIvFault' and method 'clickFault'");
    target.mIvFault = Utils.castView(view, R.id.iv_fault, "field 'mIvFault'", ImageView.class);
    ivFaultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFault();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_refresh, "field 'mIvRefresh' and method 'clickRefresh'");
    target.mIvRefresh = Utils.castView(view, R.id.iv_refresh, "field 'mIvRefresh'", ImageView.class);
    ivRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRefresh();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_car_tip, "field 'mTvCarTip' and method 'carTip'");
    target.mTvCarTip = Utils.castView(view, R.id.tv_car_tip, "field 'mTvCarTip'", TextView.class);
    tvCarTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.carTip();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_post, "field 'mIvPost' and method 'clickPost'");
    target.mIvPost = Utils.castView(view, R.id.iv_post, "field 'mIvPost'", ImageView.class);
    ivPostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPost();
      }
    });
    // Views with no click handler are only looked up and cast. They need no field in this class,
    // and unbind just clears the activity's field.
    target.mLayoutTab = Utils.findRequiredViewAsType(source, R.id.layout_tab, "field 'mLayoutTab'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_tab_car, "field 'mTvTabCar' and method 'clickSelectCar'");
    target.mTvTabCar = Utils.castView(view, R.id.tv_tab_car, "field 'mTvTabCar'", TextView.class);
    tvTabCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The car and park tab handlers, like the borrow and reserve handlers below, receive the
        // clicked view. The other handlers take no argument.
        target.clickSelectCar(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tab_park, "field 'mTvTabPark' and method 'clickSelectPark'");
    target.mTvTabPark = Utils.castView(view, R.id.tv_tab_park, "field 'mTvTabPark'", TextView.class);
    tvTabParkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSelectPark(v);
      }
    });
    // These two are bound as plain View, so no cast or class check is done for them.
    target.mViewTabCar = Utils.findRequiredView(source, R.id.view_tab_car, "field 'mViewTabCar'");
    target.mViewTabPark = Utils.findRequiredView(source, R.id.view_tab_park, "field 'mViewTabPark'");
    target.mLayoutCarInfo = Utils.findRequiredViewAsType(source, R.id.layout_car_info, "field 'mLayoutCarInfo'", RelativeLayout.class);
    target.mTvCarId = Utils.findRequiredViewAsType(source, R.id.tv_car_id, "field 'mTvCarId'", TextView.class);
    target.mTvCarDistance = Utils.findRequiredViewAsType(source, R.id.tv_car_distance, "field 'mTvCarDistance'", TextView.class);
    target.mTvCarMileage = Utils.findRequiredViewAsType(source, R.id.tv_car_mileage, "field 'mTvCarMileage'", TextView.class);
    target.mTvCarReserve = Utils.findRequiredViewAsType(source, R.id.tv_car_reserve, "field 'mTvCarReserve'", TextView.class);
    target.mTvCarReserveHint = Utils.findRequiredViewAsType(source, R.id.tv_car_reserve_hint, "field 'mTvCarReserveHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_borrow_car, "field 'mBtnBorrowCar' and method 'clickBorrowCar'");
    target.mBtnBorrowCar = Utils.castView(view, R.id.btn_borrow_car, "field 'mBtnBorrowCar'", TextView.class);
    btnBorrowCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBorrowCar(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reserve_car, "field 'mBtnReserveCar' and method 'clickReserveCar'");
    target.mBtnReserveCar = Utils.castView(view, R.id.btn_reserve_car, "field 'mBtnReserveCar'", TextView.class);
    btnReserveCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickReserveCar(v);
      }
    });
    target.mTvRedCar = Utils.findRequiredViewAsType(source, R.id.tv_red_car, "field 'mTvRedCar'", TextView.class);
    target.mLayoutMainSite = Utils.findRequiredViewAsType(source, R.id.layout_main_site, "field 'mLayoutMainSite'", RelativeLayout.class);
    target.mIvSite = Utils.findRequiredViewAsType(source, R.id.iv_site, "field 'mIvSite'", ImageView.class);
    target.mTvSiteName = Utils.findRequiredViewAsType(source, R.id.tv_site_name, "field 'mTvSiteName'", TextView.class);
    target.mTvSiteDistance = Utils.findRequiredViewAsType(source, R.id.tv_site_distance, "field 'mTvSiteDistance'", TextView.class);
    target.mTvSiteCount = Utils.findRequiredViewAsType(source, R.id.tv_site_count, "field 'mTvSiteCount'", TextView.class);
    target.mTvRedSite = Utils.findRequiredViewAsType(source, R.id.tv_red_site, "field 'mTvRedSite'", TextView.class);
    // From here on the views are bound for their click handlers only. The activity gets no field
    // for them, so the reference stored here is the only handle unbind has.
    view = Utils.findRequiredView(source, R.id.tv_guide, "method 'clickGuide'");
    tvGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickGuide();
      }
    });
    // The text and the icon for guidance both forward to clickGuide, so tapping either has the
    // same effect.
    view = Utils.findRequiredView(source, R.id.iv_guide, "method 'clickGuide'");
    ivGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickGuide();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_user_info, "method 'clickUserInfo'");
    ivUserInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickUserInfo();
      }
    });
    // The view with id iv_vip forwards to clickMessage. Any change to either side has to keep this
    // pairing in step.
    view = Utils.findRequiredView(source, R.id.iv_vip, "method 'clickMessage'");
    ivVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMessage();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_news, "method 'clickNews'");
    ivNewsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickNews();
      }
    });
  }

  /**
   * Tears down in two passes: first the activity's view fields, then each stored view's listener
   * and reference. Removing the listeners releases the anonymous listener objects, which hold the
   * activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The target is copied and the field nulled before any clearing, so a second call fails at
    // once with IllegalStateException instead of running against a cleared activity.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.mIvRedDot = null;
    target.mBtnIntoPoint = null;
    target.mIvLocation = null;
    target.mIvTel = null;
    target.mIvFault = null;
    target.mIvRefresh = null;
    target.mTvCarTip = null;
    target.mIvPost = null;
    target.mLayoutTab = null;
    target.mTvTabCar = null;
    target.mTvTabPark = null;
    target.mViewTabCar = null;
    target.mViewTabPark = null;
    target.mLayoutCarInfo = null;
    target.mTvCarId = null;
    target.mTvCarDistance = null;
    target.mTvCarMileage = null;
    target.mTvCarReserve = null;
    target.mTvCarReserveHint = null;
    target.mBtnBorrowCar = null;
    target.mBtnReserveCar = null;
    target.mTvRedCar = null;
    target.mLayoutMainSite = null;
    target.mIvSite = null;
    target.mTvSiteName = null;
    target.mTvSiteDistance = null;
    target.mTvSiteCount = null;
    target.mTvRedSite = null;

    // Listeners are removed through this class's own references, since the activity's fields were
    // already set to null above.
    btnIntoPointView.setOnClickListener(null);
    btnIntoPointView = null;
    ivLocationView.setOnClickListener(null);
    ivLocationView = null;
    ivTelView.setOnClickListener(null);
    ivTelView = null;
    ivFaultView.setOnClickListener(null);
    ivFaultView = null;
    ivRefreshView.setOnClickListener(null);
    ivRefreshView = null;
    tvCarTipView.setOnClickListener(null);
    tvCarTipView = null;
    ivPostView.setOnClickListener(null);
    ivPostView = null;
    tvTabCarView.setOnClickListener(null);
    tvTabCarView = null;
    tvTabParkView.setOnClickListener(null);
    tvTabParkView = null;
    btnBorrowCarView.setOnClickListener(null);
    btnBorrowCarView = null;
    btnReserveCarView.setOnClickListener(null);
    btnReserveCarView = null;
    tvGuideView.setOnClickListener(null);
    tvGuideView = null;
    ivGuideView.setOnClickListener(null);
    ivGuideView = null;
    ivUserInfoView.setOnClickListener(null);
    ivUserInfoView = null;
    ivVipView.setOnClickListener(null);
    ivVipView = null;
    ivNewsView.setOnClickListener(null);
    ivNewsView = null;
  }
}
