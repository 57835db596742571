/*
 * Connects a ReturnCarProgressDialog to its layout. Four views go into the dialog's fields, the
 * close image is both a field and a click target, and the retry and BLE texts are click targets
 * only. unbind reverses this by clearing the fields and removing the three click listeners.
 */
package ltd.cccx.zc.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import ltd.cccx.zc.R;

public class ReturnCarProgressDialog_ViewBinding implements Unbinder {
    private ReturnCarProgressDialog target;

    private View closeView;
    private View progressRetryView;
    private View progressBleView;

    @UiThread
    public ReturnCarProgressDialog_ViewBinding(final ReturnCarProgressDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not of the given
        // class, and the quoted name appears in that message.
        target.mCircularProgressBar = Utils.findRequiredViewAsType(source, R.id.circularProgressBar, "field 'mCircularProgressBar'", CircularProgressBar.class);
        target.mTvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'mTvProgress'", TextView.class);
        target.mLayoutProgress = Utils.findRequiredViewAsType(source, R.id.layout_progress, "field 'mLayoutProgress'", RelativeLayout.class);
        target.mLayoutProgressNot = Utils.findRequiredViewAsType(source, R.id.layout_progress_not, "field 'mLayoutProgressNot'", RelativeLayout.class);
        View view;
        // One lookup serves both the mIvClose field and the close listener, so both refer to the
        // same view.
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'close'");
        target.mIvClose = Utils.castView(view, R.id.iv_close, "field 'mIvClose'", ImageView.class);
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.close();
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_progress_retry, "method 'progressRetry'");
        progressRetryView = view;
        // Passes the clicked view on, because progressRetry and progressBle forward it to the
        // caller's listeners.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.progressRetry(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_progress_ble, "method 'progressBle'");
        progressBleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.progressBle(v);
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies target into a local before clearing the field, so the dialog's view fields can
        // still be set to null below.
        ReturnCarProgressDialog target = this.target;
        // A second call to unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCircularProgressBar = null;
        target.mTvProgress = null;
        target.mLayoutProgress = null;
        target.mLayoutProgressNot = null;
        target.mIvClose = null;

        // Removing the listeners stops a click after unbind from reaching the dialog.
        closeView.setOnClickListener(null);
        closeView = null;
        progressRetryView.setOnClickListener(null);
        progressRetryView = null;
        progressBleView.setOnClickListener(null);
        progressBleView = null;
    }
}
