/*
 * Takes a picture from the camera or gallery, optionally crops it to a 200 by 200 square, and
 * passes the resulting Uri to a CameraListen. Each open method starts another activity with its
 * own request code. The host must forward its onActivityResult here, which routes the returned
 * image to startPhotoZoom and, after cropping, to the listener. The camera and crop files are held
 * in fields between those calls, so the same helper instance must receive the results.
 */
package ltd.cccx.zc.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;

import rx.functions.Action1;

public class CameraHelper {
  /**
   * Request codes 17 to 20 are matched in onActivityResult and must not clash with codes the host
   * uses itself.
   */
  private static final int CAMERA_REQUEST_CODE = 17;
  private static final int RESULT_REQUEST_CODE = 18;
  private static final int IMAGE_REQUEST_CODE = 19;
  private static final int SELECT_PIC_KITKAT = 20;

  private boolean isCrop = true;// 默认需要裁剪

  private Activity mActivity;
  private File mCameraFile;
  private File mCropFile;
  private File mGalleryFile;

  private CameraListen cameraListen;

  public CameraHelper(Activity activity) {
    mActivity = activity;
  }

  public void openCamera() {
    RxPermissions rxPermissions = new RxPermissions(mActivity);
    // The camera intent is only sent after RxPermissions reports the CAMERA permission granted.
    rxPermissions.request(Manifest.permission.CAMERA).subscribe(new Action1<Boolean>() {
      @Override
      public void call(Boolean granted) {
        if (!granted) {
          T.showToastShort(mActivity, "Insufficient permissions");
        } else {
          // The target file is created before the capture so onActivityResult can find the photo
          // in mCameraFile.
          mCameraFile = new FileStorage().createIconFile();

          Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

          // 判断存储卡是否可用，存储照片文件
          if (SDCardUtils.isSDCardEnable()) {
            // From Android N on, a file Uri handed to another app is rejected, so the file is
            // wrapped in a content Uri from the FileProvider with this authority, and read and
            // write access to it is granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
              //通过FileProvider创建一个content类型的Uri进行封装
              intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mActivity, "ltd.cccx.zc.fileProvider", mCameraFile));
              intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
              intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
              intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraFile));
            }
          }
          mActivity.startActivityForResult(intent, CAMERA_REQUEST_CODE);
        }
      }
    });
  }

  public void openGallery() {
    mGalleryFile = new FileStorage().createIconFile();

    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
    intent.addCategory(Intent.CATEGORY_OPENABLE);
    intent.setType("image/*");
    // On N and later the result comes back under SELECT_PIC_KITKAT and is turned into a
    // FileProvider Uri before cropping; earlier versions crop the returned Uri directly.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mActivity, "ltd.cccx.zc.fileProvider", mGalleryFile));
      intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      mActivity.startActivityForResult(intent, SELECT_PIC_KITKAT);
    } else {
      mActivity.startActivityForResult(intent, IMAGE_REQUEST_CODE);
    }
  }

  /**
   * 图片裁剪
   */
  public void startPhotoZoom(Uri uri) {
    if (uri == null) {
      LogUtil.d("The uri is not exist.");
      return;
    }
    // Without cropping, the source Uri goes straight to the listener and no crop file is made.
    if (!isCrop) {
      try {
        if (cameraListen != null) {
          cameraListen.onBackBitmapUri(uri);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      return;
    }

    mCropFile = new FileStorage().createCropFile();

    Intent intent = new Intent("com.android.camera.action.CROP");
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      Uri outputUri = Uri.fromFile(mCropFile);
      intent.setDataAndType(uri, "image/*");
      intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
      intent.putExtra("noFaceDetection", false);
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    } else {
      Uri outputUri = Uri.fromFile(mCropFile);//缩略图输出
      // Before N, from KitKat on, the chosen Uri is resolved to a file path by GetImagePath and
      // passed to the cropper as a file Uri.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        String imagePath = GetImagePath.getPath(mActivity, uri);
        intent.setDataAndType(Uri.fromFile(new File(imagePath)), "image/*");
      } else {
        intent.setDataAndType(uri, "image/*");
      }
      intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
    }
    intent.putExtra("crop", "true");//裁剪
    intent.putExtra("aspectX", 1);//裁剪框比例
    intent.putExtra("aspectY", 1);
    intent.putExtra("outputX", 200);//输出图片大小
    intent.putExtra("outputY", 200);

    // With return-data false the cropped image is written to the EXTRA_OUTPUT file, mCropFile,
    // rather than returned in the result intent.
    intent.putExtra("return-data", false);
    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());//返回格式
    mActivity.startActivityForResult(intent, RESULT_REQUEST_CODE);
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Cancelled or failed results are ignored, so the listener is not called for them.
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        case CAMERA_REQUEST_CODE:
          // The photo is only cropped if storage is available; otherwise the user gets a toast and
          // nothing is passed on.
          if (SDCardUtils.isSDCardEnable()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
              startPhotoZoom(FileProvider.getUriForFile(mActivity, "ltd.cccx.zc.fileProvider", mCameraFile));
            } else {
              startPhotoZoom(Uri.fromFile(mCameraFile));
            }
          } else {
            T.showToastShort(mActivity, "未找到存储卡，无法存储照片！");
          }
          break;
        case IMAGE_REQUEST_CODE:
          startPhotoZoom(data.getData());
          break;
        case RESULT_REQUEST_CODE:
          try {
            // The cropped image is reported as a content Uri on N and later, and as a file Uri
            // before.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
              Uri uri = FileProvider.getUriForFile(mActivity, "ltd.cccx.zc.fileProvider", mCropFile);
              if (cameraListen != null) {
                cameraListen.onBackBitmapUri(uri);
              }
            } else {
              if (cameraListen != null) {
                cameraListen.onBackBitmapUri(Uri.fromFile(mCropFile));
              }
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
          break;
        case SELECT_PIC_KITKAT:
          String path = GetImagePath.getPath(mActivity, data.getData());
          File galleryFile = new File(path);
          Uri uri = FileProvider.getUriForFile(mActivity, "ltd.cccx.zc.fileProvider", galleryFile);
          startPhotoZoom(uri);
          break;
      }
    }
  }

  public void setCrop(boolean crop) {
    this.isCrop = crop;
  }

  public interface CameraListen {
    void onBackBitmapUri(Uri uri);
  }

  public void setCameraListen(CameraListen cameraListen) {
    this.cameraListen = cameraListen;
  }

  /**
   * 删除照片文件
   */
  public void delete() {
    // Each file is deleted in its own try block, so a failure on the crop file still lets the
    // camera file be removed.
    try {
      mCropFile.delete();
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      mCameraFile.delete();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


}
