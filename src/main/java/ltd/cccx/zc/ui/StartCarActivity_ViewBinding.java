/*
 * Wires StartCarActivity's back view and commit button to clickCancel and commit through debounced
 * listeners. The activity has no bound fields, so only these two views are kept and later
 * detached.
 */
package ltd.cccx.zc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ltd.cccx.zc.R;

public class StartCarActivity_ViewBinding implements Unbinder {
  private StartCarActivity target;

  private View viewBack;

  private View viewCommit;

  @UiThread
  public StartCarActivity_ViewBinding(StartCarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StartCarActivity_ViewBinding(final StartCarActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException, naming clickCancel, if iv_back is missing from the layout.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickCancel'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCancel();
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
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call throws because target is cleared here. There are no activity fields to null,
    // so only the two listeners are removed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;


    viewBack.setOnClickListener(null);
    viewBack = null;
    viewCommit.setOnClickListener(null);
    viewCommit = null;
  }
}
