/*
 * Lets a user sign in or register with a phone number and an SMS code, plus an optional invite
 * code. Two text watchers share the cached field lengths and decide whether the get-code and
 * commit controls can be clicked. Getting a code takes two requests: a token first, then the send
 * request, which starts a 60-second countdown on success. Commit logs in, points push messages at
 * the returned user id, stores the user, then checks the user state before finishing. The
 * countdown is created in onCreate and cancelled in onDestroy.
 */
package ltd.cccx.zc.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.util.Map;
import java.util.Set;

import ltd.cccx.zc.R;
import ltd.cccx.zc.common.ApiService;
import ltd.cccx.zc.support.BaseActivity;
import ltd.cccx.zc.util.MapUtil;
import ltd.cccx.zc.util.T;
import ltd.cccx.zc.util.UserUtil;

/**
 * 手机号注册页面
 */

public class PhoneRegisterActivity extends BaseActivity {

    @BindView(R.id.et_tel)
    EditText mEtTel;

    @BindView(R.id.et_code)
    EditText mEtCode;

    @BindView(R.id.btn_commit)
    TextView mBtnCommit;

    @BindView(R.id.et_invite_code)
    EditText mEtInviteCode;

    @BindView(R.id.tv_get_code)
    TextView mTvGetCode;

    /**
     * Cached lengths of the phone and code fields, so each watcher can test both conditions.
     * Commit is enabled only while both are above zero. For example, an 11-character phone number
     * with an empty code leaves commit disabled.
     */
    private int mTelLenght, mCodeLenght;

    /**
     * Started only after a code is sent successfully, and cancelled in onDestroy so that its ticks
     * stop touching the views of a destroyed screen.
     */
    private TimeCount mTimeCount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_register);

        QMUIStatusBarHelper.setStatusBarLightMode(this);

        // 60,000 ms in total with 1,000 ms ticks. onTick shows whole seconds left, so 59,000 ms
        // remaining reads as 59.
        mTimeCount = new TimeCount(60 * 1000, 1000);
        initEvent();
    }

    private void initEvent() {
        // Both controls start unclickable until a watcher sees text.
        mTvGetCode.setClickable(false);
        mBtnCommit.setClickable(false);

        mEtTel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The get-code control depends only on the phone length, while commit also needs a
                // non-empty code.
                mTelLenght = s.length();
                if (mTelLenght > 0) {
                    mTvGetCode.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    mTvGetCode.setClickable(true);
                } else {
                    mTvGetCode.setBackgroundColor(0xffd5d5d5);
                    mTvGetCode.setClickable(false);
                }

                if (mTelLenght > 0 && mCodeLenght > 0) {
                    mBtnCommit.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    mBtnCommit.setClickable(true);
                } else {
                    mBtnCommit.setBackgroundColor(0xffd5d5d5);
                    mBtnCommit.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mEtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This watcher only updates commit. The get-code control is driven by the phone
                // watcher and the countdown.
                mCodeLenght = s.length();
                if (mTelLenght > 0 && mCodeLenght > 0) {
                    mBtnCommit.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    mBtnCommit.setClickable(true);
                } else {
                    mBtnCommit.setBackgroundColor(0xffd5d5d5);
                    mBtnCommit.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancel the countdown before teardown so no tick or finish callback runs after the views
        // are gone.
        mTimeCount.cancel();
        super.onDestroy();
    }

    @OnClick(R.id.tv_get_code)
    public void getCode() {
        // Trimmed, so a phone number made only of spaces counts as empty and stops here.
        final String tel = mEtTel.getText().toString().trim();

        if (TextUtils.isEmpty(tel)) {
            T.showToastShort(this, "请输入手机号码");
            return;
        }

        // The token result is turned into a string and passed to the private overload. If the
        // token request fails, no code is sent and the countdown never starts.
        ApiService.getToken(new ApiService.GetHttpCallback() {
            @Override
            public void onSuccess(Object data) {
                PhoneRegisterActivity.this.getCode(tel, MapUtil.getString(data));
            }
        });
    }

    private void getCode(String tel, String token) {
        // The countdown starts only in the success callback, so a failed send leaves the get-code
        // control usable.
        ApiService.sendCodeByToken(tel, token, new ApiService.GetHttpCallback() {
            @Override
            public void onSuccess(Object data) {
                mTimeCount.start();
            }
        });
    }

    @OnClick(R.id.tv_service)
    public void clickService() {
        Intent intent=new Intent(this,AwardActivity.class);
        intent.putExtra("webUrl", "http://service.example/htm/service.htm");
        startActivity(intent);
    }

    @OnClick(R.id.btn_commit)
    public void commit() {
        // Inputs are checked again here even though the watchers already gate clickability. The
        // invite code is not required and may be sent empty.
        final String tel = mEtTel.getText().toString().trim();
        if (TextUtils.isEmpty(tel)) {
            T.showToastShort(this, "请输入手机号码");
            return;
        }

        String code = mEtCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            T.showToastShort(this, "请输入手机验证码");
            return;
        }

        String ctel = mEtInviteCode.getText().toString().trim();

        ApiService.loginBytel(tel, code, ctel, new ApiService.PostHttpCallback() {
            @Override
            public void onSuccess(Object data) {

                // Order on success: resume push, set the push alias to the "id" from the response,
                // store the login through UserUtil.login, then query the user state.
                JPushInterface.resumePush(getApplicationContext());
                Map map = (Map) data;

                // The alias result is ignored, so a failed alias call does not block login.
                JPushInterface.setAlias(PhoneRegisterActivity.this, MapUtil.getString(map.get("id")), new TagAliasCallback() {
                    @Override
                    public void gotResult(int i, String s, Set<String> set) {

                    }
                });

                UserUtil.login((Map) data);
                PhoneRegisterActivity.this.initData();
            }
        });
    }

    private void initData() {
        // The screen finishes with RESULT_OK only when UserUtil.checkJump accepts the state map.
        // Otherwise it stays open.
        ApiService.userstate(new ApiService.GetHttpCallback(false) {
            @Override
            public void onSuccess(Object data) {

                Map map = (Map) data;
                if (UserUtil.checkJump(map, true)) {
                    PhoneRegisterActivity.this.setResult(Activity.RESULT_OK);
                    PhoneRegisterActivity.this.finish();
                }
            }
        });
    }

    @OnClick(R.id.tv_cancel)
    public void clickCancel() {
        onBackPressed();
    }

    /* 定义一个倒计时的内部类 */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // When the countdown ends, the prompt text is restored and the control is clickable
            // again, using the colorMain background.
            mTvGetCode.setText("重新获取");
            mTvGetCode.setBackgroundColor(getResources().getColor(R.color.colorMain));
            mTvGetCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // The disabled state is applied again on every tick, so the control stays locked for
            // the whole countdown.
            mTvGetCode.setBackgroundColor(0xffd5d5d5);
            mTvGetCode.setClickable(false);
            mTvGetCode.setText(millisUntilFinished / 1000 + "s后重新获取");
        }
    }
}
