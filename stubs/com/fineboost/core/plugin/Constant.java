// Replacement for the maker's core plugin: the values the SDK reads. appkey and pubid come from the
// application meta-data "sdk.appkey" / "sdk.pubid" unless already set (tests write the field);
// cty and language from the default Locale; currentDomain, pubid, channelMap and pushUpdateTime
// from the cached app config (see BaseAgent).
package com.fineboost.core.plugin;

import android.app.Application;
import android.text.TextUtils;

import com.fineboost.utils.AppUtils;

import org.json.JSONObject;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class Constant {

    public static String appkey;
    public static String cty;
    public static String language;
    public static String pubid;
    public static String currentDomain;
    /** Where ImgLoader keeps images; ends with '/'. */
    public static String publicResourceDir;
    /** Attribution channel name -> ad network name, from the app config "channel_map". */
    public static Map<String, String> channelMap;
    /** The user's source network, set from the attribution channel; condition variable "from". */
    public static String from;
    /** The game level; condition variable "level". */
    public static int gameLevel;
    public static boolean isShowAgePolicy = true;
    public static boolean agreePolicy;
    public static boolean confirm_gdpr;
    /** The user's age in years; 18 until the game or the age dialog says otherwise. */
    public static int agreeChildren = 18;
    /** Seconds between app-config refreshes for push (app config "push_update_time"). */
    public static long pushUpdateTime = 6 * 3600;
    /** True once an app-config fetch has succeeded in this process. */
    public static boolean isLoadComplete;
    /** Packages seen installed by broadcast, in addition to the package manager's answer. */
    public static final Set<String> INSTALL_PACKAGE_NAMES = Collections.synchronizedSet(new HashSet<String>());

    /** A full URL for a resource path: absolute URLs pass through, else domain + "/" + path. */
    public static String getUrlResource(String domain, String path) {
        if (TextUtils.isEmpty(path) || path.contains("://") || TextUtils.isEmpty(domain)) return path;
        String base = domain.contains("://") ? domain : "https://" + domain;
        if (base.endsWith("/")) base = base.substring(0, base.length() - 1);
        return base + (path.startsWith("/") ? path : "/" + path);
    }

    /** The cache-buster of config URLs: current time in seconds. */
    public static String getUrlTimestamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    static void init(Application app) {
        Locale locale = Locale.getDefault();
        if (cty == null) cty = TextUtils.isEmpty(locale.getCountry()) ? "US" : locale.getCountry();
        if (language == null) language = locale.getLanguage();
        if (appkey == null) appkey = AppUtils.getMetaDataInApp(app, "sdk.appkey");
        if (pubid == null) pubid = AppUtils.getMetaDataInApp(app, "sdk.pubid");
        File dir = new File(app.getFilesDir(), "fineboost_res");
        dir.mkdirs();
        publicResourceDir = dir.getAbsolutePath() + "/";
    }

    /** Takes the values the app config carries. */
    static void apply(JSONObject cfg) {
        if (cfg == null) return;
        currentDomain = cfg.optString("domain", currentDomain);
        pubid = cfg.optString("pubid", pubid);
        pushUpdateTime = cfg.optLong("push_update_time", pushUpdateTime);
        JSONObject channels = cfg.optJSONObject("channel_map");
        if (channels != null) {
            Map<String, String> map = new HashMap<>();
            for (Iterator<String> it = channels.keys(); it.hasNext(); ) {
                String k = it.next();
                map.put(k, channels.optString(k));
            }
            channelMap = map;
        }
    }
}
