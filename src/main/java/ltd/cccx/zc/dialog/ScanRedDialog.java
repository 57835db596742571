/*
 * Shows a popup with a red packet amount. setMoney stores the amount before the dialog is shown,
 * and once the view exists setLayout writes it followed by 元. The dialog is 80% of the screen
 * wide, ignores outside touches and closes through its close image.
 */
package ltd.cccx.zc.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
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

/**
 * 扫码得红包
 * 提示弹窗
 */
public class ScanRedDialog extends DialogFragment {


    /**
     * 金额
     */
    private String money;

    @BindView(R.id.tv_red_money)
    TextView mTvMoney;

    public ScanRedDialog() {
    }

    public static ScanRedDialog newInstance() {
        return new ScanRedDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) {
            return;
        }

        final Window window = getDialog().getWindow();
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(true);

        if (window == null) {
            return;
        }

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The width is 80% of the display, so a 1080 px screen gives 864 px.
        window.setLayout((int) (metrics.widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This must come before inflating, because the title feature can only be requested before
        // the content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        final View view = inflater.inflate(R.layout.dialog_scan_red, container);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setLayout();
    }

    /**
     * 设置ui
     */
    private void setLayout() {
        // A null or empty amount leaves the text from the layout.
        if (!TextUtils.isEmpty(money))
            mTvMoney.setText(money + "元");
    }

    public ScanRedDialog setMoney(String money) {
        // An empty string does not replace an earlier amount, but null does.
        if (!"".equals(money)) {
            this.money = money;
        }
        return this;
    }

    @OnClick(R.id.iv_close)
    public void clickClose() {
        dismiss();
    }


    /**
     * 可复用
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // Calling show again while the fragment is already added does nothing, so one instance can
        // be reused.
        if (!isAdded()) {
            super.show(manager, tag);
        }
    }

}
