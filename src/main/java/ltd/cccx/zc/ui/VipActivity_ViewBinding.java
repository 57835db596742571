/*
 * Binds a VipActivity to its views. The constructor assigns nine required text views into the
 * activity's fields. It wires the back view and the month, season and year panels to the matching
 * handlers through debouncing listeners, so a quick repeat tap is dropped. Those four views are
 * kept so that unbind can detach them; unbind may be called only once.
 */
package ltd.cccx.zc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ltd.cccx.zc.R;

public class VipActivity_ViewBinding implements Unbinder {
  /**
   * Stays non-null from construction until unbind, which uses null to detect a repeat call.
   */
  private VipActivity target;

  private View viewBack;

  private View viewMonth;

  private View viewSeason;

  private View viewYear;

  @UiThread
  public VipActivity_ViewBinding(VipActivity target) {
    // The window's decor view is the lookup root, so this must run after setContentView or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipActivity_ViewBinding(final VipActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is not a TextView, naming the field in
    // the message.
    target.mTvMonth02 = Utils.findRequiredViewAsType(source, R.id.tv_vip_month_02, "field 'mTvMonth02'", TextView.class);
    target.mTvSeason02 = Utils.findRequiredViewAsType(source, R.id.tv_vip_season_02, "field 'mTvSeason02'", TextView.class);
    target.mTvYear02 = Utils.findRequiredViewAsType(source, R.id.tv_vip_year_02, "field 'mTvYear02'", TextView.class);
    target.mTvMonth03 = Utils.findRequiredViewAsType(source, R.id.tv_vip_month_03, "field 'mTvMonth03'", TextView.class);
    target.mTvSeason03 = Utils.findRequiredViewAsType(source, R.id.tv_vip_season_03, "field 'mTvSeason03'", TextView.class);
    target.mTvYear03 = Utils.findRequiredViewAsType(source, R.id.tv_vip_year_03, "field 'mTvYear03'", TextView.class);
    target.mTvMonthMoney = Utils.findRequiredViewAsType(source, R.id.tv_vip_month_money, "field 'mTvMonthMoney'", TextView.class);
    target.mTvSeasonMoney = Utils.findRequiredViewAsType(source, R.id.tv_vip_season_money, "field 'mTvSeasonMoney'", TextView.class);
    target.mTvYearMoney = Utils.findRequiredViewAsType(source, R.id.tv_vip_year_money, "field 'mTvYearMoney'", TextView.class);
    // The local view is reused for every click target, so each one is also stored in its own field
    // for unbind to use.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'clickBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_vip_month, "method 'month'");
    viewMonth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.month();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_vip_season, "method 'season'");
    viewSeason = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.season();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_vip_year, "method 'year'");
    viewYear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.year();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VipActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMonth02 = null;
    target.mTvSeason02 = null;
    target.mTvYear02 = null;
    target.mTvMonth03 = null;
    target.mTvSeason03 = null;
    target.mTvYear03 = null;
    target.mTvMonthMoney = null;
    target.mTvSeasonMoney = null;
    target.mTvYearMoney = null;

    // Removing the listeners drops their hold on the target captured from the constructor
    // parameter.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewMonth.setOnClickListener(null);
    viewMonth = null;
    viewSeason.setOnClickListener(null);
    viewSeason = null;
    viewYear.setOnClickListener(null);
    viewYear = null;
  }
}
