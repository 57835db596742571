/*
 * Collects a work-unit identity check (name, ID number, unit name, staff number and an ID photo),
 * uploads the photo, then submits the details. Photos come from CameraHelper: an action sheet
 * opens it, and it reports back through onActivityResult and its listener, which sets imageUri.
 * commit reads imageUri, re-encodes the image to a file, uploads it, and passes the returned value
 * to companyAuth. On success, commit shows the success panel and sets mIsSuccess, which changes
 * what the back button does.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.io.File;
import java.io.FileOutputStream;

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

public class RealOtherActivity extends BaseActivity {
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
  @BindView(R.id.iv_stu_photo)
  ImageView mIvStuPhoto;
  @BindView(R.id.layout_stu_success)
  LinearLayout mLayoutStuSuccess;
  @BindView(R.id.layout_stu_failure)
  LinearLayout mLayoutStuFailure;
  @BindView(R.id.tv_tel)
  TextView mTvTel;
  /**
   * Null until the camera helper's listener delivers a picture; commit refuses to submit while it
   * is null.
   */
  private Uri imageUri;
  private CameraHelper mCameraHelper;
  /**
   * Set only after companyAuth succeeds; clickBack reads it to pick where back goes.
   */
  private boolean mIsSuccess = false;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_real_other);
    QMUIStatusBarHelper.setStatusBarLightMode(this);
    mTvTel.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    Intent intent = getIntent();
    // The panels are set from the user map only when the caller passes isShow "1". authtype "2"
    // with cstate "0" shows the success panel, and authtype "2" with cstate "2" shows the failure
    // panel. Any other combination, or a missing extra, leaves both panels as the layout defines
    // them.
    if (intent != null) {
      if ("1".equals(intent.getStringExtra("isShow"))) {
        if ("2".equals(MapUtil.getString(UserUtil.getUserMap().get("authtype"))) && "0".equals(MapUtil.getString(UserUtil.getUserMap().get("cstate")))) {
          mLayoutStuSuccess.setVisibility(View.VISIBLE);
        } else if ("2".equals(MapUtil.getString(UserUtil.getUserMap().get("authtype"))) && "2".equals(MapUtil.getString(UserUtil.getUserMap().get("cstate")))) {
          mLayoutStuFailure.setVisibility(View.VISIBLE);
        }
      }
    }
    mCameraHelper = new CameraHelper(this);
    // Cropping is off, so the listener receives the captured or picked image's uri directly.
    mCameraHelper.setCrop(false);
    mCameraHelper.setCameraListen(new CameraHelper.CameraListen() {
      @Override
      public void onBackBitmapUri(Uri uri) {
        imageUri = uri;
        Glide.with(RealOtherActivity.this).load(uri).into(mIvStuPhoto);
        mTvAddStuPhoto.setVisibility(View.GONE);
        mIvStuPhoto.setVisibility(View.VISIBLE);
      }
    });
  }

  /**
   * After a successful submission, back opens MainActivity instead of returning to the previous
   * screen.
   */
  @OnClick(R.id.tv_back)
  public void clickBack() {
    if (mIsSuccess) {
      startActivity(new Intent(this, MainActivity.class));
    } else {
      onBackPressed();
    }
  }

  @OnClick(R.id.tv_add_stu_photo)
  public void addPhoto() {
    ActionSheetDialog.newInstance()
        .addSheetItem("拍照", new ActionSheetDialog.OnSheetItemClickListener() {
          @Override
          public void onClick() {
            mCameraHelper.openCamera();
          }
        }).addSheetItem("从相册选择", new ActionSheetDialog.OnSheetItemClickListener() {
      @Override
      public void onClick() {
        mCameraHelper.openGallery();
      }
    }).show(getFragmentManager(), "");
  }

  /**
   * Tapping the preview opens the same picker, so the photo can be replaced.
   */
  @OnClick(R.id.iv_stu_photo)
  public void lookPhoto() {
    addPhoto();
  }

  @OnClick(R.id.tv_tel)
  public void tel() {
    TelUtil.telDialog400(this);
  }

  /**
   * Opens the real-name screen, then calls onBackPressed to leave this one; payDeposit below does
   * the same with the recharge screen.
   */
  @OnClick(R.id.tv_re_real_name)
  public void reRealName() {
    startActivity(new Intent(this, RealNameActivity.class));
    onBackPressed();
  }

  @OnClick(R.id.tv_pay_deposit)
  public void payDeposit() {
    startActivity(new Intent(this, RechargeActivity.class));
    onBackPressed();
  }

  /**
   * Fields are checked in order, and the first one that is empty after trimming shows its prompt
   * and stops. For example, a blank unit name with everything else filled shows the unit-name
   * prompt and nothing is uploaded. The values are final so the nested callbacks can use them.
   */
  @OnClick(R.id.btn_commit)
  public void commit() {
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
      T.showToastShort(this, "请输入您的单位名称");
      return;
    }
    final String number = mEtNumberStu.getText().toString().trim();
    if (TextUtils.isEmpty(number)) {
      T.showToastShort(this, "请输入您的工号");
      return;
    }
    if (imageUri == null) {
      T.showToastShort(this, "请上传证件照片");
      return;
    }
    // Decodes the image from the uri and writes it to a fresh file as JPEG at quality 100. The
    // stream is closed in finally even if compress throws. Any failure shows a retry prompt and
    // returns before the upload starts.
    File file = new FileStorage().createIconFile();
    try {
      Bitmap bitmap = BitmapUtil.getBitmapFormUri(this, imageUri);
      FileOutputStream fos = new FileOutputStream(file);
      try {
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
      } finally {
        fos.close();
      }
    } catch (Exception e) {
      e.printStackTrace();
      T.showToastShort(this, "图片读取失败，请重新选择");
      return;
    }
    // Two requests run in sequence: the upload's result is read as a string and sent as ownphoto,
    // along with the typed fields, to companyAuth. Only companyAuth's success marks the screen
    // done.
    ApiService.uploadImg("icon", file, new ApiService.PostHttpCallback() {
      @Override
      public void onSuccess(Object res) {
        String ownphoto = MapUtil.getString(res);
        ApiService.companyAuth(cert, name, school, number, ownphoto, new ApiService.PostHttpCallback() {
          @Override
          public void onSuccess(Object res) {
            mLayoutStuSuccess.setVisibility(View.VISIBLE);
            mIsSuccess = true;
          }
        });
      }
    });
  }

  /**
   * The camera helper sees the result first, so its listener has updated imageUri and the preview
   * before the base class handles the same result.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    mCameraHelper.onActivityResult(requestCode, resultCode, data);
    super.onActivityResult(requestCode, resultCode, data);
  }
}
