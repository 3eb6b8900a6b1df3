/*
 * Stand-in for the maker's Firebase wrapper (com.fineboost.analytics.firebase.FirebaseSdkAgent):
 * Firebase sign-in, realtime database and remote config cannot be had here, so this keeps users,
 * per-user data, database paths and remote configs in memory for the process and answers through
 * the listeners on the main thread, as the real service answers asynchronously. Writes store a copy
 * (public fields of an object become a Map tree, as Firebase does); a read with a class rebuilds it.
 * Google and Facebook sign-in pick an account of that type on the device through the system's
 * account chooser; the result comes back through the *OnActivityResult calls.
 */
package com.fineboost.analytics.firebase;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fineboost.analytics.modle.CurrentUser;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class FirebaseSdkAgent {

    private static final int RC_GOOGLE = 9001;
    private static final int RC_FACEBOOK = 9002;

    private static final Map<String, String> passwords = new HashMap<>();
    private static final Map<String, CurrentUser> users = new HashMap<>();
    /**
     * Each path is one flat key, so a read of a parent path such as "users" finds nothing. In the
     * Firebase Realtime Database, a parent path returns all of its children.
     */
    private static final Map<String, Object> database = new HashMap<>();
    private static Map<String, Object> remoteConfigs;
    private static CurrentUser currentUser;
    private static SignCallBack pendingSign;

    public static CurrentUser getCurrentUser() {
        return currentUser;
    }

    public static void signOut() {
        currentUser = null;
    }

    public static void createUserWithEmailAndPassword(String email, String password, final SignCallBack callBack) {
        final String error;
        if (TextUtils.isEmpty(email) || !email.contains("@")) {
            error = "The email address is badly formatted.";
        } else if (password == null || password.length() < 6) {
            error = "The given password is invalid. Password should be at least 6 characters";
        } else if (users.containsKey(email)) {
            error = "The email address is already in use by another account.";
        } else {
            CurrentUser user = new CurrentUser();
            user.uid = UUID.randomUUID().toString().replace("-", "");
            user.email = email;
            users.put(email, user);
            passwords.put(email, password);
            error = null;
        }
        signIn(error == null ? users.get(email) : null, error, callBack);
    }

    public static void signInWithEmailAndPassword(String email, String password, SignCallBack callBack) {
        CurrentUser user = email == null ? null : users.get(email);
        String error = null;
        if (user == null) {
            error = "There is no user record corresponding to this identifier.";
        } else if (!passwords.get(email).equals(password)) {
            error = "The password is invalid or the user does not have a password.";
        }
        signIn(error == null ? user : null, error, callBack);
    }

    public static boolean writeCurrentUserConfigs(Object data, RealtimeDBSaveListener listener) {
        if (currentUser == null) {
            return false;
        }
        return write("users/" + currentUser.uid, data, listener);
    }

    public static <T> void getCurrentUserConfigs(Class<T> tClass, RealtimeDBQueryListener listener) {
        if (currentUser == null) {
            answer(listener, null, "No user is signed in.");
            return;
        }
        read("users/" + currentUser.uid, tClass, listener);
    }

    public static void getCurrentUserConfigs(RealtimeDBQueryListener listener) {
        getCurrentUserConfigs(null, listener);
    }

    public static boolean writeConfigs(String dbName, String formName, Object data, RealtimeDBSaveListener listener) {
        if (TextUtils.isEmpty(dbName) || TextUtils.isEmpty(formName)) {
            return false;
        }
        return write(dbName + "/" + formName, data, listener);
    }

    public static <T> void getConfigs(String dbName, String formName, Class<T> tClass, RealtimeDBQueryListener listener) {
        read(dbName + "/" + formName, tClass, listener);
    }

    public static void getConfigs(String dbName, String formName, RealtimeDBQueryListener listener) {
        read(dbName + "/" + formName, null, listener);
    }

    public static void signInWithGoogle(Activity activity, SignCallBack callBack) {
        chooseAccount(activity, "com.google", RC_GOOGLE, callBack);
    }

    public static void signInWithGoogleOnActivityResult(int requestCode, int resultCode, Intent data) {
        accountChosen(requestCode == RC_GOOGLE, resultCode, data);
    }

    public static void signInWithFacebook(Activity activity, SignCallBack callBack) {
        chooseAccount(activity, "com.facebook.auth.login", RC_FACEBOOK, callBack);
    }

    public static void signInWithFacebookOnActivityResult(int requestCode, int resultCode, Intent data) {
        accountChosen(requestCode == RC_FACEBOOK, resultCode, data);
    }

    public static boolean initRemoteCofigs(Map<String, Object> defaults) {
        if (defaults == null) {
            return false;
        }
        remoteConfigs = new HashMap<>(defaults);
        return true;
    }

    /**
     * Answers only with a copy of the defaults given to initRemoteCofigs, whereas Firebase Remote
     * Config fetches values from its server.
     */
    public static void getRemoteCofigs(final RemoteConfigs.FetchConfigBack back) {
        final Map<String, Object> configs = remoteConfigs == null ? null : new HashMap<>(remoteConfigs);
        post(new Runnable() {
            @Override
            public void run() {
                if (configs == null) {
                    back.onFailure("Remote config is not initialised.");
                } else {
                    back.onSuccess(configs);
                }
            }
        });
    }

    private static void chooseAccount(Activity activity, String type, int requestCode, SignCallBack callBack) {
        pendingSign = callBack;
        Intent intent = AccountManager.newChooseAccountIntent(null, null, new String[]{type}, null, null, null, null);
        activity.startActivityForResult(intent, requestCode);
    }

    private static void accountChosen(boolean ours, int resultCode, Intent data) {
        if (!ours || pendingSign == null) {
            return;
        }
        SignCallBack callBack = pendingSign;
        pendingSign = null;
        String name = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (resultCode != Activity.RESULT_OK || TextUtils.isEmpty(name)) {
            signIn(null, "Sign-in was cancelled.", callBack);
            return;
        }
        CurrentUser user = users.get(name);
        if (user == null) {
            user = new CurrentUser();
            user.uid = UUID.randomUUID().toString().replace("-", "");
            user.email = name;
            user.displayName = name;
            users.put(name, user);
        }
        signIn(user, null, callBack);
    }

    private static void signIn(final CurrentUser user, final String error, final SignCallBack callBack) {
        if (user != null) {
            currentUser = user;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callBack == null) {
                    return;
                }
                if (user != null) {
                    callBack.onSuccess(user);
                } else {
                    callBack.onFailure(error);
                }
            }
        });
    }

    /**
     * The listener's onFailure is never called, and nothing waits on a server; a Firebase write
     * can be rejected, for example by security rules.
     */
    private static boolean write(String path, Object data, final RealtimeDBSaveListener listener) {
        try {
            database.put(path, toTree(data));
        } catch (IllegalAccessException e) {
            return false;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        });
        return true;
    }

    private static void read(String path, Class<?> tClass, RealtimeDBQueryListener listener) {
        try {
            Object tree = toTree(database.get(path));
            answer(listener, tClass == null ? tree : fromTree(tree, tClass), null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            answer(listener, null, "Failed to read " + path + ": " + e);
        }
    }

    private static void answer(final RealtimeDBQueryListener listener, final Object data, final String error) {
        post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onFailure(error);
                } else {
                    listener.onSuccess(data);
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** A copy of the value as the database keeps it: plain values, Maps and Lists. */
    private static Object toTree(Object value) throws IllegalAccessException {
        // Numbers keep the type they were written with, so an int reads back as Integer. Firebase
        // reads whole numbers back as Long.
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object item : (Collection<?>) value) {
                list.add(toTree(item));
            }
            return list;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put(String.valueOf(entry.getKey()), toTree(entry.getValue()));
            }
            return map;
        }
        // Only public non-static fields are read, while Firebase's own mapper also reads bean
        // getters.
        for (Field field : value.getClass().getFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                map.put(field.getName(), toTree(field.get(value)));
            }
        }
        return map;
    }

    /**
     * Only public fields are filled, while Firebase's mapper also calls setters.
     */
    private static Object fromTree(Object tree, Class<?> type) throws ReflectiveOperationException {
        if (tree == null || type.isInstance(tree)) {
            return tree;
        }
        if (tree instanceof Number) {
            Number number = (Number) tree;
            if (type == int.class || type == Integer.class) return number.intValue();
            if (type == long.class || type == Long.class) return number.longValue();
            if (type == float.class || type == Float.class) return number.floatValue();
            if (type == double.class || type == Double.class) return number.doubleValue();
        }
        if (type == boolean.class && tree instanceof Boolean) {
            return tree;
        }
        if (!(tree instanceof Map)) {
            throw new ClassCastException(tree.getClass().getName());
        }
        Map<?, ?> map = (Map<?, ?>) tree;
        Object object = type.getDeclaredConstructor().newInstance();
        for (Field field : type.getFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && map.containsKey(field.getName())) {
                field.set(object, fromTree(map.get(field.getName()), field.getType()));
            }
        }
        return object;
    }
}
