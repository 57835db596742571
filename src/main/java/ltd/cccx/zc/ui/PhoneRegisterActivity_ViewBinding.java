/*
 * Connects a PhoneRegisterActivity to its layout. It finds the phone, code and invite-code inputs
 * and the commit and get-code texts and stores them in the activity's fields. It routes taps on
 * commit, get-code, service and cancel to the activity's methods. unbind runs once: it nulls the
 * fields and detaches every listener, and a second call throws.
 */
package ltd.cccx.zc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ltd.cccx.zc.R;

public class PhoneRegisterActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind; that null is how a repeated unbind is detected.
   */
  private PhoneRegisterActivity target;

  private View viewGetCode;

  private View viewService;

  private View viewCommit;

  private View viewCancel;

  @UiThread
  public PhoneRegisterActivity_ViewBinding(PhoneRegisterActivity target) {
    // Looks views up in the window's decor view, so the layout has to be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneRegisterActivity_ViewBinding(final PhoneRegisterActivity target, View source) {
    this.target = target;

    View view;
    // A missing id makes findRequiredViewAsType throw IllegalStateException with this field
    // description.
    target.mEtTel = Utils.findRequiredViewAsType(source, R.id.et_tel, "field 'mEtTel'", EditText.class);
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mEtCode'", EditText.class);
    // One lookup gives both the mBtnCommit field and the view whose click calls commit.
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'mBtnCommit' and method 'commit'");
    target.mBtnCommit = Utils.castView(view, R.id.btn_commit, "field 'mBtnCommit'", TextView.class);
    viewCommit = view;
    // The debouncing listener keeps a fast double tap from calling commit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.commit();
      }
    });
    target.mEtInviteCode = Utils.findRequiredViewAsType(source, R.id.et_invite_code, "field 'mEtInviteCode'", EditText.class);
    // The get-code text is stored as a field as well as bound to getCode.
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'mTvGetCode' and method 'getCode'");
    target.mTvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'mTvGetCode'", TextView.class);
    viewGetCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getCode();
      }
    });
    // Service and cancel are click-only; they have no field, only the kept view so unbind can
    // detach the listener.
    view = Utils.findRequiredView(source, R.id.tv_service, "method 'clickService'");
    viewService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickService();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'clickCancel'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneRegisterActivity target = this.target;
    // Guards against a second unbind after the target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtTel = null;
    target.mEtCode = null;
    target.mBtnCommit = null;
    target.mEtInviteCode = null;
    target.mTvGetCode = null;

    // Detaching the listeners means the views no longer hold on to the activity through their
    // click callbacks.
    viewGetCode.setOnClickListener(null);
    viewGetCode = null;
    viewService.setOnClickListener(null);
    viewService = null;
    viewCommit.setOnClickListener(null);
    viewCommit = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
