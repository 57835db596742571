/*
 * Binds ReturnCarPointDialog's five text fields and two click handlers to views in a layout, and
 * unbind undoes this. The constructor looks up each view by id, fails if one is missing, and
 * either assigns the field or sets a listener that calls clickClose or commit. unbind clears the
 * same fields and listeners.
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

public class ReturnCarPointDialog_ViewBinding implements Unbinder {
    private ReturnCarPointDialog target;

    private View closeView;
    private View confirmView;

    @UiThread
    public ReturnCarPointDialog_ViewBinding(final ReturnCarPointDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType throws with the quoted field name if the id is missing or the
        // view has another type, so a layout mismatch shows up at bind time.
        target.mTvSite = Utils.findRequiredViewAsType(source, R.id.tv_site, "field 'mTvSite'", TextView.class);
        target.mTvCardRoll = Utils.findRequiredViewAsType(source, R.id.tv_card_roll, "field 'mTvCardRoll'", TextView.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        target.mTvTimeMoney = Utils.findRequiredViewAsType(source, R.id.tv_time_money, "field 'mTvTimeMoney'", TextView.class);
        target.mTvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'mTvTotal'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'clickClose'");
        closeView = view;
        // DebouncingOnClickListener drops a click that follows too quickly, so a fast double tap
        // does not call the method twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickClose();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'commit'");
        confirmView = view;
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
        ReturnCarPointDialog target = this.target;
        // A second unbind throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvSite = null;
        target.mTvCardRoll = null;
        target.mTvTime = null;
        target.mTvTimeMoney = null;
        target.mTvTotal = null;

        // Removing the listeners means the views no longer hold the dialog after unbinding.
        closeView.setOnClickListener(null);
        closeView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
