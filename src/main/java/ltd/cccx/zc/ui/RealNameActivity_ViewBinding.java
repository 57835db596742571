/*
 * Wires the real-name screen's layout to RealNameActivity using ButterKnife. The constructor looks
 * up each required view by id, stores typed views into the activity's fields, and attaches
 * debounced click listeners that call the activity's handler methods. Views that carry a click
 * handler are also kept in private fields of this class, so unbind can detach their listeners
 * later. Binding has to happen after the activity's content view is set, or the lookups fail.
 * unbind may run only once and clears both the activity's fields and every listener.
 */
package ltd.cccx.zc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ltd.cccx.zc.R;

/**
 * Holds the bound activity and one reference per clickable view. target becomes null once unbind
 * has run, which is how a second unbind is detected.
 */
public class RealNameActivity_ViewBinding implements Unbinder {
  private RealNameActivity target;

  /**
   * Each view* field keeps the clickable view itself, apart from any activity field. Some of them
   * (back, re-real-name, pay deposit, commit) have no activity field at all, so this is the only
   * reference unbind can use.
   */
  private View viewSelectZhima;

  private View viewSelectStu;

  private View viewAddStuPhoto;

  private View viewStuPhoto;

  private View viewTel;

  private View viewRealOther;

  private View viewBack;

  private View viewReRealName;

  private View viewPayDeposit;

  private View viewCommit;

  /**
   * Binds against the window's decor view, so the whole content hierarchy is searched. Called
   * before setContentView, the ids are absent and the lookups throw.
   */
  @UiThread
  public RealNameActivity_ViewBinding(RealNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequiredView call throws IllegalStateException when the id is absent, using the
   * description string to name the field and method. A layout missing any of these ids therefore
   * fails at bind time rather than later with a null pointer.
   */
  @UiThread
  public RealNameActivity_ViewBinding(final RealNameActivity target, View source) {
    this.target = target;

    View view;
    // Pattern for views that are both fields and click targets: find once, then cast to the field
    // type (castView throws if the view is of another class). Then remember the view for unbind
    // and attach the listener.
    view = Utils.findRequiredView(source, R.id.tv_select_zhima, "field 'mTvSelectZhima' and method 'zhima'");
    target.mTvSelectZhima = Utils.castView(view, R.id.tv_select_zhima, "field 'mTvSelectZhima'", TextView.class);
    viewSelectZhima = view;
    // DebouncingOnClickListener drops extra clicks that arrive in quick succession, so a double
    // tap reaches zhima once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.zhima();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_stu, "field 'mTvSelectStu' and method 'stu'");
    target.mTvSelectStu = Utils.castView(view, R.id.tv_select_stu, "field 'mTvSelectStu'", TextView.class);
    viewSelectStu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.stu();
      }
    });
    // Views without handlers are found and type-checked in one step. The declared class must match
    // the layout's widget, e.g. layout_stu must be a ScrollView, or binding throws.
    target.mLayoutZhima = Utils.findRequiredViewAsType(source, R.id.layout_zhima, "field 'mLayoutZhima'", LinearLayout.class);
    target.mLayoutStu = Utils.findRequiredViewAsType(source, R.id.layout_stu, "field 'mLayoutStu'", ScrollView.class);
    target.mEtRealName = Utils.findRequiredViewAsType(source, R.id.et_real_name, "field 'mEtRealName'", EditText.class);
    target.mEtRealCert = Utils.findRequiredViewAsType(source, R.id.et_real_cert, "field 'mEtRealCert'", EditText.class);
    target.mEtRealNameStu = Utils.findRequiredViewAsType(source, R.id.et_real_name_stu, "field 'mEtRealNameStu'", EditText.class);
    target.mEtRealCertStu = Utils.findRequiredViewAsType(source, R.id.et_real_cert_stu, "field 'mEtRealCertStu'", EditText.class);
    target.mEtSchoolStu = Utils.findRequiredViewAsType(source, R.id.et_school_stu, "field 'mEtSchoolStu'", EditText.class);
    target.mEtNumberStu = Utils.findRequiredViewAsType(source, R.id.et_number_stu, "field 'mEtNumberStu'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_add_stu_photo, "field 'mTvAddStuPhoto' and method 'addPhoto'");
    target.mTvAddStuPhoto = Utils.castView(view, R.id.tv_add_stu_photo, "field 'mTvAddStuPhoto'", TextView.class);
    viewAddStuPhoto = view;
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
    view = Utils.findRequiredView(source, R.id.tv_real_other, "field 'mTvRealOther' and method 'clickRealOther'");
    target.mTvRealOther = Utils.castView(view, R.id.tv_real_other, "field 'mTvRealOther'", TextView.class);
    viewRealOther = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRealOther();
      }
    });
    // Bound only for its click. The back button here is iv_back, while RealOtherActivity binds
    // tv_back.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickCancel'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCancel();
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
   * Clears in a fixed order. target goes first, so a repeated call throws. Next come the
   * activity's view fields, so the activity stops holding views. Last, each stored view has its
   * listener removed.
   */
  @Override
  @CallSuper
  public void unbind() {
    RealNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSelectZhima = null;
    target.mTvSelectStu = null;
    target.mLayoutZhima = null;
    target.mLayoutStu = null;
    target.mEtRealName = null;
    target.mEtRealCert = null;
    target.mEtRealNameStu = null;
    target.mEtRealCertStu = null;
    target.mEtSchoolStu = null;
    target.mEtNumberStu = null;
    target.mTvAddStuPhoto = null;
    target.mIvStuPhoto = null;
    target.mLayoutStuSuccess = null;
    target.mLayoutStuFailure = null;
    target.mTvTel = null;
    target.mTvRealOther = null;

    // Detaching each listener drops its captured reference to the activity, so click handlers no
    // longer keep it reachable from the view tree.
    viewSelectZhima.setOnClickListener(null);
    viewSelectZhima = null;
    viewSelectStu.setOnClickListener(null);
    viewSelectStu = null;
    viewAddStuPhoto.setOnClickListener(null);
    viewAddStuPhoto = null;
    viewStuPhoto.setOnClickListener(null);
    viewStuPhoto = null;
    viewTel.setOnClickListener(null);
    viewTel = null;
    viewRealOther.setOnClickListener(null);
    viewRealOther = null;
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
