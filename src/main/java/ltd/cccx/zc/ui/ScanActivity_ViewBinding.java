/*
 * Looks up the scan screen's views in a ScanActivity layout and stores them in the activity's
 * fields. It also wires seven clickable views to the activity's handlers and keeps those seven
 * views so unbind can detach them. All binding happens in the constructor. unbind reverses it, may
 * run only once, and leaves the activity's view fields null.
 */
package ltd.cccx.zc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import ltd.cccx.zc.R;

public class ScanActivity_ViewBinding implements Unbinder {
  /**
   * Set at construction and cleared by unbind; a null value means the bindings were already
   * released.
   */
  private ScanActivity target;

  /**
   * This and the following view fields hold each clickable view, so unbind can remove its listener
   * without looking the view up again.
   */
  private View viewLight;

  private View viewInputLight;

  private View viewClose;

  private View viewGreenClose;

  private View viewClickInput;

  private View viewClickCode;

  private View viewCommit;

  @UiThread
  public ScanActivity_ViewBinding(ScanActivity target) {
    // The window's decor view is the search root, so every id below must be in the activity's
    // current content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanActivity_ViewBinding(final ScanActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws IllegalStateException naming the field if the id is missing or the
    // view has the wrong type, so the layout and the field types must stay in step.
    target.mRlScan = Utils.findRequiredViewAsType(source, R.id.rl_scan, "field 'mRlScan'", RelativeLayout.class);
    target.mRlInput = Utils.findRequiredViewAsType(source, R.id.rl_input, "field 'mRlInput'", RelativeLayout.class);
    target.mQRCodeView = Utils.findRequiredViewAsType(source, R.id.zxingview, "field 'mQRCodeView'", ZXingView.class);
    // One lookup serves both the mTvLight field and its click handler; the description names both
    // so a failure message points at either use.
    view = Utils.findRequiredView(source, R.id.tv_light, "field 'mTvLight' and method 'clickLight'");
    target.mTvLight = Utils.castView(view, R.id.tv_light, "field 'mTvLight'", TextView.class);
    viewLight = view;
    // The debouncing listener drops further clicks until its posted reset runs, so a quick double
    // tap calls clickLight once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickLight();
      }
    });
    // A second view routes to the same clickLight handler, so the activity gets one callback for
    // either view.
    view = Utils.findRequiredView(source, R.id.tv_input_light, "field 'mTvInputLight' and method 'clickLight'");
    target.mTvInputLight = Utils.castView(view, R.id.tv_input_light, "field 'mTvInputLight'", TextView.class);
    viewInputLight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickLight();
      }
    });
    target.mEtInputCode = Utils.findRequiredViewAsType(source, R.id.et_input_code, "field 'mEtInputCode'", EditText.class);
    target.mTvScanMessage = Utils.findRequiredViewAsType(source, R.id.tv_scan_message, "field 'mTvScanMessage'", TextView.class);
    // The close views bind only a click handler and set no activity field; iv_close and
    // iv_green_close both call clickBack.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'clickBack'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_green_close, "method 'clickBack'");
    viewGreenClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_click_input, "method 'clickInput'");
    viewClickInput = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickInput();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_click_code, "method 'clickCode'");
    viewClickCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCode();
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
    ScanActivity target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlScan = null;
    target.mRlInput = null;
    target.mQRCodeView = null;
    target.mTvLight = null;
    target.mTvInputLight = null;
    target.mEtInputCode = null;
    target.mTvScanMessage = null;

    // Removing the listeners drops the anonymous listeners' references to the activity, which the
    // views would otherwise keep.
    viewLight.setOnClickListener(null);
    viewLight = null;
    viewInputLight.setOnClickListener(null);
    viewInputLight = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewGreenClose.setOnClickListener(null);
    viewGreenClose = null;
    viewClickInput.setOnClickListener(null);
    viewClickInput = null;
    viewClickCode.setOnClickListener(null);
    viewClickCode = null;
    viewCommit.setOnClickListener(null);
    viewCommit = null;
  }
}
