/*
 * Runs identity verification in one of two modes, chosen by mSelect. Mode 1 sends a name and ID
 * number with userauth, then moves to RechargeActivity. Mode 2 needs a name, ID number, school,
 * student number and a photo. The photo is picked through CameraHelper, whose listener stores its
 * URI. On commit the photo is written to a JPEG file and uploaded, and the upload result is passed
 * to collegeAuth. When the caller passes isShow "1", the stored user's authtype and xstate decide
 * whether a success or failure panel is shown at start.
 */
package ltd.cccx.zc.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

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
import ltd.cccx.zc.util.T;
import ltd.cccx.zc.util.TelUtil;
import ltd.cccx.zc.util.UserUtil;

/**
 * 实名认证
 */

public class RealNameActivity extends BaseActivity {
    @BindView(R.id.tv_real_other)
    TextView mTvRealOther;

    @BindView(R.id.et_real_name)
    EditText mEtRealName;

    @BindView(R.id.et_real_cert)
    EditText mEtRealCert;

    @BindView(R.id.tv_tel)
    TextView mTvTel;

    @BindView(R.id.layout_stu)
    ScrollView mLayoutStu;

    @BindView(R.id.layout_zhima)
    LinearLayout mLayoutZhima;

    @BindView(R.id.layout_stu_failure)
    LinearLayout mLayoutStuFailure;

    @BindView(R.id.layout_stu_success)
    LinearLayout mLayoutStuSuccess;

    @BindView(R.id.iv_stu_photo)
    ImageView mIvStuPhoto;

    @BindView(R.id.et_real_name_stu)
    EditText mEtRealNameStu;

    @BindView(R.id.et_real_cert_stu)
    EditText mEtRealCertStu;

    @BindView(R.id.et_school_stu)
    EditText mEtSchoolStu;

    @BindView(R.id.et_number_stu)
    EditText mEtNumberStu;

    @BindView(R.id.tv_add_stu_photo)
    TextView mTvAddStuPhoto;

    @BindView(R.id.tv_select_zhima)
    TextView mTvSelectZhima;

    @BindView(R.id.tv_select_stu)
    TextView mTvSelectStu;


    /**
     * 1 sends commit through the name and ID branch, and 2 through the student branch. zhima() and
     * stu() set it together with the matching panel.
     */
    private int mSelect = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name);

        QMUIStatusBarHelper.setStatusBarLightMode(this);

        // Underlines the phone link text, which opens the call dialog through tel().
        mTvTel.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        Intent intent = getIntent();
        // Both panel checks need authtype "1". With xstate "0" the success panel shows and the
        // alternative-verification link is hidden. With xstate "2" the failure panel shows. Any
        // other combination, or a missing isShow, shows neither panel.
        if (null != intent && "1".equals(intent.getStringExtra("isShow"))) {
            if ("1".equals(MapUtil.getString(UserUtil.getUserMap().get("authtype"))) && "0".equals(MapUtil.getString(UserUtil.getUserMap().get("xstate")))) {
                mLayoutStuSuccess.setVisibility(View.VISIBLE);
                mTvRealOther.setVisibility(View.GONE);
            } else if ("1".equals(MapUtil.getString(UserUtil.getUserMap().get("authtype"))) && "2".equals(MapUtil.getString(UserUtil.getUserMap().get("xstate")))) {
                mLayoutStuFailure.setVisibility(View.VISIBLE);
            }
        }

        mCameraHelper = new CameraHelper(this);
        mCameraHelper.setCrop(false);
        // The listener stores the chosen URI for commit, loads it into the preview and swaps the
        // add prompt for the image. It must be set before any photo is picked.
        mCameraHelper.setCameraListen(new CameraHelper.CameraListen() {
            @Override
            public void onBackBitmapUri(Uri uri) {
                imageUri = uri;
                Glide.with(RealNameActivity.this).load(uri).into(mIvStuPhoto);
                mTvAddStuPhoto.setVisibility(View.GONE);
                mIvStuPhoto.setVisibility(View.VISIBLE);
            }
        });
    }

    @OnClick(R.id.tv_real_other)
    public void clickRealOther() {
        startActivity(new Intent(this, RealOtherActivity.class));
    }

    @OnClick(R.id.tv_cancel)
    public void clickCancel() {
        onBackPressed();
    }

    @OnClick(R.id.tv_select_zhima)
    public void zhima() {
        mSelect = 1;
        mTvSelectZhima.setBackgroundResource(R.drawable.view_radius10_green_stroke);
        mTvSelectStu.setBackgroundResource(R.drawable.view_radius10_gray_stroke_dash);
        mLayoutZhima.setVisibility(View.VISIBLE);
        mLayoutStu.setVisibility(View.GONE);
    }

    @OnClick(R.id.tv_select_stu)
    public void stu() {
        mSelect = 2;
        mTvSelectStu.setBackgroundResource(R.drawable.view_radius10_green_stroke);
        mTvSelectZhima.setBackgroundResource(R.drawable.view_radius10_gray_stroke_dash);
        mLayoutStu.setVisibility(View.VISIBLE);
        mLayoutZhima.setVisibility(View.GONE);
    }

    private CameraHelper mCameraHelper;
    /**
     * Stays null until the CameraHelper listener delivers a photo. Student-mode commit refuses to
     * continue while it is null.
     */
    private Uri imageUri;

    @OnClick(R.id.tv_add_stu_photo)
    public void addPhoto() {
        // Offers camera or gallery. The picked image comes back through onActivityResult, then
        // CameraHelper, then the listener set in onCreate.
        ActionSheetDialog.newInstance()
                .addSheetItem("拍照", new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick() {
                        mCameraHelper.openCamera();
                    }
                })
                .addSheetItem("从相册选择", new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick() {
                        mCameraHelper.openGallery();
                    }
                })
                .show(getFragmentManager(), "");
    }

    @OnClick(R.id.layout_look)
    public void lookPhoto() {
        // Tapping the preview area opens the same picker, which replaces the current photo.
        addPhoto();
    }

    @OnClick(R.id.tv_tel)
    public void tel() {
        TelUtil.telDialog400(this);
    }

    @OnClick(R.id.btn_re_real)
    public void reRealName() {
        // Only hides the failure panel. The selected mode and the typed fields are left as they
        // are.
        mLayoutStuFailure.setVisibility(View.GONE);
    }

    @OnClick(R.id.tv_pay_deposit)
    public void payDeposit() {
        startActivity(new Intent(this, RechargeActivity.class));
        // Opens the recharge screen, then leaves this one through the normal back handling.
        onBackPressed();
    }

    @OnClick(R.id.btn_commit)
    public void commit() {
        if (mSelect == 1) {
            final String name = mEtRealName.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                T.showToastShort(this, "请输入您的姓名");
                return;
            }

            String cert = mEtRealCert.getText().toString().trim();
            if (TextUtils.isEmpty(cert)) {
                T.showToastShort(this, "请输入您的证件号码");
                return;
            }

            // On success the recharge screen opens and this screen finishes. The response map is
            // not read.
            ApiService.userauth(cert, name, new ApiService.PostHttpCallback() {
                @Override
                public void onSuccess(Object data) {
                    Map map = (Map) data;
                    startActivity(new Intent(RealNameActivity.this, RechargeActivity.class));
                    finish();
                }
            });
        } else {
            // Student mode checks name, ID number, school, student number and photo, in that
            // order. The first empty one stops the commit with a message.
            final String name = mEtRealNameStu.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                T.showToastShort(this, "请输入您的姓名");
                return;
            }

            final String cert = mEtRealCertStu.getText().toString().trim();
            if (TextUtils.isEmpty(cert)) {
                T.showToastShort(this, "请输入您的证件号码");
                return;
            }

            final String school = mEtSchoolStu.getText().toString().trim();
            if (TextUtils.isEmpty(school)) {
                T.showToastShort(this, "请输入您的学校名称");
                return;
            }

            final String number = mEtNumberStu.getText().toString().trim();
            if (TextUtils.isEmpty(number)) {
                T.showToastShort(this, "请输入您的学号");
                return;
            }

            if (null == imageUri) {
                T.showToastShort(this, "请上传证件照片");
                return;
            }

            // The picked image is re-encoded as JPEG at quality 100 into a new file. When this
            // step throws, the user is told and nothing is uploaded.
            FileStorage fileStorage = new FileStorage();
            File file = fileStorage.createIconFile();

            try {
                Bitmap bitmap = BitmapUtil.getBitmapFormUri(this, imageUri);
                FileOutputStream outStream = new FileOutputStream(file);
                // The inner finally closes the stream even when compress throws. The outer catch
                // also covers a failed decode or close.
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                } finally {
                    outStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                T.showToastShort(this, "图片读取失败，请重新选择");
                return;
            }

            // The upload is sent under the name "icon". Its result, turned into a string, becomes
            // the image argument of collegeAuth. On success the success panel shows, and the
            // screen stays open.
            ApiService.uploadImg("icon", file, new ApiService.PostHttpCallback() {
                @Override
                public void onSuccess(Object data) {
                    ApiService.collegeAuth(cert, name, school, number, MapUtil.getString(data), new ApiService.PostHttpCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            mLayoutStuSuccess.setVisibility(View.VISIBLE);
                            mTvRealOther.setVisibility(View.GONE);
                        }
                    });
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to CameraHelper first so that a camera or gallery result can reach the
        // listener.
        mCameraHelper.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
