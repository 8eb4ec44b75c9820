/*
 * Stores and reads integer flags under caller-chosen keys in the private "Cloudcubic_sign"
 * preferences file. Each method first uses the given context and, if that throws, retries with
 * MyApp.getContextObject(). Writes fail silently and reads fall back to 0, so a missing key, a
 * stored 0 and a failed read all look the same to callers.
 */
package com.mobile.cloudcubic.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.mobile.cloudcubic.MyApp;

public class PermissionUtils {

    /**
     * 赋值签到权限
     * @param params
     * @param attenceIsAdr
     * @param ctx
     */
    public static void setSignPermission(Activity ctx, final String params, int attenceIsAdr) {
        // commit writes synchronously and its boolean result is ignored. For example,
        // setSignPermission(a, "k", 1) followed by getSignPermission(a, "k") returns 1.
        try{
            SharedPreferences sp = ctx.getSharedPreferences("Cloudcubic_sign", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();// 获取编辑器
            editor.putInt(params, attenceIsAdr);
            editor.commit();
        } catch (Exception ex){
            try {
                SharedPreferences sp = MyApp.getContextObject().getSharedPreferences("Cloudcubic_sign", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();// 获取编辑器
                editor.putInt(params, attenceIsAdr);
                editor.commit();
            }catch (Exception exc){}
        }
    }
    /**
     * 获取签到权限
     * @param params
     * @param ctx
     * @return
     */
    public static int getSignPermission(Activity ctx,String params) {
        // A value stored under this key with another type makes getInt throw; the retry throws the
        // same way, so the result is 0.
        try{
            SharedPreferences sp = ctx.getSharedPreferences("Cloudcubic_sign", Context.MODE_PRIVATE);
            int attenceIsAdr = sp.getInt(params, 0);
            return attenceIsAdr;
        } catch (Exception ex) {
            try{
                SharedPreferences sp = MyApp.getContextObject().getSharedPreferences("Cloudcubic_sign", Context.MODE_PRIVATE);
                int attenceIsAdr = sp.getInt(params, 0);
                return attenceIsAdr;
            }catch (Exception exc){
                return 0;
            }
        }
    }
    /**
     * 获取签到权限
     * @param params
     * @param ctx
     * @return
     */
    public static int getSignPermission(Context ctx,String params) {
        // Same lookup as the Activity overload, but it accepts any Context, such as an application
        // context.
        try{
            SharedPreferences sp = ctx.getSharedPreferences("Cloudcubic_sign", Context.MODE_PRIVATE);
            int attenceIsAdr = sp.getInt(params, 0);
            return attenceIsAdr;
        } catch (Exception ex) {
            try{
                SharedPreferences sp = MyApp.getContextObject().getSharedPreferences("Cloudcubic_sign", Context.MODE_PRIVATE);
                int attenceIsAdr = sp.getInt(params, 0);
                return attenceIsAdr;
            }catch (Exception exc){
                return 0;
            }
        }
    }
}
