/*
 * Butter Knife binding for BuyMemberActivity. The constructor finds the list, the two membership
 * labels and the description view under the given root, which defaults to the window's decor view.
 * It also sends debounced clicks on the back view to clickBack. unbind nulls those fields and
 * removes the listener, so the view no longer keeps the activity reachable.
 */
package ltd.cccx.zc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ltd.cccx.zc.R;

public class BuyMemberActivity_ViewBinding implements Unbinder {
  private BuyMemberActivity target;

  private View tvBack;

  @UiThread
  public BuyMemberActivity_ViewBinding(BuyMemberActivity target) {
    // Binding against the decor view lets every id in the activity's content layout be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuyMemberActivity_ViewBinding(final BuyMemberActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvMember = Utils.findRequiredViewAsType(source, R.id.tv_vip, "field 'mTvMember'", TextView.class);
    target.mTvNotMember = Utils.findRequiredViewAsType(source, R.id.tv_no_vip, "field 'mTvNotMember'", TextView.class);
    target.mTvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'mTvDes'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'clickBack'");
    tvBack = view;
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
    BuyMemberActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTvMember = null;
    target.mTvNotMember = null;
    target.mTvDes = null;

    // The back view is kept only so that its listener, which holds target, can be removed here.
    tvBack.setOnClickListener(null);
    tvBack = null;
  }
}
