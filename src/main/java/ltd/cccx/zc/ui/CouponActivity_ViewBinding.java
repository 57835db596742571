/*
 * Butter Knife binding for CouponActivity. The constructor finds the tab segment and pager under
 * the given root, which defaults to the window's decor view, and sends debounced clicks on the
 * back view to clickBack. unbind nulls those fields and removes the click listener.
 */
package ltd.cccx.zc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.qmuiteam.qmui.widget.QMUIViewPager;

import ltd.cccx.zc.R;

public class CouponActivity_ViewBinding implements Unbinder {
  private CouponActivity target;

  private View tvBack;

  @UiThread
  public CouponActivity_ViewBinding(CouponActivity target) {
    // The decor view is the root searched when no other view is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CouponActivity_ViewBinding(final CouponActivity target, View source) {
    this.target = target;

    View view;
    target.mTabSegment = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabSegment'", QMUITabSegment.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", QMUIViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'clickBack'");
    tvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponActivity target = this.target;
    // Bindings can be cleared once; calling unbind again throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabSegment = null;
    target.mViewPager = null;

    // Removing the listener drops the back view's reference to the activity held by the anonymous
    // click handler.
    tvBack.setOnClickListener(null);
    tvBack = null;
  }
}
