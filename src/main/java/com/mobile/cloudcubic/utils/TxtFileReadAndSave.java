/*
 * Saves a mobile number to the app-private file cloudcubicrequest.txt as a Java-serialized String
 * and reads it back, using fileIsExists to tell a never-saved number apart from a read failure.
 */
package com.mobile.cloudcubic.utils;

import android.app.Activity;
import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class TxtFileReadAndSave {
    //保存手机号
    public static void saveMobile(Activity activity, String mobile) {
        try {
            // MODE_PRIVATE replaces any earlier content, so only the latest number is kept.
            FileOutputStream  fos   = activity.openFileOutput("cloudcubicrequest.txt", activity.MODE_PRIVATE);//得到一个写入流,参数2为读写模式
            ObjectOutputStream oos = new ObjectOutputStream(fos); //得到对象的写入流
            try {
                oos.writeObject(mobile);
                oos.close();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //读取手机号
    public static String loadMobile(Context activity) {
        // Without a context, or when the file was never written, Utils.usermobile is returned
        // instead of the file value; a read or deserialization failure returns an empty string.
        if (activity == null) {
            return Utils.usermobile;
        }
        try {
            if (!fileIsExists(activity.getFilesDir().getPath() + "/cloudcubicrequest.txt")) {
                return Utils.usermobile;//从未保存过手机号
            }
        } catch (Exception e1) {
            return Utils.usermobile;
        }

        try {
            FileInputStream  fis = activity.openFileInput("cloudcubicrequest.txt");
            ObjectInputStream ois = new ObjectInputStream(fis);
            try {
                String mobile = (String) ois.readObject();
                fis.close();
                ois.close();
                // A stored null reads back as an empty string.
                return mobile != null ? mobile : "";
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns false when the path does not exist or when File throws, for example on a null path.
     */
    public static boolean fileIsExists(String strFile) {
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }

        } catch (Exception e) {
            return false;
        }

        return true;
    }
}
