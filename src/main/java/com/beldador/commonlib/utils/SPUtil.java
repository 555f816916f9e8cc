/*
 * Reads and writes simple values in one private preferences file named config, which every method
 * shares. put stores only String, Boolean and Integer values; any other type is skipped, but apply
 * still runs.
 */
package com.beldador.commonlib.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtil {
    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor edit = context.getSharedPreferences("config", Context.MODE_PRIVATE).edit();
        if (object instanceof String) {
            edit.putString(key, (String) object);
        } else if (object instanceof Boolean) {
            edit.putBoolean(key, (Boolean) object);
        } else if (object instanceof Integer) {
            edit.putInt(key, (Integer) object);
        }
        edit.apply();
    }

    public static String getString(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        if (!sp.contains(key)) {
            return "";
        }
        // A missing key reads as an empty string, the same as a stored empty string.
        return sp.getString(key, "");
    }

    public static Boolean getBoolean(Context context, String key) {
        return context.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static int getInt(Context context, String key) {
        // A missing key reads as -1, so it cannot be told apart from a stored -1.
        return context.getSharedPreferences("config", Context.MODE_PRIVATE).getInt(key, -1);
    }

    public static void clear(Context context) {
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        // commit writes synchronously, unlike the apply used in put.
        sp.edit().clear().commit();
    }
}
