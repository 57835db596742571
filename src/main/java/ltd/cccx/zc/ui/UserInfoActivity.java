/*
 * Shows the signed-in user's account page (avatar, phone number, VIP status, points and a guide
 * red dot) and sends its buttons to other screens. updateUi is the one refresh path. It requests
 * user info, stores the VIP and point values in UserUtil, loads the avatar, and then onFinish
 * copies the UserUtil values into the views. It runs on every onResume and again after a sign or
 * avatar change succeeds. An avatar change goes from the head tap through CameraHelper (camera or
 * gallery), whose result comes back through onActivityResult, into the listener that saves a JPEG,
 * uploads it, calls setIcon and refreshes.
 */
package ltd.cccx.zc.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import ltd.cccx.zc.R;
import ltd.cccx.zc.common.ApiService;
import ltd.cccx.zc.dialog.ActionSheetDialog;
import ltd.cccx.zc.support.BaseActivity;
import ltd.cccx.zc.util.BitmapUtil;
import ltd.cccx.zc.util.CameraHelper;
import ltd.cccx.zc.util.FileStorage;
import ltd.cccx.zc.util.MapUtil;
import ltd.cccx.zc.util.SharePreUtil;
import ltd.cccx.zc.util.T;
import ltd.cccx.zc.util.TelUtil;
import ltd.cccx.zc.util.UserUtil;

import rx.functions.Action1;

public class UserInfoActivity extends BaseActivity {

    @BindView(R.id.iv_head)
    ImageView mIvHead;
    @BindView(R.id.tv_tel)
    TextView mTvTel;
    @BindView(R.id.iv_red_dot)
    ImageView mIvRedDot;
    @BindView(R.id.tv_buy_member)
    TextView mTvBuyMember;
    @BindView(R.id.tv_not_member)
    TextView mTvNotMember;
    @BindView(R.id.tv_member)
    TextView mTvMember;
    @BindView(R.id.tv_integral)
    TextView mTvIntegral;

    /**
     * Created in onCreate and used by clickHead and onActivityResult, so both rely on onCreate
     * having run first.
     */
    private CameraHelper mCameraHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);

        // 头像修改
        mCameraHelper = new CameraHelper(this);
        mCameraHelper.setCrop(true);
        // Runs with the Uri of each picked image: the bitmap is rewritten as a full-quality JPEG
        // into a new icon file, and it is uploaded only when that step succeeds.
        mCameraHelper.setCameraListen(uri -> {
            File file = new FileStorage().createIconFile();
            try {
                Bitmap bitmap = BitmapUtil.getBitmapFormUri(UserInfoActivity.this, uri);
                FileOutputStream out = new FileOutputStream(file);
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } finally {
                    // Closing in finally releases the stream even when compress throws; the
                    // exception still reaches the catch below.
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                T.showToastShort(UserInfoActivity.this, "图片读取失败，请重新选择");
                // Returning here means nothing is uploaded after a failed read or write.
                return;
            }
            ApiService.uploadImg("icon", file, new ApiService.PostHttpCallback() {

                @Override
                public void onSuccess(Object body) {
                    // The upload's response body, read as a string through MapUtil, is passed to
                    // setIcon; once that succeeds, updateUi fetches user info again so the new
                    // icon is drawn.
                    ApiService.setIcon(MapUtil.getString(body), new ApiService.PostHttpCallback() {

                        @Override
                        public void onSuccess(Object body) {
                            updateUi();
                        }

                    });
                }

            });
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume shows data that changed while other screens were in front.
        updateUi();
    }

    private void updateUi() {
        // 数据
        ApiService.userinfo(new ApiService.PostHttpCallback(false) {

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object body) {
                Map<String, Object> map = (Map<String, Object>) body;
                // Only the exact string "true" marks the user as VIP; any other value clears the
                // flag.
                UserUtil.setVip("true".equals(MapUtil.getString(map.get("vipstate"))));
                if (UserUtil.isVip()) {
                    // The info line joins the plan description with only the first 10 characters
                    // of outtime.
                    UserUtil
                        .setVipInfo(MapUtil.getString(map.get("des")) + "VIP会员，有效期至" + MapUtil.getString(map.get("outtime")).substring(0, 10));
                    UserUtil.setVipDisc("您已经是" + MapUtil.getString(map.get("des")) + "VIP会员  享受 " + MapUtil.getString(map.get("vip")) + " 折优惠");
                } else {
                    // Non-members get empty texts, so strings stored for an earlier member state
                    // are not kept.
                    UserUtil.setVipInfo("");
                    UserUtil.setVipDisc("");
                }
                UserUtil.setPoint(MapUtil.getString(map.get("point")));

                String icon = MapUtil.getString(map.get("icon"));
                // With no icon path, no load starts and the head keeps the image it already shows.
                if (!TextUtils.isEmpty(icon)) {
                    // The returned path is appended to a fixed host. asBitmap makes Glide hand a
                    // Bitmap to the BitmapImageViewTarget, and the default head image shows while
                    // loading and on error.
                    Glide.with(UserInfoActivity.this)
                        .load("http://api.vendor.example" + icon)
                        .asBitmap()
                        .centerCrop()
                        .placeholder(R.mipmap.icon_default_head)
                        .dontAnimate()
                        .error(R.mipmap.icon_default_head)
                        .into(new BitmapImageViewTarget(mIvHead) {

                            @Override
                            protected void setResource(Bitmap resource) {
                                // Overriding setResource wraps the bitmap in a circular drawable,
                                // so the avatar is drawn round instead of square.
                                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                mIvHead.setImageDrawable(circularBitmapDrawable);
                            }

                        });
                }
            }

            @Override
            public void onFinish() {
                // The views are filled from UserUtil, not from the response map, so they show the
                // values last stored there.
                super.onFinish();
                // 会员或积分
                if (UserUtil.isVip()) {
                    mTvMember.setVisibility(View.VISIBLE);
                    mTvNotMember.setVisibility(View.GONE);
                    mTvBuyMember.setVisibility(View.GONE);
                    mTvMember.setText(UserUtil.getVipInfo());
                } else {
                    mTvMember.setVisibility(View.GONE);
                    mTvNotMember.setVisibility(View.VISIBLE);
                    mTvBuyMember.setVisibility(View.VISIBLE);
                }
                mTvIntegral.setText("我的积分：" + UserUtil.getPoint());
            }
        });

        // 数据
        mTvTel.setText(UserUtil.getUserMap().get("tel").toString());

        // 指南点显示
        boolean isRedGuide = SharePreUtil.getPreferences("config").getBoolean("isRedGuide");
        // The red dot is only ever made visible here. clickGuide hides it and saves the flag, so
        // later refreshes leave it hidden.
        if (!isRedGuide) {
            mIvRedDot.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.iv_head)
    public void clickHead() {
        ActionSheetDialog.newInstance()
                .addSheetItem("拍照", () -> mCameraHelper.openCamera())
                .addSheetItem("从相册选择", () -> mCameraHelper.openGallery())
                .show(getFragmentManager(), "");
    }

    @OnClick(R.id.tv_integral)
    public void clickPoint() {
        startActivity(new Intent(this, MyPointActivity.class));
    }

    @OnClick(R.id.iv_user_close)
    public void clickBack() {
        onBackPressed();
    }

    private void initData() {
        ApiService.userstate(new ApiService.GetHttpCallback() {

            @Override
            public void onSuccess(Object body) {

            }

        });
    }

    @OnClick(R.id.tv_award)
    public void clickAward() {
        Intent intent = new Intent(this, AwardActivity.class);
        intent.putExtra("webUrl", "http://api.vendor.example/award");
        startActivity(intent);
    }

    @OnClick(R.id.tv_sign)
    public void clickSign() {
        ApiService.sign(new ApiService.PostHttpCallback() {
            @Override
            public void onSuccess(Object body) {
                updateUi();
            }
        });
    }

    @OnClick(R.id.tv_game)
    public void clickGame() {
        Intent intent = new Intent();
        // The current time in milliseconds is appended as parameter a, so each launch hands the
        // external viewer a distinct address.
        intent.setData(Uri.parse("http://vendor.example/web-mobile/index.html?a=" + System.currentTimeMillis()));
        intent.setAction(android.content.Intent.ACTION_VIEW);
        startActivity(intent);
    }

    @OnClick(R.id.tv_stroke)
    public void clickStroke() {
        startActivity(new Intent(this, StrokeActivity.class));
    }

    @OnClick(R.id.tv_wallet)
    public void clickWallet() {
        startActivity(new Intent(this, MyWalletActivity.class));
    }

    @OnClick(R.id.tv_notice)
    public void clickNotice() {
        startActivity(new Intent(this, NoticeActivity.class));
    }

    @OnClick(R.id.tv_news)
    public void clickMessage() {
        startActivity(new Intent(this, MessageActivity.class));
    }

    @OnClick(R.id.tv_invite)
    public void clickInvite() {
        startActivity(new Intent(this, InviteActivity.class));
    }

    @OnClick(R.id.tv_setting)
    public void clickSetting() {
        Intent intent = getIntent();
        // When this screen was started with a non-empty isNoShowQuit extra, the flag is passed on
        // to SettingActivity as "1"; otherwise SettingActivity gets no flag.
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("isNoShowQuit"))) {
            Intent setting = new Intent(this, SettingActivity.class);
            setting.putExtra("isNoShowQuit", "1");
            startActivity(setting);
        } else {
            startActivity(new Intent(this, SettingActivity.class));
        }
    }

    @OnClick(R.id.tv_service)
    public void clickService() {
        RxPermissions rxPermissions = new RxPermissions(UserInfoActivity.this);
        // RxPermissions emits one Boolean that is true only when both phone permissions are
        // granted. The call dialog opens only then; otherwise a toast is shown.
        rxPermissions.request(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                if (!granted) {
                    T.showToastShort(UserInfoActivity.this, "Insufficient permissions");
                } else {
                    dialogCall();
                }
            }
        });
    }

    private void dialogCall() {
        TelUtil.telDialog400(UserInfoActivity.this);
    }

    @OnClick(R.id.layout_guide)
    public void clickGuide() {
        // Saving the flag before opening the guide keeps the dot hidden on later visits, since
        // updateUi shows it only while the flag is false.
        SharePreUtil.getPreferences("config").putBoolean("isRedGuide", true);
        mIvRedDot.setVisibility(View.GONE);

        Intent intent = new Intent(this, AwardActivity.class);
        intent.putExtra("webUrl", "http://api.vendor.example/htm/userguide.htm");
        startActivity(intent);
    }

    /**
     * Both the buy button shown to non-members and the member info line shown to members lead to
     * the purchase screen.
     */
    @OnClick({R.id.tv_buy_member, R.id.tv_member})
    public void clickBuyMember() {
        startActivity(new Intent(this, BuyMemberActivity.class));
    }

    @OnClick(R.id.layout_coupon)
    public void clickCoupon() {
        startActivity(new Intent(this, CouponActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera and gallery results go to CameraHelper first; this is how the avatar listener set
        // in onCreate receives its Uri.
        mCameraHelper.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
