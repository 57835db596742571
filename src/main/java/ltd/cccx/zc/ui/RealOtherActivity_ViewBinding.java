/*
 * Connects RealOtherActivity's layout to the activity with ButterKnife. The constructor finds each
 * required view by id, assigns typed views to the activity's fields, and attaches debounced click
 * listeners that call its handlers. Clickable views are also kept here so unbind can detach their
 * listeners. Binding must happen after setContentView. unbind may run only once, and afterwards
 * the activity's bound fields are null.
 */
package ltd.cccx.zc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ltd.cccx.zc.R;

public class RealOtherActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind sees that and throws.
   */
  private RealOtherActivity target;

  private View viewAddStuPhoto;

  private View viewStuPhoto;

  private View viewTel;

  private View viewBack;

  private View viewReRealName;

  private View viewPayDeposit;

  private View viewCommit;

  /**
   * Searches the whole window content through the decor view, so the activity's layout must
   * already be set.
   */
  @UiThread
  public RealOtherActivity_ViewBinding(RealOtherActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Any missing id or mismatched type throws here, with the description string naming the field or
   * method involved. For example, a layout without tv_back fails at bind time instead of leaving
   * the back button unresponsive.
   */
  @UiThread
  public RealOtherActivity_ViewBinding(final RealOtherActivity target, View source) {
    this.target = target;

    View view;
    target.mEtRealNameStu = Utils.findRequiredViewAsType(source, R.id.et_real_name_stu, "field 'mEtRealNameStu'", EditText.class);
    target.mEtRealCertStu = Utils.findRequiredViewAsType(source, R.id.et_real_cert_stu, "field 'mEtRealCertStu'", EditText.class);
    target.mEtSchoolStu = Utils.findRequiredViewAsType(source, R.id.et_school_stu, "field 'mEtSchoolStu'", EditText.class);
    target.mEtNumberStu = Utils.findRequiredViewAsType(source, R.id.et_number_stu, "field 'mEtNumberStu'", EditText.class);
    // Find once, cast to the field's type, keep the view for unbind, then attach the listener; the
    // photo and phone views below follow the same steps.
    view = Utils.findRequiredView(source, R.id.tv_add_stu_photo, "field 'mTvAddStuPhoto' and method 'addPhoto'");
    target.mTvAddStuPhoto = Utils.castView(view, R.id.tv_add_stu_photo, "field 'mTvAddStuPhoto'", TextView.class);
    viewAddStuPhoto = view;
    // Debounced, so a double tap calls addPhoto once and shows a single action sheet.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addPhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_stu_photo, "field 'mIvStuPhoto' and method 'lookPhoto'");
    target.mIvStuPhoto = Utils.castView(view, R.id.iv_stu_photo, "field 'mIvStuPhoto'", ImageView.class);
    viewStuPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lookPhoto();
      }
    });
    target.mLayoutStuSuccess = Utils.findRequiredViewAsType(source, R.id.layout_stu_success, "field 'mLayoutStuSuccess'", LinearLayout.class);
    target.mLayoutStuFailure = Utils.findRequiredViewAsType(source, R.id.layout_stu_failure, "field 'mLayoutStuFailure'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_tel, "field 'mTvTel' and method 'tel'");
    target.mTvTel = Utils.castView(view, R.id.tv_tel, "field 'mTvTel'", TextView.class);
    viewTel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tel();
      }
    });
    // Only clickBack is bound, with no activity field, so viewBack is the sole reference to this
    // view.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'clickBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_re_real_name, "method 'reRealName'");
    viewReRealName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reRealName();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pay_deposit, "method 'payDeposit'");
    viewPayDeposit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.payDeposit();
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

  /**
   * Order matters: target is cleared first so a repeat call fails fast, then the activity's
   * fields, then the listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
    RealOtherActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtRealNameStu = null;
    target.mEtRealCertStu = null;
    target.mEtSchoolStu = null;
    target.mEtNumberStu = null;
    target.mTvAddStuPhoto = null;
    target.mIvStuPhoto = null;
    target.mLayoutStuSuccess = null;
    target.mLayoutStuFailure = null;
    target.mTvTel = null;

    // Removing each listener drops the anonymous handler and its reference to the activity.
    viewAddStuPhoto.setOnClickListener(null);
    viewAddStuPhoto = null;
    viewStuPhoto.setOnClickListener(null);
    viewStuPhoto = null;
    viewTel.setOnClickListener(null);
    viewTel = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewReRealName.setOnClickListener(null);
    viewReRealName = null;
    viewPayDeposit.setOnClickListener(null);
    viewPayDeposit = null;
    viewCommit.setOnClickListener(null);
    viewCommit = null;
  }
}
