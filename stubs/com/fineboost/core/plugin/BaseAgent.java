// Replacement for the maker's core plugin: activity tracking, the main-thread HANDLER, the
// app-config fetch (GET https://appconfig.example/v1/app/<appkey>/<cty>?lang=..&t=.., sent to the
// replacement server when the "tellelor.server" property is set), stored under cache
// "last_app_cfg" with "update_data_time" in seconds, geo answers from that config, and the
// privacy-policy dialog with its GDPR, policy and age flags.
package com.fineboost.core.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fineboost.utils.DLog;
import com.fineboost.utils.http.HttpUtils;
import com.fineboost.utils.http.StringCallback;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class BaseAgent {

    public static final Handler HANDLER = new Handler(Looper.getMainLooper());
    public static Activity currentActivity;

    private static final List<String> EU = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI",
            "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES",
            "SE", "IS", "LI", "NO", "GB", "CH");
    private static GDPRListener gdprListener;
    private static boolean autoPolicy;

    public static void onCreate(Activity act, InfoUpdateCallback callback) {
        if (act != null) {
            currentActivity = act;
            AppStart.init(act.getApplication());
        }
        if (AppStart.mApp == null) {
            DLog.e("BaseAgent.onCreate: no application");
            if (callback != null) HANDLER.post(callback::onCall);
            return;
        }
        Constant.init(AppStart.mApp);
        loadConsent();
        Constant.agreeChildren = AppStart.cache.getInt("user_age", Constant.agreeChildren);
        Constant.apply(lastConfig());
        if (autoPolicy) showPolicyOnce();
        updateInfo(callback);
    }

    public static void onResume(Activity act) {
        if (act != null) currentActivity = act;
    }

    public static void onPause(Activity act) {
    }

    public static void onDestroy(Activity act) {
        if (act != null && act == currentActivity) currentActivity = null;
    }

    /** Fetches the app config; callback.onCall() runs on the main thread after success or failure. */
    public static void updateInfo(final InfoUpdateCallback callback) {
        if (AppStart.cache == null) {
            if (callback != null) HANDLER.post(callback::onCall);
            return;
        }
        String url = "https://appconfig.example/v1/app/" + Constant.appkey + "/" + Constant.cty
                + "?t=" + Constant.getUrlTimestamp();
        HashMap<String, String> params = new HashMap<>();
        params.put("lang", Constant.language);
        HttpUtils.get(url, params, new StringCallback() {
            @Override
            public void onSuccess() {
                try {
                    JSONObject cfg = new JSONObject(body());
                    AppStart.cache.setString("last_app_cfg", cfg.toString());
                    AppStart.cache.putLong("update_data_time", System.currentTimeMillis() / 1000);
                    Constant.apply(cfg);
                    Constant.isLoadComplete = true;
                    loadConsent();
                } catch (Exception e) {
                    DLog.e("app config is not JSON", e);
                }
            }

            @Override
            public void onFailure() {
                DLog.d("app config fetch failed, keeping the cached one");
            }

            @Override
            public void always() {
                if (callback != null) callback.onCall();
            }
        });
    }

    /** The stored policy answer; until the user answers, consent is assumed outside the EU only. */
    private static void loadConsent() {
        Constant.agreePolicy = AppStart.cache.getBoolean("agree_policy", isEu() != 1);
        Constant.confirm_gdpr = AppStart.cache.getBoolean("confirm_gdpr", isEu() != 1);
    }

    static JSONObject lastConfig() {
        String text = AppStart.cache == null ? null : AppStart.cache.getString("last_app_cfg");
        if (TextUtils.isEmpty(text)) return null;
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
    }

    /** Refreshes the app config, which carries the geo answers. */
    public static void updateGeo() {
        updateInfo(null);
    }

    /** The user's country: app config "geo", else the locale's. */
    public static String getGeo() {
        JSONObject cfg = lastConfig();
        String geo = cfg == null ? "" : cfg.optString("geo");
        return TextUtils.isEmpty(geo) ? Constant.cty : geo;
    }

    /** App config "area_code", "" when unknown. */
    public static String getAreaCode() {
        JSONObject cfg = lastConfig();
        return cfg == null ? "" : cfg.optString("area_code");
    }

    /** 1 in the EU (or EEA, UK, CH), 0 outside: app config "is_eu", else by getGeo(). */
    public static int isEu() {
        JSONObject cfg = lastConfig();
        if (cfg != null && cfg.has("is_eu")) return cfg.optInt("is_eu");
        String geo = getGeo();
        return geo != null && EU.contains(geo.toUpperCase()) ? 1 : 0;
    }

    public static void setDebug(boolean debug) {
        DLog.setDebug(debug);
    }

    public static void setGDPRListener(GDPRListener listener) {
        gdprListener = listener;
    }

    /** When true, onCreate shows the policy dialog until the user has answered it. */
    public static void autoShowPolicy(boolean auto) {
        autoPolicy = auto;
        if (auto && currentActivity != null) showPolicyOnce();
    }

    private static void showPolicyOnce() {
        if (AppStart.cache != null && !AppStart.cache.getBoolean("policy_answered")) showPolicy();
    }

    public static void setPolicyResult(boolean agree) {
        Constant.agreePolicy = agree;
        Constant.confirm_gdpr = agree;
        if (AppStart.cache != null) {
            AppStart.cache.putBoolean("agree_policy", agree);
            AppStart.cache.putBoolean("confirm_gdpr", agree);
            AppStart.cache.putBoolean("policy_answered", true);
        }
    }

    /** The user's age in years; the age question is then answered ("age_policy" false). */
    public static void setAge(int age) {
        Constant.agreeChildren = age;
        Constant.isShowAgePolicy = false;
        if (AppStart.cache != null) {
            AppStart.cache.putInt("user_age", age);
            AppStart.cache.putBoolean("age_policy", false);
        }
    }

    /** Shows the privacy-policy dialog on the current activity; the answer goes to the GDPR listener. */
    public static void showPolicy() {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                Activity act = currentActivity;
                if (act == null || act.isFinishing()) {
                    DLog.d("showPolicy: no activity");
                    return;
                }
                new AlertDialog.Builder(act)
                        .setTitle("Privacy Policy")
                        .setMessage("This app uses your data to show personalised ads. Do you agree?")
                        .setCancelable(false)
                        .setPositiveButton("Agree", (d, w) -> answer(true))
                        .setNegativeButton("Disagree", (d, w) -> answer(false))
                        .show();
            }
        });
    }

    private static void answer(boolean agree) {
        setPolicyResult(agree);
        if (gdprListener == null) return;
        if (agree) gdprListener.agree();
        else gdprListener.disagree();
    }
}
