/*
 * Connects MoneyOfferActivity to its layout. The constructor finds each required view by id and
 * stores it in the activity's field. It also attaches debouncing click listeners that call the
 * activity's four click methods, and keeps each clicked view so unbind can later detach its
 * listener. unbind works once: it nulls the activity's view fields and clears the listeners.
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

public class MoneyOfferActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; the null check at the start of unbind depends on this.
   */
  private MoneyOfferActivity target;

  private View viewWeixinPay;

  private View viewAliPay;

  private View viewCommit;

  private View viewBack;

  @UiThread
  public MoneyOfferActivity_ViewBinding(MoneyOfferActivity target) {
    // Searches from the window's decor view, so setContentView must already have run or the
    // lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoneyOfferActivity_ViewBinding(final MoneyOfferActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.mIvWeixinPay = Utils.findRequiredViewAsType(source, R.id.iv_weixin_pay, "field 'mIvWeixinPay'", ImageView.class);
    target.mIvSelectWeixin = Utils.findRequiredViewAsType(source, R.id.iv_select_weixin, "field 'mIvSelectWeixin'", ImageView.class);
    target.mIvAliPay = Utils.findRequiredViewAsType(source, R.id.iv_ali_pay, "field 'mIvAliPay'", ImageView.class);
    target.mIvSelectAli = Utils.findRequiredViewAsType(source, R.id.iv_select_ali, "field 'mIvSelectAli'", ImageView.class);
    target.mTvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'mTvAccount'", TextView.class);
    target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mTvMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_weixin_pay, "method 'clickWeixinPay'");
    viewWeixinPay = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap on a row or the
    // commit button leads to one call.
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
    MoneyOfferActivity target = this.target;
    // A second unbind throws here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvWeixinPay = null;
    target.mIvSelectWeixin = null;
    target.mIvAliPay = null;
    target.mIvSelectAli = null;
    target.mTvAccount = null;
    target.mTvMoney = null;

    // Removing the listeners releases the anonymous listener objects, each of which holds the
    // target activity.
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
