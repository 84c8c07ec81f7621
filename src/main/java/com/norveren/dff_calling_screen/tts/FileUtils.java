/*
 * Copies a tree of bundled assets into the app's private files folder and returns where it landed,
 * for use as a working folder. createXttsDirAndCopyFile builds the target path, creates it, and
 * then calls copyFiles. copyFiles walks the asset tree recursively and hands each leaf to
 * copyFile. Destination files that already exist are left as they are, so repeated calls only fill
 * in what is absent. The other helpers report whether a folder is empty and whether storage write
 * permission is held.
 */
package com.norveren.dff_calling_screen.tts;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.util.Log;

import com.norveren.dff_calling_screen.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;

public class FileUtils {
    private static final String TAG = "FileUtils";
    public static String getInternalStoragePath(Context context) {
        // 获取内部存储路径
        return context.getFilesDir().getAbsolutePath();
    }
    /**
     * Creates the folder and any missing parents. A failure is only logged, not thrown, so callers
     * see no error from this call.
     */
    public static void createDirectory(String path) {
        File directory = new File(path);
        if (!directory.exists()) {
            boolean success = directory.mkdirs();
            if (success) {
                Log.d(TAG, "Directory created: " + path);
            } else {
                Log.e(TAG, "Failed to create directory: " + path);
            }
        } else {
            Log.d(TAG, "Directory already exists: " + path);
        }
    }

    // 判断目录是否为空
    public static boolean isDirectoryEmpty(String path) {
        File dir = new File(path);
        // A missing path or a plain file counts as empty, and so does a listing that returns null.
        if (!dir.exists() || !dir.isDirectory()) {
            return true;
        }
        File[] files = dir.listFiles();
        return files == null || files.length == 0;
    }


    //复制文件
    public static void copyFiles(Context context, String srcAssetPath, String destPath) throws IOException {
        AssetManager assetManager = context.getAssets();
        // A path that names an asset file, or names nothing, gives no child names, so nothing is
        // copied and no destination folder is made.
        String[] assets = assetManager.list(srcAssetPath);

        if (assets == null || assets.length == 0) {
            return;
        }

        // 创建目标文件夹
        createDirectory(destPath);

        for (String asset : assets) {
            Log.d(TAG, asset);
            String srcAssetFile = srcAssetPath + File.separator + asset;
            String destFile = destPath + File.separator + asset;

            // 递归处理子目录
            if (assetManager.list(srcAssetFile).length > 0) {
                copyFiles(context, srcAssetFile, destFile);
            } else {
                Log.d(TAG, srcAssetFile);
                Log.d(TAG, destFile);
                copyFile(context, srcAssetFile, destFile);
            }
        }
    }

    public static void copyFile(Context context, String srcAssetFile, String destFile) throws IOException {

        // 检查文件是否已经存在
        File targetFile = new File(destFile);
        // An existing target is skipped, so an earlier copy is kept even if the asset has since
        // changed.
        if (targetFile.exists()) {
            Log.d(TAG, "file exists " + destFile);
            return;
        }

        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(srcAssetFile);
            out = new FileOutputStream(destFile);

            byte[] buffer = new byte[4096];
            int read;
            // Copies in chunks of up to 4096 bytes until read returns -1 at end of stream.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }

            // 添加日志确认复制成功
            Log.d(TAG, "File copied: " + destFile);
        } finally {
            // 关闭输入流和输出流
            if (in != null) {
                // Each stream is closed in its own try, so a failure closing the input still lets
                // the output close; close errors are logged, not rethrown.
                try {
                    in.close();
                } catch (IOException e) {
                    Log.e(TAG, "Failed to close input stream", e);
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.e(TAG, "Failed to close output stream", e);
                }
            }
        }

    }


    //创建目录并且拷贝文件
    public static String createXttsDirAndCopyFile(Context context) {
        // The same string resource names both the asset folder to copy and the subfolder created
        // under the files folder.
        String filePath=getInternalStoragePath(context) +File.separator + context.getString(R.string.dir);
        createDirectory(filePath);
        try {
            // A copy error is logged and thrown on, so a partly filled folder is never returned.
            copyFiles(context,context.getString(R.string.dir), filePath);
        } catch (IOException e) {
            Log.e(TAG, "文件复制失败"+e.getMessage());
            throw new UncheckedIOException(e);
        }
        return filePath;

    }

    public static boolean hasStoragePermission(Context context) {
        // Below API 23 permissions are granted at install time, so only newer versions check at
        // run time.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
