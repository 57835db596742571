package ltd.cccx.zc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ltd.cccx.zc.R;

/**
 * Holds RechargeActivity's view fields and click listeners. unbind drops every reference to the
 * activity and its views.
 */
public class RechargeActivity_ViewBinding implements Unbinder {
  private RechargeActivity target;

  private View view2131230773;

  private View view2131230974;

  private View view2131230950;

  private View view2131231201;

  private View view2131230894;

  @UiThread
  public RechargeActivity_ViewBinding(RechargeActivity target) {
    // Uses the window's decor view as the root, so it must be called after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the field, when the id is
    // missing or the view has another type.
    target.mTvNeedDeposit = Utils.findRequiredViewAsType(source, R.id.tv_need_deposit, "field 'mTvNeedDeposit'", TextView.class);
    target.mTvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'mTvAccount'", TextView.class);
    target.mTvCanRetrun = Utils.findRequiredViewAsType(source, R.id.tv_can_return, "field 'mTvCanRetrun'", TextView.class);
    target.mTvDepositHint = Utils.findRequiredViewAsType(source, R.id.tv_deposit_hint, "field 'mTvDepositHint'", TextView.class);
    target.mCbMoneyWx = Utils.findRequiredViewAsType(source, R.id.cb_money_wx, "field 'mCbMoneyWx'", CheckBox.class);
    target.mCbMoneyAli = Utils.findRequiredViewAsType(source, R.id.cb_money_ali, "field 'mCbMoneyAli'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.layout_weixin, "method 'clickWeixinPay'");
    view2131230974 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run again, so a
    // double tap fires commit and the others only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWeixinPay();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_ali, "method 'clickAliPay'");
    view2131230950 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAliPay();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_real_name, "method 'clickRealName'");
    view2131231201 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRealName();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickCancel'");
    view2131230894 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_commit, "method 'commit'");
    view2131230773 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeActivity target = this.target;
    // unbind may run once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvNeedDeposit = null;
    target.mTvAccount = null;
    target.mTvCanRetrun = null;
    target.mTvDepositHint = null;
    target.mCbMoneyWx = null;
    target.mCbMoneyAli = null;

    // Listeners are removed before the view references are dropped, so the views stop holding the
    // activity through them.
    view2131230974.setOnClickListener(null);
    view2131230974 = null;
    view2131230950.setOnClickListener(null);
    view2131230950 = null;
    view2131231201.setOnClickListener(null);
    view2131231201 = null;
    view2131230894.setOnClickListener(null);
    view2131230894 = null;
    view2131230773.setOnClickListener(null);
    view2131230773 = null;
  }
}
