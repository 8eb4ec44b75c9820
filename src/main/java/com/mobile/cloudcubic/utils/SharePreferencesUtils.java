/*
 * Stores and reads app-wide settings as ints, strings and string groups in one private
 * SharedPreferences file named Cloudcubic_basedata, so every method here reads and writes the same
 * shared key space. Each method first uses the Activity or Context passed in. If anything in that
 * attempt throws, it repeats the same work with the context from MyApp.getContextObject().
 * Failures in the second attempt are swallowed: setters then save nothing, and getters return 0,
 * an empty string or an empty map.
 */
package com.mobile.cloudcubic.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.mobile.cloudcubic.MyApp;

import java.util.HashMap;

/**公用参数的保存和读取*/
public class SharePreferencesUtils {
    /** 保存整型参数 */
    public static void setBasePreferencesInteger(Activity activity, String paramName, int paramValue) {
        // commit() writes to disk synchronously on the calling thread; its boolean result is
        // ignored, so a failed write goes unreported.
        try {
            SharedPreferences sharedPreferences = activity.getSharedPreferences("Cloudcubic_basedata", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(paramName, paramValue);
            editor.commit();
        } catch (Exception e) {
            //传入的对象获取失败时，改用应用上下文获取
            try {
                // Reached when the first attempt throws, for example when activity is null; the
                // same name and mode open the same file, so the value lands where the getters
                // look.
                SharedPreferences sharedPreferences = MyApp.getContextObject().getSharedPreferences(
                        "Cloudcubic_basedata", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt(paramName, paramValue);
                editor.commit();
            } catch (Exception ee) {
            }
        }
    }

    /** 获取整型参数 */
    public static int getBasePreferencesInteger(Activity activity, String paramName) {
        try {
            SharedPreferences sharedPreferences = activity.getSharedPreferences("Cloudcubic_basedata", Context.MODE_PRIVATE);
            // A missing key gives 0, and so does any failure below, so callers cannot tell an
            // unset value from a stored 0. A key stored as a string makes getInt throw
            // ClassCastException, the fallback throws the same way, and the result is 0.
            return sharedPreferences.getInt(paramName, 0);
        } catch (Exception e) {
            try {
                SharedPreferences sharedPreferences = MyApp.getContextObject().getSharedPreferences(
                        "Cloudcubic_basedata", Context.MODE_PRIVATE);
                return sharedPreferences.getInt(paramName, 0);
            } catch (Exception ee) {
                return 0;
            }
        }
    }

    /** 获取整型参数 */
    public static int getBasePreferencesInteger(Context activity, String paramName) {
        // Same lookup as the Activity overload, for callers that hold only a Context.
        try {
            SharedPreferences sharedPreferences = activity.getSharedPreferences("Cloudcubic_basedata", Context.MODE_PRIVATE);
            return sharedPreferences.getInt(paramName, 0);
        } catch (Exception e) {
            try {
                SharedPreferences sharedPreferences = MyApp.getContextObject().getSharedPreferences(
                        "Cloudcubic_basedata", Context.MODE_PRIVATE);
                return sharedPreferences.getInt(paramName, 0);
            } catch (Exception ee) {
                return 0;
            }
        }
    }

    /** 保存字符串型参数 */
    public static void setBasePreferencesStr(Activity activity, String paramName, String paramValue) {
        try {
            SharedPreferences sharedPreferences = activity.getSharedPreferences("Cloudcubic_basedata", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(paramName, paramValue);
            editor.commit();
        } catch (Exception e) {
            try {
                SharedPreferences sharedPreferences = MyApp.getContextObject().getSharedPreferences(
                        "Cloudcubic_basedata", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString(paramName, paramValue);
                editor.commit();
            } catch (Exception ee) {
            }
        }
    }

    /** 获取字符串型参数 */
    public static String getBasePreferencesStr(Activity activity, String paramName) {
        try {
            SharedPreferences sharedPreferences = activity.getSharedPreferences("Cloudcubic_basedata", Context.MODE_PRIVATE);
            // Missing keys and failures both yield an empty string.
            return sharedPreferences.getString(paramName, "");
        } catch (Exception e) {
            try {
                SharedPreferences sharedPreferences = MyApp.getContextObject().getSharedPreferences(
                        "Cloudcubic_basedata", Context.MODE_PRIVATE);
                return sharedPreferences.getString(paramName, "");
            } catch (Exception ee) {
                return "";
            }
        }
    }

    /** 保存一组参数 */
    public static void setBasePreferencesStrGroup(Activity activity, String[] paramName, String[] paramValue) {
        // paramValue must be at least as long as paramName: a shorter array throws before commit,
        // the fallback repeats the same loop and throws again, and none of the group is saved.
        // Values past paramName.length are ignored.
        try {
            SharedPreferences sharedPreferences = activity.getSharedPreferences("Cloudcubic_basedata", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            for (int i = 0; i < paramName.length; i++) {
                editor.putString(paramName[i], paramValue[i]);
            }
            // All keys go into one editor and one commit, so the group is written together.
            editor.commit();
        } catch (Exception e) {
            try {
                SharedPreferences sharedPreferences = MyApp.getContextObject().getSharedPreferences(
                        "Cloudcubic_basedata", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                for (int i = 0; i < paramName.length; i++) {
                    editor.putString(paramName[i], paramValue[i]);
                }
                editor.commit();
            } catch (Exception ee) {
            }
        }
    }

    /** 获取一组参数返回HashMap<String,String> */
    public static HashMap<String, String> getBasePreferencesStrGroup(Activity activity, String[] paramName) {
        try {
            SharedPreferences sharedPreferences = activity.getSharedPreferences("Cloudcubic_basedata", Context.MODE_PRIVATE);
            // Each requested name appears in the map, with an empty string when unset; for names
            // {"a","b"} where only a is stored as "x", the result is {a=x, b=}. Duplicate names
            // collapse into one entry.
            HashMap<String, String> map = new HashMap<>();
            for (int i = 0; i < paramName.length; i++) {
                map.put(paramName[i], sharedPreferences.getString(paramName[i], ""));
            }
            return map;
        } catch (Exception e) {
            try {
                SharedPreferences sharedPreferences = MyApp.getContextObject().getSharedPreferences(
                        "Cloudcubic_basedata", Context.MODE_PRIVATE);
                HashMap<String, String> map = new HashMap<>();
                for (int i = 0; i < paramName.length; i++) {
                    map.put(paramName[i], sharedPreferences.getString(paramName[i], ""));
                }
                return map;
            } catch (Exception ee) {
                // When both attempts fail, for example when paramName is null, the result is an
                // empty map, not null.
                return new HashMap<>();
            }
        }
    }
}
