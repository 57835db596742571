/*
 * Binds UseCouponFragment's views. The constructor looks up the three required views by id and
 * stores them in the fragment's fields, and it makes taps on the empty view call initData through
 * a debouncing listener. unbind reverses this and may run only once per binding.
 */
package ltd.cccx.zc.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUIEmptyView;

import ltd.cccx.zc.R;

public class UseCouponFragment_ViewBinding implements Unbinder {
  private UseCouponFragment target;

  private View initDataView;

  @UiThread
  public UseCouponFragment_ViewBinding(final UseCouponFragment target, View source) {
    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    View view = Utils.findRequiredView(source, R.id.emptyView, "field 'mEmptyView' and method 'initData'");
    target.mEmptyView = Utils.castView(view, R.id.emptyView, "field 'mEmptyView'", QMUIEmptyView.class);
    // Kept so unbind can remove the click listener from the same view.
    initDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.initData();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UseCouponFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mEmptyView = null;

    initDataView.setOnClickListener(null);
    initDataView = null;
  }
}
