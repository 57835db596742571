/*
 * Shows a confirmation card for returning a vehicle at a site. Callers fill it through chained
 * setters and then show it, and onViewCreated writes those values into the bound views. Pressing
 * confirm sends the return through ApiService.returnBike with the stored sid and coordinates. On
 * success it plays a sound, sets two config flags, calls artifClose on BleScan's manager and opens
 * MainActivity. The setters must run before the view is created, because setLayout reads the
 * fields only once.
 */
package ltd.cccx.zc.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ltd.cccx.zc.R;
import ltd.cccx.zc.common.ApiService;
import ltd.cccx.zc.common.BleScan;
import ltd.cccx.zc.ui.MainActivity;
import ltd.cccx.zc.util.DateUtil;
import ltd.cccx.zc.util.MapUtil;
import ltd.cccx.zc.util.SharePreUtil;
import ltd.cccx.zc.util.SoundPlayUtil;
import ltd.cccx.zc.util.UserUtil;

/**
 * 还车点还车确认
 */
public class ReturnCarPointDialog extends DialogFragment {


    /**
     * 车辆编号
     */
    private String sid;

    /**
     * 站点名
     */
    private String site;

    /**
     * 费用
     */
    private String price;

    /**
     * 骑行时长
     */
    private String keep;

    /**
     * 纬度
     */
    private String lat = "";

    /**
     * 经度
     */
    private String lng = "";

    /**
     * 会员卡类型
     */
    private String vip = "";

    /**
     * 会员到期时间
     */
    private String outtime = "";

    /**
     * 会员状态
     */
    private String vipstate = "";

    /**
     * 卡券提示文字
     */
    private String content = "";

    /**
     * These fields are filled by ButterKnife.bind in onCreateView and can only be used after that
     * call.
     */
    @BindView(R.id.tv_site)
    TextView mTvSite;
    @BindView(R.id.tv_card_roll)
    TextView mTvCardRoll;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_time_money)
    TextView mTvTimeMoney;
    @BindView(R.id.tv_total)
    TextView mTvTotal;


    public ReturnCarPointDialog() {
    }

    public static ReturnCarPointDialog newInstance() {
        return new ReturnCarPointDialog();
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        // No dialog exists when the fragment is embedded rather than shown as a dialog, so no
        // window settings are applied.
        if (dialog == null) {
            return;
        }

        final Window window = dialog.getWindow();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        if (window == null) {
            return;
        }

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The width is 95% of the display, so a 1080 px screen gives 1026 px, and the transparent
        // drawable replaces the default window background.
        window.setLayout((int) (metrics.widthPixels * 0.95), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog's content is set, so this runs
        // before inflating.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        final View view = inflater.inflate(R.layout.dialog_return_car_point, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setLayout();
    }

    /**
     * 设置ui
     */
    private void setLayout() {
        // Without a sid nothing is filled in, and the views keep their layout defaults.
        if (TextUtils.isEmpty(sid))
            return;

        // A non-empty content text takes priority over the membership line. Otherwise the line
        // shows only when vip is not "0" and vipstate is "true".
        if (TextUtils.isEmpty(content)) {
            if (!"0".equals(vip) && "true".equals(vipstate)) {
                mTvCardRoll.setVisibility(View.VISIBLE);
                // Keeps the first ten characters of outtime and turns dashes into slashes, so
                // outtime needs at least ten characters here. A vip other than "1", "2" or "3"
                // leaves the line visible with its earlier text.
                outtime = outtime.substring(0, 10).replace("-", "/");
                switch (vip) {
                    case "1":
                        mTvCardRoll.setText("月卡 " + outtime + "到期");
                        break;
                    case "2":
                        mTvCardRoll.setText("季卡 " + outtime + "到期");
                        break;
                    case "3":
                        mTvCardRoll.setText("年卡 " + outtime + "到期");
                        break;
                }
            } else {
                mTvCardRoll.setVisibility(View.GONE);
            }

        } else {
            mTvCardRoll.setVisibility(View.VISIBLE);
            mTvCardRoll.setText(content);
        }


        mTvSite.setText(site);
        mTvTime.setText(DateUtil.timeFormat(keep));
        mTvTimeMoney.setText("¥" + MapUtil.getStringDouble(price));
        // Reads the user's money from UserUtil's map, and the total is MapUtil.less applied to
        // that money and the price, shown after a ¥ sign.
        String money = UserUtil.getUserMap().get("money").toString();
        mTvTotal.setText("¥" + MapUtil.less(money, price));

    }

    /**
     * Each setter returns this, so calls can be chained after newInstance.
     */
    public ReturnCarPointDialog setSid(String sid) {
        this.sid = sid;
        return this;
    }

    public ReturnCarPointDialog setSite(String site) {
        this.site = site;
        return this;
    }

    public ReturnCarPointDialog setPrice(String price) {
        this.price = price;
        return this;
    }

    public ReturnCarPointDialog setKeep(String keep) {
        this.keep = keep;
        return this;
    }

    /**
     * Stores the values setLayout uses to choose between the coupon text and the membership line.
     */
    public ReturnCarPointDialog setRoll(String vip, String outtime, String vipstate, String content) {
        this.vip = vip;
        this.outtime = outtime;
        this.vipstate = vipstate;
        this.content = content;
        return this;
    }

    public ReturnCarPointDialog setLatLng(String lat, String lng) {
        this.lat = lat;
        this.lng = lng;
        return this;
    }


    @OnClick(R.id.iv_close)
    public void clickClose() {
        dismiss();
    }

    @OnClick(R.id.btn_confirm)
    public void commit() {
        // lat and lng stay "" when setLatLng was never called. Success starts MainActivity from the
        // activity that showed this dialog, even if the dialog was closed meanwhile, and does not
        // dismiss this dialog.
        final Activity activity = getActivity();
        // Passes "0" and two empty strings in fixed positions along with lat, lng and sid, and
        // gives only a success callback.
        ApiService.returnBike("0", lat, lng, sid, "", "", new ApiService.PostHttpCallback() {
            @Override
            public void onSuccess(Object object) {
                SoundPlayUtil.play(2);//播放还车完成语音
                SharePreUtil.getPreferences("config").putBoolean("isLock", true);
                SharePreUtil.getPreferences("config").putBoolean("isUpdate", true);
                // mbleManager is a static field of BleScan, so this acts on the connection shared
                // across the app.
                BleScan.mbleManager.artifClose();
                //启动主页
                final Intent intent = new Intent(activity, MainActivity.class);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * 设置复用
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // Calling show again while the fragment is already added does nothing, which avoids the
        // fragment manager's error for adding the same fragment twice.
        if (!isAdded()) {
            super.show(manager, tag);
        }
    }


}
