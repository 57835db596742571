/*
 * Connects a MoneyActivity to its layout. It finds the recycler view, the amount text and the two
 * payment checkboxes and stores them in the activity's fields. It routes taps on the checkboxes,
 * the commit button and the back text to the activity's methods. unbind reverses all of this once:
 * it clears the fields and listeners, and a second call throws.
 */
package ltd.cccx.zc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ltd.cccx.zc.R;

public class MoneyActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind; that null is how a second unbind is detected.
   */
  private MoneyActivity target;

  private View viewWx;

  private View viewAli;

  private View viewCommit;

  private View viewBack;

  @UiThread
  public MoneyActivity_ViewBinding(MoneyActivity target) {
    // Searches the window's whole decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoneyActivity_ViewBinding(final MoneyActivity target, View source) {
    this.target = target;

    View view;
    // If the id is missing from the layout, findRequiredView throws IllegalStateException with
    // this description.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mTvMoney'", TextView.class);
    // One view serves as both the checkbox field and a click source, so it is looked up once and
    // then cast.
    view = Utils.findRequiredView(source, R.id.cb_money_ali, "field 'mCbMoneyAli' and method 'clickAliPay'");
    target.mCbMoneyAli = Utils.castView(view, R.id.cb_money_ali, "field 'mCbMoneyAli'", CheckBox.class);
    viewAli = view;
    // The debouncing listener keeps a rapid double tap from calling clickAliPay twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAliPay();
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_money_wx, "field 'mCbMoneyWx' and method 'clickWeixinPay'");
    target.mCbMoneyWx = Utils.castView(view, R.id.cb_money_wx, "field 'mCbMoneyWx'", CheckBox.class);
    viewWx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickWeixinPay();
      }
    });
    // The commit button has no field; only its listener is bound, and viewCommit keeps it so
    // unbind can clear it.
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
    MoneyActivity target = this.target;
    // Fails fast on a second unbind instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTvMoney = null;
    target.mCbMoneyAli = null;
    target.mCbMoneyWx = null;

    // Removing the listeners stops the views from holding on to the activity through their click
    // callbacks.
    viewWx.setOnClickListener(null);
    viewWx = null;
    viewAli.setOnClickListener(null);
    viewAli = null;
    viewCommit.setOnClickListener(null);
    viewCommit = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
