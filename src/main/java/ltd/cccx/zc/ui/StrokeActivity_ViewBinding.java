/*
 * Butter Knife binding for StrokeActivity. The constructor fills the activity's refresh-layout and
 * recycler-view fields from the layout and routes taps on tv_back to clickBack. unbind nulls those
 * fields and removes the listener, and it may run only once per binding.
 */
package ltd.cccx.zc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ltd.cccx.zc.R;

public class StrokeActivity_ViewBinding implements Unbinder {
  private StrokeActivity target;

  /**
   * Kept only so unbind can remove the click listener.
   */
  private View viewBack;

  @UiThread
  public StrokeActivity_ViewBinding(StrokeActivity target) {
    // With no source view given, views are looked up in the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StrokeActivity_ViewBinding(final StrokeActivity target, View source) {
    this.target = target;

    View view;
    // Fails at bind time if the id is missing or the view has another type; the quoted name
    // appears in the error.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'clickBack'");
    viewBack = view;
    // The debouncing listener drops a second click that arrives before the next frame, so a double
    // tap runs clickBack once.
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
    StrokeActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
