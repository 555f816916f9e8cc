/*
 * Static helpers for app and device facts, view setup, number and regex formatting, and intents
 * that open map apps for navigation. Nothing here keeps state; each method reads the given Context
 * or its arguments and returns at once. The device-identity helper picks between the serial and
 * the wlan0 hardware address depending on the SDK level.
 */
package com.beldador.commonlib.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {
    /**
     * Returns the long version code on P and above, the int code widened to long below P, and 0 if
     * the package is not found.
     */
    public static Long getversionCode(Context context) {
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return info.getLongVersionCode();
            }
            return (long) info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0L;
        }
    }

    /**
     * On Q and above this always uses the wlan0 hardware address. On O through P it uses the
     * serial unless that equals "unknown". Below O it reads Build.SERIAL directly. The result can
     * be null when no wlan0 address is found.
     */
    public static String getAndroidId(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return getMacMoreThanM(context);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (Build.getSerial().equals("unknown")) {
                return getMacMoreThanM(context);
            }
            return Build.getSerial();
        }
        return Build.SERIAL;
    }

    /**
     * Walks every network interface and returns the hex address of the one named wlan0, or null if
     * none matches or listing the interfaces fails.
     */
    public static String getMacMoreThanM(Context context) {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface nif = interfaces.nextElement();
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes != null && macBytes.length != 0) {
                    StringBuilder macBuilder = new StringBuilder();
                    for (int i = 0; i < macBytes.length; i++) {
                        // Each byte gives two uppercase hex digits and a colon; for example, bytes
                        // 0x0A and 0x1B build "0A:1B:".
                        macBuilder.append(String.format("%02X:", macBytes[i]));
                    }
                    if (macBuilder.length() > 0) {
                        macBuilder.deleteCharAt(macBuilder.length() - 1);
                    }
                    // All colons are removed, so the example ends as "0A1B".
                    String mac = macBuilder.toString().replace(":", "");
                    // An address is built for every interface that has one, but only the one named
                    // wlan0 is returned.
                    if (nif.getName().equals("wlan0")) {
                        return mac;
                    }
                }
            }
            return null;
        } catch (SocketException ex) {
            return null;
        }
    }

    public static String getPhoneNum(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm.getLine1Number() != null) {
            return tm.getLine1Number();
        }
        return tm.getSimSerialNumber();
    }

    /**
     * Returns a new dialog, kept by the caller alone so that no finished Activity stays referenced;
     * the caller must show it.
     */
    public static AlertDialog createLoadingDialog(final Context context) {
        AlertDialog dialog = new ProgressDialog(context);
        // Back presses and touches outside the dialog both dismiss it.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setMessage("正在加载，请稍后……");
        return dialog;
    }

    /**
     * Adding 0.5 before the int cast rounds positive values to the nearest pixel; for example,
     * 10dp at density 2.75 gives 27.5 + 0.5 = 28px.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) ((dpValue * scale) + 0.5f);
    }

    /**
     * Formats to two decimals, and any value that formats as "0.00" becomes "0"; for example,
     * 0.004 gives "0" and 3.456 gives "3.46".
     */
    public static String DoubleToString(Double d) {
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        if (decimalFormat.format(d).equals("0.00")) {
            return "0";
        }
        return decimalFormat.format(d);
    }

    /**
     * Each find overwrites the result, so this returns the last match, or an empty string when
     * nothing matches.
     */
    public static String getMatcher(String regex, String source) {
        String result = "";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(source);
        while (matcher.find()) {
            result = matcher.group(0);
        }
        return result;
    }

    /**
     * The value of where picks the side: 1 top, 2 bottom, 3 left, 4 right, and 5 clears all four;
     * any other value leaves the view as it was. Bounds are set to the drawable's minimum size
     * because setCompoundDrawables uses the bounds as given.
     */
    public static void setDrawable(Context context, TextView view, int res, int where) {
        Drawable drawable = context.getResources().getDrawable(res);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        switch (where) {
            case 1:
                view.setCompoundDrawables(null, drawable, null, null);
                return;
            case 2:
                view.setCompoundDrawables(null, null, null, drawable);
                return;
            case 3:
                view.setCompoundDrawables(drawable, null, null, null);
                return;
            case 4:
                view.setCompoundDrawables(null, null, drawable, null);
                return;
            case 5:
                view.setCompoundDrawables(null, null, null, null);
                return;
            default:
                return;
        }
    }

    /**
     * Scans the installed packages in order and compares each name exactly.
     */
    public static boolean isInstallApk(Context context, String packageName) {
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);
            if (packageInfo.packageName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The lat and lon values go into the URI as given. No action or package is set on the intent,
     * so the caller decides how to start it.
     */
    public static Intent ToGaoDeMap(String lat, String lon) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("androidamap://navi?sourceApplication=nyx_super&lat=" + lat + "&lon=" + lon + "&dev=0&style=2"));
        return intent;
    }

    /**
     * Builds a navigation URI with location "lat,lon" and type=TIME.
     */
    public static Intent ToBaiDuMap(String lat, String lon) {
        StringBuffer stringBuffer = new StringBuffer("baidumap://map/navi?location=").append(lat).append(",").append(lon).append("&type=TIME");
        Intent intent = new Intent();
        intent.setData(Uri.parse(stringBuffer.toString()));
        return intent;
    }

    /**
     * Builds a drive route plan to coordinate "lat,lon" with an empty destination name.
     */
    public static Intent ToTenXunMap(String lat, String lon) {
        StringBuffer stringBuffer = new StringBuffer("qqmap://map/routeplan?type=drive").append("&tocoord=").append(lat).append(",").append(lon).append("&to=");
        Intent intent = new Intent();
        intent.setData(Uri.parse(stringBuffer.toString()));
        return intent;
    }
}
