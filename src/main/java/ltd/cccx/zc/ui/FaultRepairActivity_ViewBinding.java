/*
 * Connects FaultRepairActivity to its layout. The constructor looks up each view by id, stores six
 * of them in the activity's fields and attaches click listeners that call the activity's handler
 * methods. The fields stay null until this runs. unbind reverses every assignment, after which the
 * binding cannot be used again.
 */
package ltd.cccx.zc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ltd.cccx.zc.R;

public class FaultRepairActivity_ViewBinding implements Unbinder {
  private FaultRepairActivity target;

  /**
   * Views that carry listeners are kept here so unbind can detach them; tv_back, tv_tel and
   * btn_commit have no activity field.
   */
  private View ivDescAddView;
  private View ivDescView;
  private View tvBackView;
  private View tvTelView;
  private View btnCommitView;

  @UiThread
  public FaultRepairActivity_ViewBinding(FaultRepairActivity target) {
    // Searches from the window's decor view, so every id must be in the content the activity has
    // already set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FaultRepairActivity_ViewBinding(final FaultRepairActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an error naming the field when the id is missing or the
    // view has another type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mEtDeviceid = Utils.findRequiredViewAsType(source, R.id.et_deviceid, "field 'mEtDeviceid'", EditText.class);
    target.mEtFeedback = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'mEtFeedback'", EditText.class);
    // One lookup feeds both the field and the click listener for the add-image view.
    view = Utils.findRequiredView(source, R.id.iv_desc_add, "field 'mIvFeedbackAdd' and method 'clickAddImg'");
    target.mIvFeedbackAdd = Utils.castView(view, R.id.iv_desc_add, "field 'mIvFeedbackAdd'", ImageView.class);
    ivDescAddView = view;
    // The debouncing listener ignores clicks that come in quick succession, so a double tap calls
    // the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAddImg();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_desc, "field 'mIvFeedbackImg' and method 'clickImg'");
    target.mIvFeedbackImg = Utils.castView(view, R.id.iv_desc, "field 'mIvFeedbackImg'", ImageView.class);
    ivDescView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickImg();
      }
    });
    target.mTvDescCount = Utils.findRequiredViewAsType(source, R.id.tv_desc_count, "field 'mTvDescCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'clickBack'");
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tel, "method 'clickTel'");
    tvTelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTel();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_commit, "method 'commit'");
    btnCommitView = view;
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
    FaultRepairActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means any later unbind hits the check above.
    this.target = null;

    target.mRecyclerView = null;
    target.mEtDeviceid = null;
    target.mEtFeedback = null;
    target.mIvFeedbackAdd = null;
    target.mIvFeedbackImg = null;
    target.mTvDescCount = null;

    // Removing the listeners drops their references to the activity.
    ivDescAddView.setOnClickListener(null);
    ivDescAddView = null;
    ivDescView.setOnClickListener(null);
    ivDescView = null;
    tvBackView.setOnClickListener(null);
    tvBackView = null;
    tvTelView.setOnClickListener(null);
    tvTelView = null;
    btnCommitView.setOnClickListener(null);
    btnCommitView = null;
  }
}
