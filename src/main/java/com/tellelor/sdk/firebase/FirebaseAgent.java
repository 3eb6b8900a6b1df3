/*
 * Exposes a static facade over FirebaseSdkAgent. It covers email/password sign-up and sign-in,
 * Google and Facebook sign-in, sign-out, realtime-database reads and writes, and remote config.
 * Reads and writes target either the current user's record or a named database and form. Almost
 * every method passes its arguments unchanged to the matching FirebaseSdkAgent call, including
 * this package's listener interfaces, which extend the library's callback types. Only
 * getCurrentUser does more, copying the library's user into a FireUser.
 */
package com.tellelor.sdk.firebase;

import android.app.Activity;
import android.content.Intent;

import com.fineboost.analytics.firebase.FirebaseSdkAgent;
import com.fineboost.analytics.modle.CurrentUser;

import java.util.Map;

/**
 * 对外提供model SDK：fb方法
 */

public class FirebaseAgent {
    /**
     * 获取当前表存的用户信息
     */
    public static FireUser getCurrentUser() {
        CurrentUser currentUser = FirebaseSdkAgent.getCurrentUser();
        // Returns null when the library reports no current user.
        if (currentUser == null) {
            return null;
        }
        // Only these four fields are copied into the new FireUser.
        FireUser fireUser = new FireUser();
        fireUser.uid = currentUser.uid;
        fireUser.displayName = currentUser.displayName;
        fireUser.email = currentUser.email;
        fireUser.phoneNumber = currentUser.phoneNumber;
        return fireUser;

    }

    /**
     * 退出当前用户
     */
    public static void signOut() {
        FirebaseSdkAgent.signOut();
    }

    /**
     * 根据注册邮箱和密码注册一个现用户
     */
    public static void createUserWithEmailAndPassword(String email, String password, SignListener listener) {
        FirebaseSdkAgent.createUserWithEmailAndPassword(email, password, listener);
    }

    /**
     * 使用电子邮箱登录
     */
    public static void signInWithEmailAndPassword(String email, String password, SignListener listener) {
        FirebaseSdkAgent.signInWithEmailAndPassword(email, password, listener);
    }

    /**
     * 保存当前用户信息至fb表
     */
    public static boolean writeCurrentUserConfigs(Object data, RDBSaveListener listener) {
        // The library's boolean is returned unchanged.
        return FirebaseSdkAgent.writeCurrentUserConfigs(data, listener);
    }

    /**
     * 查询当前登录用户信息
     */
    public static <T> void getCurrentUserConfigs(Class<T> tClass, RDBQueryListener listener) {
        // T appears only in tClass, which the library receives to describe the expected record
        // type.
        FirebaseSdkAgent.getCurrentUserConfigs(tClass, listener);
    }

    /**
     * 查询当前登录用户信息
     */
    public static void getCurrentUserConfigs(RDBQueryListener listener) {
        // Same query without a target class.
        FirebaseSdkAgent.getCurrentUserConfigs(listener);
    }

    /**
     * 自定义数据库 传入标示 表单 数据
     */
    public static boolean writeDBConfigs(String dbName, String formName, Object data, RDBSaveListener listener) {
        // Writes data under the given database name and form name; the boolean comes straight from
        // the library.
        return FirebaseSdkAgent.writeConfigs(dbName, formName, data, listener);
    }

    /**
     * 自定义数据库 传入标示 表单                    查询信息 对应类对象
     */
    public static <T> void getDBConfigs(String dbName, String formName, Class<T> tClass, RDBQueryListener listener) {
        FirebaseSdkAgent.getConfigs(dbName, formName, tClass, listener);
    }

    /**
     * 自定义数据库 传入标示 表单
     */
    public static void getDBConfigs(String dbName, String formName, RDBQueryListener listener) {
        // Same query as above without a target class.
        FirebaseSdkAgent.getConfigs(dbName, formName, listener);
    }

    /**
     * 使用Google账号登录
     */
    public static void signInWithGoogle(Activity activity, SignListener listener) {
        FirebaseSdkAgent.signInWithGoogle(activity, listener);
    }

    /**
     * Passes the host activity's result values to the library for the Google sign-in flow.
     */
    public static void signInWithGoogleOnActivityResult(int requestCode, int resultCode, Intent data) {
        FirebaseSdkAgent.signInWithGoogleOnActivityResult(requestCode, resultCode, data);
    }

    /**
     * 使用Facebook账号登录
     */
    public static void signInWithFacebook(Activity activity, SignListener listener) {
        FirebaseSdkAgent.signInWithFacebook(activity, listener);
    }

    /**
     * Passes the host activity's result values to the library for the Facebook sign-in flow.
     */
    public static void signInWithFacebookOnActivityResult(int requestCode, int resultCode, Intent data) {
        FirebaseSdkAgent.signInWithFacebookOnActivityResult(requestCode, resultCode, data);
    }

    /**
     * 请求使用RemoteConfig
     */
    public static boolean initRemoteCofigs(Map<String, Object> map) {
        // The map goes to the library as given, and its boolean result is returned unchanged.
        return FirebaseSdkAgent.initRemoteCofigs(map);
    }

    /**
     * 回调获取fb配表信息
     */
    public static void getRemoteCofigs(RemoteConfigCallBack callBack) {
        FirebaseSdkAgent.getRemoteCofigs(callBack);
    }
}
