/*
 * Connects MyPointActivity to its layout. The constructor finds the point label and the list, and
 * attaches debouncing click listeners that call the activity's three click methods. It keeps each
 * clicked view so unbind can remove its listener. unbind works once: it nulls the activity's
 * fields and clears every listener.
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

public class MyPointActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null here means the bindings are already cleared.
   */
  private MyPointActivity target;

  private View viewPointDesc;

  private View viewAward;

  private View viewBack;

  @UiThread
  public MyPointActivity_ViewBinding(MyPointActivity target) {
    // Uses the window's decor view as the search root, so it needs the layout set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyPointActivity_ViewBinding(final MyPointActivity target, View source) {
    this.target = target;

    View view;
    // Throws if either id is missing or has the wrong view type, naming the field from the quoted
    // text.
    target.mTvPoint = Utils.findRequiredViewAsType(source, R.id.tv_point, "field 'mTvPoint'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_point_desc, "method 'clickPointDesc'");
    viewPointDesc = view;
    // Debouncing drops rapid repeat taps, so one quick double tap opens a single new screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPointDesc();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAward, "method 'clickAward'");
    viewAward = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAward();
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
    MyPointActivity target = this.target;
    // Rejects a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPoint = null;
    target.mRecyclerView = null;

    // Clearing the listeners releases the anonymous listeners and the activity they hold.
    viewPointDesc.setOnClickListener(null);
    viewPointDesc = null;
    viewAward.setOnClickListener(null);
    viewAward = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
