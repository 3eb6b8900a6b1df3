// Replacement for the maker's reflection helpers.
package com.fineboost.utils;

import java.lang.reflect.Field;

public class MiscUtils {

    public static boolean checkClass(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    /** The value of a static String field, or null when the class or the field is absent. */
    public static String getStringFieldValue(String className, String fieldName) {
        try {
            Field f = Class.forName(className).getField(fieldName);
            Object v = f.get(null);
            return v == null ? null : String.valueOf(v);
        } catch (Throwable t) {
            return null;
        }
    }
}
