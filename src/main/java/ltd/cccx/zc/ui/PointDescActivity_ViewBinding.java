/*
 * Wires PointDescActivity to its layout. It finds tv_des and assigns it to the field, and makes
 * tv_back call clickBack through a debouncing listener. unbind clears the target, the field and
 * the click listener, and a second call throws.
 */
package ltd.cccx.zc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ltd.cccx.zc.R;

public class PointDescActivity_ViewBinding implements Unbinder {
  private PointDescActivity target;

  private View viewBack;

  @UiThread
  public PointDescActivity_ViewBinding(PointDescActivity target) {
    // The one-argument form searches the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PointDescActivity_ViewBinding(final PointDescActivity target, View source) {
    this.target = target;

    View view;
    target.mTvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'mTvDes'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'clickBack'");
    // The back view is kept so that unbind can remove its listener.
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
    PointDescActivity target = this.target;
    // Clearing the target first turns a repeated unbind into an IllegalStateException instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvDes = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
