package ltd.cccx.zc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ltd.cccx.zc.R;

/**
 * Binds UserInfoActivity's annotated fields and click methods to views in its layout. unbind()
 * undoes this binding.
 */
public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  /**
   * Each viewNNN field keeps a view that was given a click listener, so unbind() can remove that
   * listener again.
   */
  private View view2131231161;

  private View view2131230942;

  private View view2131231227;

  private View view2131231153;

  private View view2131231103;

  private View view2131231240;

  private View view2131231289;

  private View view2131231186;

  private View view2131231182;

  private View view2131231162;

  private View view2131231222;

  private View view2131231221;

  private View view2131230953;

  private View view2131231107;

  private View view2131231168;

  private View view2131230952;

  private View viewHead;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // This activity form searches the whole decor view for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type. A layout
    // mismatch therefore fails during binding instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'mIvHead' and method 'clickHead'");
    target.mIvHead = Utils.castView(view, R.id.iv_head, "field 'mIvHead'", ImageView.class);
    viewHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHead();
      }
    });
    target.mTvTel = Utils.findRequiredViewAsType(source, R.id.tv_tel, "field 'mTvTel'", TextView.class);
    target.mIvRedDot = Utils.findRequiredViewAsType(source, R.id.iv_red_dot, "field 'mIvRedDot'", ImageView.class);
    // tv_integral is both a field and a click target. It is looked up once, cast for the field,
    // and kept for unbinding.
    view = Utils.findRequiredView(source, R.id.tv_integral, "field 'mTvIntegral' and method 'clickPoint'");
    target.mTvIntegral = Utils.castView(view, R.id.tv_integral, "field 'mTvIntegral'", TextView.class);
    view2131231161 = view;
    // DebouncingOnClickListener ignores clicks that follow too closely, so a quick double tap does
    // not start the target twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPoint();
      }
    });
    // tv_member and tv_buy_member both call clickBuyMember.
    view = Utils.findRequiredView(source, R.id.tv_member, "field 'mTvMember' and method 'clickBuyMember'");
    target.mTvMember = Utils.castView(view, R.id.tv_member, "field 'mTvMember'", TextView.class);
    view2131231168 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBuyMember();
      }
    });
    // tv_not_member is only a field and has no click handler.
    target.mTvNotMember = Utils.findRequiredViewAsType(source, R.id.tv_not_member, "field 'mTvNotMember'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_buy_member, "field 'mTvBuyMember' and method 'clickBuyMember'");
    target.mTvBuyMember = Utils.castView(view, R.id.tv_buy_member, "field 'mTvBuyMember'", TextView.class);
    view2131231107 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBuyMember();
      }
    });
    // A view bound only for a click gets no field on the target, just the kept reference.
    view = Utils.findRequiredView(source, R.id.iv_user_close, "method 'clickBack'");
    view2131230942 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_award, "method 'clickAward'");
    view2131231103 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAward();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sign, "method 'clickSign'");
    view2131231227 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSign();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_game, "method 'clickGame'");
    view2131231153 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickGame();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_stroke, "method 'clickStroke'");
    view2131231240 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickStroke();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wallet, "method 'clickWallet'");
    view2131231289 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWallet();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_notice, "method 'clickNotice'");
    view2131231186 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNotice();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_news, "method 'clickMessage'");
    view2131231182 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMessage();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_invite, "method 'clickInvite'");
    view2131231162 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickInvite();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting, "method 'clickSetting'");
    view2131231222 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_service, "method 'clickService'");
    view2131231221 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickService();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_guide, "method 'clickGuide'");
    view2131230953 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickGuide();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_coupon, "method 'clickCoupon'");
    view2131230952 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCoupon();
      }
    });
  }

  /**
   * Subclasses that override unbind must call this one.
   */
  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    // Calling unbind a second time is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding views after unbinding.
    target.mIvHead = null;
    target.mTvTel = null;
    target.mIvRedDot = null;
    target.mTvIntegral = null;
    target.mTvMember = null;
    target.mTvNotMember = null;
    target.mTvBuyMember = null;

    // Removing the listeners drops their reference to the target activity.
    view2131231161.setOnClickListener(null);
    view2131231161 = null;
    view2131231168.setOnClickListener(null);
    view2131231168 = null;
    view2131231107.setOnClickListener(null);
    view2131231107 = null;
    view2131230942.setOnClickListener(null);
    view2131230942 = null;
    view2131231103.setOnClickListener(null);
    view2131231103 = null;
    view2131231227.setOnClickListener(null);
    view2131231227 = null;
    view2131231153.setOnClickListener(null);
    view2131231153 = null;
    view2131231240.setOnClickListener(null);
    view2131231240 = null;
    view2131231289.setOnClickListener(null);
    view2131231289 = null;
    view2131231186.setOnClickListener(null);
    view2131231186 = null;
    view2131231182.setOnClickListener(null);
    view2131231182 = null;
    view2131231162.setOnClickListener(null);
    view2131231162 = null;
    view2131231222.setOnClickListener(null);
    view2131231222 = null;
    view2131231221.setOnClickListener(null);
    view2131231221 = null;
    view2131230953.setOnClickListener(null);
    view2131230953 = null;
    view2131230952.setOnClickListener(null);
    view2131230952 = null;
    viewHead.setOnClickListener(null);
    viewHead = null;
  }
}
