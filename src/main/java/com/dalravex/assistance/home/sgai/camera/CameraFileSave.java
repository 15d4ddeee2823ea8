/*
 * Builds timestamped paths for captures and recordings under external storage and makes sure their
 * directories exist before the path is returned. getCaptureAndVideoPath composes the full path and
 * passes it to createFilePath. createFilePath walks that path one '/'-separated segment at a time,
 * recursing into each directory it finds or creates.
 */
package com.dalravex.assistance.home.sgai.camera;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CameraFileSave {

    /**
     * 创建文件夹
     */
    public static boolean createFilePath(File parent, String path){
        int index = path.indexOf("/");
        if (index == -1)
            return false;
        // A leading '/' is dropped so the first segment is not empty, and the path starts from the
        // root rather than from the working directory.
        if (index == 0){
            path = path.substring(index+1,path.length());
            index = path.indexOf("/");
            parent = new File("/");
        }
        String dirName = path.substring(0, index);
        File file;
        if (parent == null){
            file = new File(dirName);
        }else{
            file = new File(parent.getPath() + "/" + dirName);
        }
        //如果file已经存在，则不需再去创建
        if (file.exists() || file.mkdir()){
            // A trailing '/' leaves nothing after the index, so recursion stops there. For "a/",
            // index 1 is not less than 1.
            if (index < path.length() - 1){
                //说明后面还有嵌套的目录
                createFilePath(file, path.substring(index+1, path.length()));
            }
            return true;
        }else{
            return false;
        }
    }

    public static String getCaptureAndVideoPath(String path, CameraPlayStateCode.DHFilesType type,String deviceId ) {


        Date date = new Date();
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        String file_path = null;
        String rootPath = Environment.getExternalStorageDirectory().getPath();
        // Images are named from the 14-digit yyyyMMddHHmmss stamp, "_image_" and the device id,
        // with .jpg. Every other type gets just the stamp with .mp4.
        if (type == CameraPlayStateCode.DHFilesType.DHImage) {
            file_path = rootPath +"/" + path + "/" + sDateFormat.format(date) + "_image" +"_"+ deviceId+".jpg";
        } else {
            file_path = rootPath +"/"+ path+"/" + sDateFormat.format(date)+ ".mp4";
        }
        createFilePath(null , file_path);
        return file_path;
    }


}
