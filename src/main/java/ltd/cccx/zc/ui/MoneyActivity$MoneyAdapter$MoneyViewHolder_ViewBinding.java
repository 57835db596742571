/*
 * Binds the six views of one money-option grid item into a MoneyViewHolder, looking each up by id
 * and class in the item view and throwing if one is missing. unbind clears those six fields and,
 * because it nulls its target first, refuses a second call.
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
import butterknife.internal.Utils;

import ltd.cccx.zc.R;

public class MoneyActivity$MoneyAdapter$MoneyViewHolder_ViewBinding implements Unbinder {
  private MoneyActivity.MoneyAdapter.MoneyViewHolder target;

  /**
   * Reached through ButterKnife.bind in the view holder's constructor, with the inflated item view
   * as source. No click listeners are set, so unbind has nothing to detach.
   */
  @UiThread
  public MoneyActivity$MoneyAdapter$MoneyViewHolder_ViewBinding(MoneyActivity.MoneyAdapter.MoneyViewHolder target,
      View source) {
    this.target = target;

    target.layoutMoneyMain = Utils.findRequiredViewAsType(source, R.id.layout_money_main, "field 'layoutMoneyMain'", RelativeLayout.class);
    target.ivMoneyRec = Utils.findRequiredViewAsType(source, R.id.iv_money_rec, "field 'ivMoneyRec'", ImageView.class);
    target.tvMoney1 = Utils.findRequiredViewAsType(source, R.id.tv_money1, "field 'tvMoney1'", TextView.class);
    target.layoutMoney = Utils.findRequiredViewAsType(source, R.id.layout_money, "field 'layoutMoney'", LinearLayout.class);
    target.tvMoney2 = Utils.findRequiredViewAsType(source, R.id.tv_money2, "field 'tvMoney2'", TextView.class);
    target.tvMoneyGive = Utils.findRequiredViewAsType(source, R.id.tv_money_give, "field 'tvMoneyGive'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoneyActivity.MoneyAdapter.MoneyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutMoneyMain = null;
    target.ivMoneyRec = null;
    target.tvMoney1 = null;
    target.layoutMoney = null;
    target.tvMoney2 = null;
    target.tvMoneyGive = null;
  }
}
