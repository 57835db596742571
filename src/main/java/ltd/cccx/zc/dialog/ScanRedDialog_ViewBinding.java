/*
 * Connects ScanRedDialog's amount text to mTvMoney and its close image to clickClose, and unbind
 * undoes both.
 */
package ltd.cccx.zc.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ltd.cccx.zc.R;

public class ScanRedDialog_ViewBinding implements Unbinder {
    private ScanRedDialog target;

    private View closeView;

    @UiThread
    public ScanRedDialog_ViewBinding(final ScanRedDialog target, View source) {
        this.target = target;

        // Throws if tv_red_money is missing or is not a TextView.
        target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.tv_red_money, "field 'mTvMoney'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'clickClose'");
        closeView = view;
        // Debounced, so rapid repeated taps call clickClose once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickClose();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ScanRedDialog target = this.target;
        // A second unbind throws here instead of touching views already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvMoney = null;

        // Clearing the listener stops later taps from reaching the released dialog.
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
