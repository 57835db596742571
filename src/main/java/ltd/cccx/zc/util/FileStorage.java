/*
 * createIconFile and createCropFile differ only in the name prefix; createFile, using the context
 * from AppContext, picks the directory and makes the file.
 */
package ltd.cccx.zc.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

import ltd.cccx.zc.AppContext;

/**
 * 拍照、裁剪、上传用的图片文件：每次新建一个唯一的空文件，放在应用外部 Pictures 目录（不可用时为 cache 目录）
 */
public class FileStorage {

    public File createIconFile() {
        return createFile("icon_");
    }

    public File createCropFile() {
        return createFile("crop_");
    }

    private File createFile(String prefix) {
        Context context = AppContext.getInstance();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Falls back to the internal cache when external storage is unavailable
        // (getExternalFilesDir returns null) or when the directory cannot be created.
        if (dir == null || !(dir.isDirectory() || dir.mkdirs())) {
            dir = context.getCacheDir();
        }
        try {
            return File.createTempFile(prefix, ".jpg", dir);
        } catch (IOException e) {
            // If creation fails, a timestamped path in the same directory is returned, and the
            // file does not exist yet.
            return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
        }
    }
}
