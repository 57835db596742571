/*
 * Finds SettingActivity's quit button and version label and wires six clickable views to its
 * handlers through debounced listeners. It keeps each of those views so unbind can detach it. The
 * quit button is both a field and a click target, so it is found once and cast to TextView. unbind
 * may run only once; it nulls the activity's two view fields and removes all six listeners.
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

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null as already cleared.
   */
  private SettingActivity target;

  private View viewQuit;

  private View viewBack;

  private View viewAbout;

  private View viewFeedback;

  private View viewScore;

  private View viewUserAgreement;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Searches the whole decor view, so all seven ids used below must be in the activity's layout
    // or the lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_quit, "field 'mBtnQuit' and method 'clickQuit'");
    // castView throws if btn_quit is not a TextView, so a change of widget type in the layout
    // needs a matching change to the field type.
    target.mBtnQuit = Utils.castView(view, R.id.btn_quit, "field 'mBtnQuit'", TextView.class);
    viewQuit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickQuit();
      }
    });
    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'clickBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_about, "method 'clickAbout'");
    viewAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAbout();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_feedback, "method 'clickFeedback'");
    viewFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFeedback();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_score, "method 'clickScore'");
    viewScore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickScore();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_agreement, "method 'agreement'");
    viewUserAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.agreement();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // Copying target to a local before clearing the field lets the guard mark the binding released
    // while the activity's fields are still nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnQuit = null;
    target.mTvVersion = null;

    // Detaching the listeners stops the views from holding references to the activity after it is
    // destroyed.
    viewQuit.setOnClickListener(null);
    viewQuit = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewAbout.setOnClickListener(null);
    viewAbout = null;
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
    viewScore.setOnClickListener(null);
    viewScore = null;
    viewUserAgreement.setOnClickListener(null);
    viewUserAgreement = null;
  }
}
