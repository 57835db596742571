package ltd.cccx.zc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ltd.cccx.zc.R;

/**
 * Binds SettingActivity's two fields and six click handlers. unbind() may run only once per
 * instance.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * These view fields keep each clicked view, so unbind() can remove its listener.
   */
  private View view2131230775;

  private View view2131231104;

  private View view2131231098;

  private View view2131231152;

  private View view2131231218;

  private View view2131231264;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the decor view, so setContentView must run before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // btn_quit is both a field and a click target, so it is looked up once and then cast to
    // TextView.
    view = Utils.findRequiredView(source, R.id.btn_quit, "field 'mBtnQuit' and method 'clickQuit'");
    target.mBtnQuit = Utils.castView(view, R.id.btn_quit, "field 'mBtnQuit'", TextView.class);
    view2131230775 = view;
    // A debounced listener drops a second click that arrives before the first one's reset is
    // posted.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickQuit();
      }
    });
    // Throws if tv_version is missing from the layout or is not a TextView.
    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'clickBack'");
    view2131231104 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_about, "method 'clickAbout'");
    view2131231098 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAbout();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_feedback, "method 'clickFeedback'");
    view2131231152 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFeedback();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_score, "method 'clickScore'");
    view2131231218 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickScore();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_agreement, "method 'agreement'");
    view2131231264 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.agreement();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // A repeated unbind() throws rather than touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnQuit = null;
    target.mTvVersion = null;

    // Detaching the listeners breaks their reference to the activity.
    view2131230775.setOnClickListener(null);
    view2131230775 = null;
    view2131231104.setOnClickListener(null);
    view2131231104 = null;
    view2131231098.setOnClickListener(null);
    view2131231098 = null;
    view2131231152.setOnClickListener(null);
    view2131231152 = null;
    view2131231218.setOnClickListener(null);
    view2131231218 = null;
    view2131231264.setOnClickListener(null);
    view2131231264 = null;
  }
}
