/*
 * Tries three sources in order and returns the first that works: the path of a file uri, the media
 * DATA column from a content query, and last a copy of the uri's stream into a fresh file from
 * FileStorage.createIconFile. Returns null only when that copy fails.
 */
package ltd.cccx.zc.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把相册返回的 Uri 转成文件路径；没有文件列的 Uri（如文档选择器的 content://…/document/image:91）
 * 把内容复制到 FileStorage 新建的文件
 */
public class GetImagePath {

    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        // query may return null; try-with-resources skips a null resource and closes a real cursor
        // on every path.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // A provider without the DATA column gives index -1, and some providers hold null
                // there; both cases fall through to copying.
                if (column >= 0 && cursor.getString(column) != null) {
                    return cursor.getString(column);
                }
            }
        }
        File file = new FileStorage().createIconFile();
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream; this loop also stops on a zero-length
            // read.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // A partly written file stays in place when reading or writing fails.
            return null;
        }
        return file.getPath();
    }
}
