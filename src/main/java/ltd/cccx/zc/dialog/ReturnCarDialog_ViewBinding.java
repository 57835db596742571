/*
 * Connects the two return buttons of a ReturnCarDialog to its clickReturnCar0 and clickReturnCar1
 * methods, and keeps each button so unbind can detach its listener.
 */
package ltd.cccx.zc.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ltd.cccx.zc.R;

public class ReturnCarDialog_ViewBinding implements Unbinder {
    private ReturnCarDialog target;

    private View returnCar0View;
    private View returnCar1View;

    @UiThread
    public ReturnCarDialog_ViewBinding(final ReturnCarDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout lacks this id, and the quoted text names the bound
        // method in that error.
        view = Utils.findRequiredView(source, R.id.btn_return_car0, "method 'clickReturnCar0'");
        returnCar0View = view;
        // DebouncingOnClickListener ignores taps that arrive too quickly after one another, so a
        // double tap calls clickReturnCar0 once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickReturnCar0();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_return_car1, "method 'clickReturnCar1'");
        returnCar1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickReturnCar1();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind fails here instead of calling setOnClickListener on views already set to
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        returnCar0View.setOnClickListener(null);
        returnCar0View = null;
        returnCar1View.setOnClickListener(null);
        returnCar1View = null;
    }
}
