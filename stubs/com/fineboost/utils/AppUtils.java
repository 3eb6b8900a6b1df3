// Replacement for the maker's app helpers: manifest meta-data and installed-package checks.
package com.fineboost.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class AppUtils {

    private static Bundle metaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (Exception e) {
            return null;
        }
    }

    /** The meta-data value as text, null when missing. */
    public static String getMetaDataInApp(Context context, String key) {
        if (context == null) return null;
        Bundle b = metaData(context);
        Object v = b == null ? null : b.get(key);
        return v == null ? null : String.valueOf(v);
    }

    /** The meta-data value as an int, 0 when missing or not a number. */
    public static int getMetaDataByInt(Context context, String key) {
        if (context == null) return 0;
        Bundle b = metaData(context);
        Object v = b == null ? null : b.get(key);
        if (v instanceof Integer) return (Integer) v;
        try {
            return v == null ? 0 : Integer.parseInt(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean isInstallPackage(Context context, String pkg) {
        if (context == null || pkg == null || pkg.isEmpty()) return false;
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
