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

/**
 * Connects MyPointActivity's text, list and click handlers, and unbind undoes the connection.
 */
public class MyPointActivity_ViewBinding implements Unbinder {
  private MyPointActivity target;

  private View view7f090373;

  private View view7f0900c1;

  private View view7f09022e;

  @UiThread
  public MyPointActivity_ViewBinding(MyPointActivity target) {
    // Looks up views in the whole window, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyPointActivity_ViewBinding(final MyPointActivity target, View source) {
    this.target = target;

    View view;
    // Throws if tv_point is missing or is not a TextView.
    target.mTvPoint = Utils.findRequiredViewAsType(source, R.id.tv_point, "field 'mTvPoint'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_point_desc, "method 'clickPointDesc'");
    view7f090373 = view;
    // Clicks that arrive before the previous one has been handled are dropped, so a double tap
    // opens one page.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPointDesc();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAward, "method 'clickAward'");
    view7f0900c1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAward();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'clickBack'");
    view7f09022e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPointActivity target = this.target;
    // target is cleared on the first call, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPoint = null;
    target.mRecyclerView = null;

    // Clearing the listeners keeps the views from holding the activity after unbind.
    view7f090373.setOnClickListener(null);
    view7f090373 = null;
    view7f0900c1.setOnClickListener(null);
    view7f0900c1 = null;
    view7f09022e.setOnClickListener(null);
    view7f09022e = null;
  }
}
