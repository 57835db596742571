/*
 * Binds a VipDetailsActivity to its layout. The constructor assigns eight required views into the
 * activity's fields and routes clicks on the back and commit views to clickBack and commit through
 * debouncing listeners. The two clickable views are kept so that unbind, which may run only once,
 * can remove their listeners after clearing the fields.
 */
package ltd.cccx.zc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ltd.cccx.zc.R;

public class VipDetailsActivity_ViewBinding implements Unbinder {
  private VipDetailsActivity target;

  private View viewBack;

  private View viewCommit;

  @UiThread
  public VipDetailsActivity_ViewBinding(VipDetailsActivity target) {
    // The decor view is the lookup root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipDetailsActivity_ViewBinding(final VipDetailsActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong class throws at once, with the field name in the
    // message.
    target.mTvAppTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mTvAppTitle'", TextView.class);
    target.mLayoutVip = Utils.findRequiredViewAsType(source, R.id.layout_vip, "field 'mLayoutVip'", RelativeLayout.class);
    target.mTvVip01 = Utils.findRequiredViewAsType(source, R.id.tv_vip_01, "field 'mTvVip01'", TextView.class);
    target.mTvVip02 = Utils.findRequiredViewAsType(source, R.id.tv_vip_02, "field 'mTvVip02'", TextView.class);
    target.mTvVip03 = Utils.findRequiredViewAsType(source, R.id.tv_vip_03, "field 'mTvVip03'", TextView.class);
    target.mTvVipMoney = Utils.findRequiredViewAsType(source, R.id.tv_vip_money, "field 'mTvVipMoney'", TextView.class);
    target.mTvVipTip = Utils.findRequiredViewAsType(source, R.id.tv_vip_tip, "field 'mTvVipTip'", TextView.class);
    target.mTvVipTip0 = Utils.findRequiredViewAsType(source, R.id.tv_vip_tip_0, "field 'mTvVipTip0'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'clickBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBack();
      }
    });
    // Debouncing keeps a quick double tap on the commit view from calling commit twice in a row.
    view = Utils.findRequiredView(source, R.id.btn_commit, "method 'commit'");
    viewCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.commit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VipDetailsActivity target = this.target;
    // Nulling target first makes a second call fail here with a clear message.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvAppTitle = null;
    target.mLayoutVip = null;
    target.mTvVip01 = null;
    target.mTvVip02 = null;
    target.mTvVip03 = null;
    target.mTvVipMoney = null;
    target.mTvVipTip = null;
    target.mTvVipTip0 = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewCommit.setOnClickListener(null);
    viewCommit = null;
  }
}
