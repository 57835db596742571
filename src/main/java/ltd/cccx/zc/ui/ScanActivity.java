/*
 * Gets a vehicle code, either by decoding a QR code from the camera or from an ID typed by the
 * user. Both paths end in showResult, which sends the code to ApiService.scanCode and shows a
 * red-packet or vehicle dialog from the response. isInput records which panel is shown and decides
 * whether decoding is restarted after a result or error. isLisht records the flashlight state.
 * onStart reopens the camera and restores decoding and light, and onStop releases the camera.
 */
package ltd.cccx.zc.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.util.Map;

import ltd.cccx.zc.R;
import ltd.cccx.zc.common.ApiService;
import ltd.cccx.zc.dialog.CodeCarDialog;
import ltd.cccx.zc.dialog.ScanRedDialog;
import ltd.cccx.zc.support.BaseActivity;
import ltd.cccx.zc.util.MapUtil;
import ltd.cccx.zc.util.T;

public class ScanActivity extends BaseActivity implements QRCodeView.Delegate {
    @BindView(R.id.zxingview)
    ZXingView mQRCodeView;
    @BindView(R.id.et_input_code)
    EditText mEtInputCode;
    private Context mContext;

    @BindView(R.id.tv_scan_message)
    TextView mTvScanMessage;
    @BindView(R.id.rl_input)
    RelativeLayout mRlInput;
    @BindView(R.id.rl_scan)
    RelativeLayout mRlScan;
    @BindView(R.id.tv_input_light)
    TextView mTvInputLight;
    @BindView(R.id.tv_light)
    TextView mTvLight;
    /**
     * True while the manual-entry panel is shown; callbacks only restart decoding when this is
     * false.
     */
    private boolean isInput;
    /**
     * Flashlight state shared by both panels' light buttons and reapplied in onStart after the
     * camera reopens.
     */
    private boolean isLisht;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        mContext = this;
        // Registers this activity so decoded QR results arrive in onScanQRCodeSuccess.
        mQRCodeView.setDelegate(this);
        mEtInputCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The hint follows the typed length: 0 characters asks the user to find the ID, 1
                // to 9 (for example 5) says IDs are usually 4 to 9 digits, and 10 or more warns
                // that a wrong ID will not open the lock.
                int i = s.length();
                if (i <= 0) {
                    mTvScanMessage.setText("请在电动车上找到车辆ID号");

                } else if (i <= 9) {
                    mTvScanMessage.setText("车辆ID一般为4~9位的数字");
                } else {
                    mTvScanMessage.setText("温馨提示：如果输错车辆ID，将无法打开车锁");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @OnClick({R.id.iv_close, R.id.iv_green_close})
    public void clickBack() {
        onBackPressed();
    }

    @OnClick({R.id.tv_light, R.id.tv_input_light})
    public void clickLight() {
        // Toggles the flashlight and gives both light buttons the same icon so the scan and input
        // panels agree.
        if (isLisht) {
            isLisht = false;
            mQRCodeView.closeFlashlight();
            Drawable light = mContext.getResources().getDrawable(R.mipmap.icon_scan_light_no);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set from its
            // minimum size first.
            light.setBounds(0, 0, light.getMinimumWidth(), light.getMinimumHeight());
            mTvLight.setCompoundDrawables(null, light, null, null);
            mTvInputLight.setCompoundDrawables(null, light, null, null);

        } else {
            isLisht = true;
            mQRCodeView.openFlashlight();
            Drawable light = mContext.getResources().getDrawable(R.mipmap.icon_scan_light_yes);
            light.setBounds(0, 0, light.getMinimumWidth(), light.getMinimumHeight());
            mTvLight.setCompoundDrawables(null, light, null, null);
            mTvInputLight.setCompoundDrawables(null, light, null, null);
        }
    }

    @OnClick(R.id.tv_click_input)
    public void clickInput() {
        // Input mode uses a light status bar and stops decoding so camera frames are not turned
        // into requests while the user types.
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        isInput = true;
        mQRCodeView.stopSpot();
        mRlScan.setVisibility(View.GONE);
        mRlInput.setVisibility(View.VISIBLE);

    }

    @OnClick(R.id.tv_click_code)
    public void clickCode() {
        // Scan mode switches to a dark status bar and restarts decoding.
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        isInput = false;
        mQRCodeView.startSpot();
        mRlScan.setVisibility(View.VISIBLE);
        mRlInput.setVisibility(View.GONE);

    }

    @OnClick(R.id.btn_commit)
    public void commit() {
        // The typed code is trimmed; a blank entry shows a toast and sends no request.
        String code = mEtInputCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            T.showToastShort(mContext, "请输入车辆ID");
            return;
        }

        showResult(code);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The camera is opened in onStart and released in onStop, so it is free while the screen
        // is hidden. Releasing it turns the light off, so a light left on is turned on again.
        mQRCodeView.startCamera();
        mQRCodeView.showScanRect();
        if (isLisht) {
            mQRCodeView.openFlashlight();
        }
        if (!isInput) {
            mQRCodeView.startSpot();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mQRCodeView.stopCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mQRCodeView.onDestroy();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Vibrates for 200 ms as feedback for a decoded code; this needs the VIBRATE permission.
        vibrator.vibrate(200);
    }

    /**
     * 二维码扫描结果
     */
    @Override
    public void onScanQRCodeSuccess(String result) {
        vibrate();
        showResult(result);
    }

    private void showResult(final String result) {
        // Scan mode resumes decoding on each path: at once for a red packet, when the vehicle
        // dialog's listener fires, and after an error.
        ApiService.scanCode(result, new ApiService.PostHttpCallback() {
            @Override
            public void onSuccess(Object o) {
                Map<String, Object> map = (Map) o;
                String s = MapUtil.getString(map.get("red"));
                // A "red" value of "1" shows the red-packet dialog with redmoney and, in scan mode,
                // resumes scanning at once. Any other value shows CodeCarDialog with the whole
                // response map.
                if (!TextUtils.isEmpty(s) && "1".equals(s)) {
                    if (!isInput) {
                        mQRCodeView.startSpot();
                    }
                    ScanRedDialog.newInstance().setMoney(MapUtil.getString(map.get("redmoney"))).show(getFragmentManager(), "scanred");

                } else {
                    // Here decoding restarts only when the user clicks in the vehicle dialog, so a
                    // second code is not read while the dialog is open.
                    CodeCarDialog.newInstance().setInfo(map).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!isInput) {
                                mQRCodeView.startSpot();
                            }

                        }
                    }).show(getFragmentManager(), "codecar");
                }

            }

            @Override
            public void onError(String error) {
                // The base error handling runs first, then decoding resumes in scan mode so the
                // user can try another code.
                super.onError(error);
                if (!isInput) {
                    mQRCodeView.startSpot();
                }
            }
        });

    }


    @Override
    public void onScanQRCodeOpenCameraError() {

    }
}
