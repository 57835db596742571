/*
 * Connects UserInfoActivity to its layout. It looks up views by id, assigns the activity's seven
 * view fields, and attaches debounced click listeners that call the activity's click methods. The
 * constructor must run after the activity's content view exists, because each lookup is required
 * and throws when the id is absent. unbind reverses this work and may run only once per binding.
 */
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

public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here marks the bindings as already
   * released.
   */
  private UserInfoActivity target;

  /**
   * Each view field keeps a view that was given a click listener, so unbind() can remove that
   * listener again.
   */
  private View viewIntegral;

  private View viewUserClose;

  private View viewSign;

  private View viewGame;

  private View viewAward;

  private View viewStroke;

  private View viewWallet;

  private View viewNotice;

  private View viewNews;

  private View viewInvite;

  private View viewSetting;

  private View viewService;

  private View viewGuide;

  private View viewBuyMember;

  private View viewMember;

  private View viewCoupon;

  private View viewHead;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // With no explicit root, the search runs over the activity's decor view, so every id must be
    // inside the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, and castView then checks that the view is an
    // ImageView before it is assigned. The view is also kept in viewHead so unbind can detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'mIvHead' and method 'clickHead'");
    target.mIvHead = Utils.castView(view, R.id.iv_head, "field 'mIvHead'", ImageView.class);
    viewHead = view;
    // DebouncingOnClickListener drops a click that arrives right after another debounced click, so
    // a quick double tap calls clickHead only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHead();
      }
    });
    // Views without a click handler are found and cast in one step and need no saved view field.
    target.mTvTel = Utils.findRequiredViewAsType(source, R.id.tv_tel, "field 'mTvTel'", TextView.class);
    target.mIvRedDot = Utils.findRequiredViewAsType(source, R.id.iv_red_dot, "field 'mIvRedDot'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_integral, "field 'mTvIntegral' and method 'clickPoint'");
    target.mTvIntegral = Utils.castView(view, R.id.tv_integral, "field 'mTvIntegral'", TextView.class);
    viewIntegral = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPoint();
      }
    });
    // Separate listeners on tv_member and tv_buy_member both call clickBuyMember.
    view = Utils.findRequiredView(source, R.id.tv_member, "field 'mTvMember' and method 'clickBuyMember'");
    target.mTvMember = Utils.castView(view, R.id.tv_member, "field 'mTvMember'", TextView.class);
    viewMember = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBuyMember();
      }
    });
    target.mTvNotMember = Utils.findRequiredViewAsType(source, R.id.tv_not_member, "field 'mTvNotMember'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_buy_member, "field 'mTvBuyMember' and method 'clickBuyMember'");
    target.mTvBuyMember = Utils.castView(view, R.id.tv_buy_member, "field 'mTvBuyMember'", TextView.class);
    viewBuyMember = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBuyMember();
      }
    });
    // Ids bound only to a method keep their view for unbind but assign no field in the activity.
    view = Utils.findRequiredView(source, R.id.iv_user_close, "method 'clickBack'");
    viewUserClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_award, "method 'clickAward'");
    viewAward = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAward();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sign, "method 'clickSign'");
    viewSign = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSign();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_game, "method 'clickGame'");
    viewGame = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickGame();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_stroke, "method 'clickStroke'");
    viewStroke = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickStroke();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wallet, "method 'clickWallet'");
    viewWallet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickWallet();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_notice, "method 'clickNotice'");
    viewNotice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickNotice();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_news, "method 'clickMessage'");
    viewNews = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMessage();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_invite, "method 'clickInvite'");
    viewInvite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickInvite();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting, "method 'clickSetting'");
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_service, "method 'clickService'");
    viewService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickService();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_guide, "method 'clickGuide'");
    viewGuide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickGuide();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_coupon, "method 'clickCoupon'");
    viewCoupon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCoupon();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    // A second unbind throws here instead of calling setOnClickListener on view fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields drops its references to the bound views.
    target.mIvHead = null;
    target.mTvTel = null;
    target.mIvRedDot = null;
    target.mTvIntegral = null;
    target.mTvMember = null;
    target.mTvNotMember = null;
    target.mTvBuyMember = null;

    // Each stored view has its listener removed and is then nulled. The anonymous listeners
    // capture the target, so removing them releases the activity.
    viewIntegral.setOnClickListener(null);
    viewIntegral = null;
    viewMember.setOnClickListener(null);
    viewMember = null;
    viewBuyMember.setOnClickListener(null);
    viewBuyMember = null;
    viewUserClose.setOnClickListener(null);
    viewUserClose = null;
    viewAward.setOnClickListener(null);
    viewAward = null;
    viewSign.setOnClickListener(null);
    viewSign = null;
    viewGame.setOnClickListener(null);
    viewGame = null;
    viewStroke.setOnClickListener(null);
    viewStroke = null;
    viewWallet.setOnClickListener(null);
    viewWallet = null;
    viewNotice.setOnClickListener(null);
    viewNotice = null;
    viewNews.setOnClickListener(null);
    viewNews = null;
    viewInvite.setOnClickListener(null);
    viewInvite = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
    viewService.setOnClickListener(null);
    viewService = null;
    viewGuide.setOnClickListener(null);
    viewGuide = null;
    viewCoupon.setOnClickListener(null);
    viewCoupon = null;
    viewHead.setOnClickListener(null);
    viewHead = null;
  }
}
