/*
 * Turns the cached app config into ad objects and hands them to DataAdapter. initFromJson parses
 * campaigns into SelfAdData, calls cacheImage on each one, parses the selfnative entries and then
 * replaces DataAdapter's lists in one call. parseList and parse form a small reflection mapper
 * that AdConfig also uses for its styles. Each public field is filled from the JSON key of the
 * same name, recursing into lists and nested objects.
 */
package com.tellelor.sdk.adboost.model;

import android.text.TextUtils;

import com.fineboost.core.plugin.AppStart;
import com.fineboost.utils.DLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

/**
 * The promoted apps of the cached app config: "campaigns" (each a SelfAdData) and "selfnative"
 * (entries of native ads per game page); they go to DataAdapter.
 */
public class Campaign {

    public static void initFromJson() {
        try {
            String text = AppStart.cache.getString("last_app_cfg");
            if (TextUtils.isEmpty(text)) {
                return;
            }
            JSONObject json = new JSONObject(text);
            List<SelfAdData> ads = parseList(json.optJSONArray("campaigns"), SelfAdData.class);
            for (SelfAdData ad : ads) {
                ad.cacheImage();
            }
            // setData is the last step, so on any exception DataAdapter keeps its earlier data.
            DataAdapter.setData(ads, parseList(json.optJSONArray("selfnative"), SelfNativeData.class));
        } catch (Exception e) {
            DLog.e(e);
        }
    }

    /**
     * Fills the public fields of new objects from the same-named keys.
     */
    static <T> List<T> parseList(JSONArray array, Class<T> type) throws Exception {
        List<T> list = new ArrayList<T>();
        // A null array gives an empty list, and entries that are not objects are skipped.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json != null) {
                list.add(parse(json, type));
            }
        }
        return list;
    }

    private static <T> T parse(JSONObject json, Class<T> type) throws Exception {
        // The type needs a no-argument constructor; if that fails, the exception goes up to the
        // caller.
        T result = type.getDeclaredConstructor().newInstance();
        // getFields includes inherited public fields. Static fields, and keys that are absent or
        // JSON null, keep the object's default.
        for (Field field : type.getFields()) {
            String name = field.getName();
            if (Modifier.isStatic(field.getModifiers()) || json.isNull(name)) {
                continue;
            }
            Class<?> fieldType = field.getType();
            if (fieldType == String.class) {
                field.set(result, json.optString(name));
            } else if (fieldType == int.class || fieldType == Integer.class) {
                // A value that can't be read as a number gives 0.
                field.set(result, json.optInt(name));
            } else if (fieldType == long.class) {
                field.set(result, json.optLong(name));
            } else if (fieldType == boolean.class) {
                field.set(result, json.optBoolean(name));
            } else if (fieldType == String[].class) {
                JSONArray values = json.optJSONArray(name);
                // For example ["a","b"] gives a two-element array, and a key that holds no array
                // gives an empty one.
                String[] strings = new String[values == null ? 0 : values.length()];
                for (int i = 0; i < strings.length; i++) {
                    strings[i] = values.optString(i);
                }
                field.set(result, strings);
            } else if (fieldType == List.class) {
                // The element type comes from the field's generic declaration, so a
                // List<SelfAdData> field is filled with SelfAdData items.
                Class<?> itemType = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
                field.set(result, parseList(json.optJSONArray(name), itemType));
            } else if (json.optJSONObject(name) != null) {
                field.set(result, parse(json.optJSONObject(name), fieldType));
            }
        }
        return result;
    }
}
