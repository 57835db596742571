/*
 * Takes a feedback note and an optional photo. The action sheet opens the camera or the gallery
 * through CameraHelper without cropping. The returned URI is shown in the preview and hides the
 * add button. On commit, an empty note stops with a toast. With no photo, the note is sent with an
 * empty image string. With a photo, the bitmap is written as JPEG to a FileStorage file and
 * uploaded under "feedback", and the upload's result becomes the image value of the feedback call.
 * The screen shows a toast and closes only when that call succeeds.
 */
package ltd.cccx.zc.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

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

/**
 * Feedback from settings: a required note and an optional photo, uploaded first when present.
 */
public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.et_feedback)
    EditText mEtFeedback;
    @BindView(R.id.iv_feedback_add)
    ImageView mIvFeedbackAdd;
    @BindView(R.id.iv_feedback_img)
    ImageView mIvFeedbackImg;

    private CameraHelper mCameraHelper;
    /**
     * Stays null until a pick succeeds; commit uses it to choose between sending directly and
     * uploading first.
     */
    private Uri imageUri;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        mCameraHelper = new CameraHelper(this);
        // Crop is turned off, so the picked image is used as it is.
        mCameraHelper.setCrop(false);
        mCameraHelper.setCameraListen(new CameraHelper.CameraListen() {
            @Override
            public void onBackBitmapUri(Uri uri) {
                // Each new pick overwrites the previous URI, so only the latest photo is sent.
                imageUri = uri;
                Glide.with(FeedbackActivity.this).load(uri).into(mIvFeedbackImg);
                mIvFeedbackAdd.setVisibility(View.GONE);
                mIvFeedbackImg.setVisibility(View.VISIBLE);
            }
        });
    }

    @OnClick(R.id.iv_feedback_add)
    public void clickAddImg() {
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

    /**
     * Tapping the preview opens the picker again, so a new pick replaces the photo.
     */
    @OnClick(R.id.iv_feedback_img)
    public void clickImg() {
        clickAddImg();
    }

    @OnClick(R.id.tv_back)
    public void clickBack() {
        onBackPressed();
    }

    @OnClick(R.id.btn_commit)
    public void commit() {
        // Text is trimmed, so a note of only spaces counts as empty.
        final String des = mEtFeedback.getText().toString().trim();
        if (TextUtils.isEmpty(des)) {
            T.showToastShort(this, "请输入反馈内容");
            return;
        }
        if (imageUri == null) {
            // An empty image string marks feedback that has no photo.
            send(des, "");
            return;
        }
        // The picked image is decoded and saved again at JPEG quality 100 into a new file, and
        // that file is what gets uploaded.
        File file = new FileStorage().createIconFile();
        try {
            Bitmap bitmap = BitmapUtil.getBitmapFormUri(this, imageUri);
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiService.uploadImg("feedback", file, new ApiService.PostHttpCallback() {
            @Override
            public void onSuccess(Object data) {
                // The upload's returned data is turned into a string and sent as the image
                // reference.
                send(des, MapUtil.getString(data));
            }
        });
    }

    private void send(String des, String img) {
        ApiService.feedback(des, img, new ApiService.PostHttpCallback() {
            @Override
            public void onSuccess(Object data) {
                T.showToastShort(FeedbackActivity.this, "提交成功，感谢您的反馈");
                // The activity finishes only inside onSuccess.
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera and gallery results go to CameraHelper first; that is how onBackBitmapUri
        // receives the chosen URI.
        mCameraHelper.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
