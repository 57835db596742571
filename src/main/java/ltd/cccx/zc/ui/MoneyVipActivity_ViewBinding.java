/*
 * Connects MoneyVipActivity to its layout. The constructor resolves each required view into the
 * activity's fields and wires debouncing click listeners to the four click methods. It keeps each
 * clicked view so unbind can detach it later. unbind may run once: it nulls the activity's view
 * fields and removes every listener.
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

public class MoneyVipActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which uses that to reject a second call.
   */
  private MoneyVipActivity target;

  private View viewWeixinPay;

  private View viewAliPay;

  private View viewCommit;

  private View viewBack;

  @UiThread
  public MoneyVipActivity_ViewBinding(MoneyVipActivity target) {
    // Looks up views from the window's decor view, so the content view must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoneyVipActivity_ViewBinding(final MoneyVipActivity target, View source) {
    this.target = target;

    View view;
    // Throws when the id is missing or the view is not an ImageView; the quoted label names the
    // field in the error.
    target.mIvWeixinPay = Utils.findRequiredViewAsType(source, R.id.iv_weixin_pay, "field 'mIvWeixinPay'", ImageView.class);
    target.mIvSelectWeixin = Utils.findRequiredViewAsType(source, R.id.iv_select_weixin, "field 'mIvSelectWeixin'", ImageView.class);
    target.mIvAliPay = Utils.findRequiredViewAsType(source, R.id.iv_ali_pay, "field 'mIvAliPay'", ImageView.class);
    target.mIvSelectAli = Utils.findRequiredViewAsType(source, R.id.iv_select_ali, "field 'mIvSelectAli'", ImageView.class);
    target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mTvMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_weixin_pay, "method 'clickWeixinPay'");
    viewWeixinPay = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap on commit starts one
    // request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickWeixinPay();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_ali_pay, "method 'clickAliPay'");
    viewAliPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAliPay();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_commit, "method 'commit'");
    viewCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.commit();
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
    MoneyVipActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvWeixinPay = null;
    target.mIvSelectWeixin = null;
    target.mIvAliPay = null;
    target.mIvSelectAli = null;
    target.mTvMoney = null;

    // Removing listeners frees the anonymous listeners that hold the activity.
    viewWeixinPay.setOnClickListener(null);
    viewWeixinPay = null;
    viewAliPay.setOnClickListener(null);
    viewAliPay = null;
    viewCommit.setOnClickListener(null);
    viewCommit = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
