/*
 * Picks a storage root, checks whether a file exists, and copies a stream into a file. The root
 * depends on whether external storage is mounted at the time of the call, and writeFile removes
 * its output file when a read or write fails.
 */
package com.dalravex.assistance.control.devices.doorbell.loader;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 下载文件的存放：根目录、是否存在、写入
 */
public class FileHelper {
    /** SD卡根目录，没有SD卡时用data目录，以"/"结尾 */
    public static String getRootFilePath() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        }
        return Environment.getDataDirectory().getAbsolutePath() + "/";
    }

    public static boolean fileIsExist(String path) {
        // A null path gives false instead of reaching the File constructor.
        return path != null && new File(path).exists();
    }

    /** 把流写到文件（建好上级目录），写完关闭流 */
    public static boolean writeFile(String path, InputStream in) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        // try-with-resources closes both the output and the caller's stream, on success and on
        // failure alike.
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int len; (len = input.read(buffer)) != -1; ) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // The partly written file is removed, so fileIsExist does not report an incomplete
            // download as present.
            file.delete();
            return false;
        }
    }
}
