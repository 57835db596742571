/*
 * Connects ShareRedDialog's iv_share_red image to mIvShareRed and its close image to clickClose,
 * and unbind clears both the field and the listener.
 */
package ltd.cccx.zc.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ltd.cccx.zc.R;

public class ShareRedDialog_ViewBinding implements Unbinder {
    private ShareRedDialog target;

    private View closeView;

    @UiThread
    public ShareRedDialog_ViewBinding(final ShareRedDialog target, View source) {
        this.target = target;

        // Throws if iv_share_red is missing or is not an ImageView.
        target.mIvShareRed = Utils.findRequiredViewAsType(source, R.id.iv_share_red, "field 'mIvShareRed'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'clickClose'");
        closeView = view;
        // Rapid repeated taps are debounced into a single clickClose call.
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
        ShareRedDialog target = this.target;
        // A second unbind throws here, and target is held in a local so its field can still be
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvShareRed = null;

        // Detaching the listener keeps a later tap from calling into the dialog.
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
