/*
 * Loads the self-ad settings from the cached app config into one shared instance, then starts
 * campaign parsing. initFromJson first makes sure the bundled web templates are on disk, then
 * reads app_params, native_btn_color and condition_style and passes the push section to Push.
 * Campaign.initFromJson runs afterwards even when this part threw, but not when the cache is
 * empty. Lookups by key or by style name work against whatever the last call stored.
 */
package com.tellelor.sdk.adboost.model;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.fineboost.core.plugin.AppStart;
import com.fineboost.core.utils.ConditionUtils;
import com.fineboost.utils.DLog;
import com.tellelor.sdk.adboost.SelfConstant;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Self-ad settings from the cached app config ("last_app_cfg"): its "cfg" object holds the online
 * "app_params", the "condition_style" templates, "native_btn_color" and "push"; the campaigns are
 * read by Campaign. The web templates shipped in assets/tellelor_template are copied to a folder
 * that SelfConstant.upZipTemplatePath names.
 */
public class AdConfig {

    private static final AdConfig instance = new AdConfig();

    public String native_btn_color;
    private JSONObject appParams = new JSONObject();
    private List<ConditionStyle> conditionStyles = new ArrayList<ConditionStyle>();

    public static AdConfig getInstance() {
        return instance;
    }

    public static void initFromJson() {
        try {
            prepareTemplates();
            String text = AppStart.cache.getString("last_app_cfg");
            // With no cached config the earlier values stay, and the return also skips
            // Campaign.initFromJson below.
            if (TextUtils.isEmpty(text)) {
                return;
            }
            JSONObject cfg = new JSONObject(text).optJSONObject("cfg");
            if (cfg == null) {
                cfg = new JSONObject();
            }
            JSONObject params = cfg.optJSONObject("app_params");
            instance.appParams = params != null ? params : new JSONObject();
            instance.native_btn_color = cfg.optString("native_btn_color");
            instance.conditionStyles = Campaign.parseList(cfg.optJSONArray("condition_style"), ConditionStyle.class);
            Push.getInstance().loadPush(cfg.optString("push"));
        } catch (Exception e) {
            DLog.e(e);
        }
        // Sits outside the try, so a parse error above still lets the campaigns load.
        Campaign.initFromJson();
    }

    /**
     * "" when the app config has no such parameter.
     */
    public String getAppParams(String key) {
        return appParams.optString(key);
    }

    public ConditionStyle getConditionStyleByName(String name) {
        for (ConditionStyle style : conditionStyles) {
            // The first style with this name whose condition also holds wins. A style whose
            // condition fails is passed over for a later one with the same name.
            if (TextUtils.equals(name, style.name) && ConditionUtils.app(style.condition, name, null, null)) {
                return style;
            }
        }
        return null;
    }

    private static void prepareTemplates() throws Exception {
        // The copy is skipped only when the path is already set and the folder exists. If the
        // field is unset, the assets are copied again over any existing files.
        if (SelfConstant.upZipTemplatePath != null && new File(SelfConstant.upZipTemplatePath).exists()) {
            return;
        }
        AssetManager assets = AppStart.mApp.getAssets();
        File dir = new File(AppStart.mApp.getFilesDir(), "tellelor_template");
        dir.mkdirs();
        String[] names = assets.list("tellelor_template");
        for (String name : names == null ? new String[0] : names) {
            try (InputStream in = assets.open("tellelor_template/" + name);
                 OutputStream out = new FileOutputStream(new File(dir, name))) {
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the stream, and the loop stops at any value that
                // is not above zero.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
        }
        // The path is set only when there was at least one asset, so an empty asset folder leaves
        // it null.
        if (names != null && names.length > 0) {
            SelfConstant.upZipTemplatePath = dir.getAbsolutePath();
        }
    }
}
