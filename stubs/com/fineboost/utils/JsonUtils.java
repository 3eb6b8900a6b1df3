// Replacement for the maker's JSON helper: an object's public instance fields as JSON text
// (strings, numbers, booleans, lists, arrays, maps and nested objects; nulls left out).
package com.fineboost.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;

public class JsonUtils {

    public static String toJSON(Object obj) {
        Object v = value(obj);
        return v == null ? "{}" : v.toString();
    }

    private static Object value(Object o) {
        if (o == null) return null;
        if (o instanceof String || o instanceof Number || o instanceof Boolean) return o;
        if (o instanceof Character || o instanceof Enum) return o.toString();
        try {
            if (o instanceof Collection) {
                JSONArray a = new JSONArray();
                for (Object e : (Collection<?>) o) a.put(e == null ? JSONObject.NULL : value(e));
                return a;
            }
            if (o.getClass().isArray()) {
                JSONArray a = new JSONArray();
                for (int i = 0; i < Array.getLength(o); i++) {
                    Object e = Array.get(o, i);
                    a.put(e == null ? JSONObject.NULL : value(e));
                }
                return a;
            }
            JSONObject j = new JSONObject();
            if (o instanceof Map) {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) j.putOpt(String.valueOf(e.getKey()), value(e.getValue()));
                return j;
            }
            for (Field f : o.getClass().getFields()) {
                if (Modifier.isStatic(f.getModifiers())) continue;
                j.putOpt(f.getName(), value(f.get(o)));
            }
            return j;
        } catch (Exception e) {
            DLog.e("toJSON", e);
            return null;
        }
    }
}
