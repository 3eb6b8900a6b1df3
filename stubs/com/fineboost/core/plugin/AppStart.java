// Replacement for the maker's core plugin (not served anywhere): the process-wide application and
// its persistent key/value cache, a SharedPreferences file ("fineboost_core").
package com.fineboost.core.plugin;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.fineboost.utils.DLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class AppStart {

    public static Application mApp;
    public static Cache cache;

    /** Sets mApp and its cache (a process has one Application; a new one, as under Robolectric, replaces it). */
    public static synchronized void init(Application app) {
        if (app == null) return;
        mApp = app;
        if (cache == null || cache.owner != app) cache = new Cache(app);
    }

    /** The cache: every value survives restarts; absent keys give null, false or 0. */
    public static class Cache {
        private final SharedPreferences sp;
        private final Context owner;

        Cache(Context context) {
            owner = context;
            sp = context.getSharedPreferences("fineboost_core", Context.MODE_PRIVATE);
        }

        public String getString(String key) {
            return sp.getString(key, null);
        }

        public void setString(String key, String value) {
            sp.edit().putString(key, value).apply();
        }

        public void putString(String key, String value) {
            setString(key, value);
        }

        public boolean getBoolean(String key) {
            return getBoolean(key, false);
        }

        public boolean getBoolean(String key, boolean def) {
            return sp.getBoolean(key, def);
        }

        public void putBoolean(String key, boolean value) {
            sp.edit().putBoolean(key, value).apply();
        }

        public int getInt(String key) {
            return getInt(key, 0);
        }

        public int getInt(String key, int def) {
            return sp.getInt(key, def);
        }

        public void putInt(String key, int value) {
            sp.edit().putInt(key, value).apply();
        }

        public long getLong(String key) {
            return sp.getLong(key, 0L);
        }

        public void putLong(String key, long value) {
            sp.edit().putLong(key, value).apply();
        }

        /** Java-serialised value stored as Base64 text; null when absent or unreadable. */
        public Object getSerializable(String key) {
            String text = sp.getString(key, null);
            if (text == null) return null;
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)))) {
                return in.readObject();
            } catch (Exception e) {
                DLog.e("cache: cannot read " + key, e);
                return null;
            }
        }

        public void putSerializable(String key, Serializable value) {
            if (value == null) {
                sp.edit().remove(key).apply();
                return;
            }
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                    out.writeObject(value);
                }
                sp.edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
            } catch (Exception e) {
                DLog.e("cache: cannot write " + key, e);
            }
        }
    }
}
