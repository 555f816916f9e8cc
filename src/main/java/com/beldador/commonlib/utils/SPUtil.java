package com.beldador.commonlib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All values live in the single preferences file named config; types other than String, Boolean
 * and Integer are silently skipped.
 */
public class SPUtil {
    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor edit = context.getSharedPreferences("config", 0).edit();
        if (object instanceof String) {
            edit.putString(key, (String) object);
        } else if (object instanceof Boolean) {
            edit.putBoolean(key, ((Boolean) object).booleanValue());
        } else if (object instanceof Integer) {
            edit.putInt(key, ((Integer) object).intValue());
        }
        // apply writes asynchronously, unlike clear, which commits synchronously.
        edit.apply();
    }

    public static String getString(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("config", 0);
        if (!sp.contains(key)) {
            return "";
        }
        return sp.getString(key, "");
    }

    public static Boolean getBoolean(Context context, String key) {
        return Boolean.valueOf(context.getSharedPreferences("config", 0).getBoolean(key, false));
    }

    /**
     * A missing key yields -1.
     */
    public static int getInt(Context context, String key) {
        return context.getSharedPreferences("config", 0).getInt(key, -1);
    }

    public static void clear(Context context) {
        SharedPreferences sp = context.getSharedPreferences("config", 0);
        sp.edit().clear().commit();
    }
}
