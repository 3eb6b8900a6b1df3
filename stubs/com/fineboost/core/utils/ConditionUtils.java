// Replacement for the maker's condition evaluator and online switches.
//
// Condition grammar (a blank or null condition holds; a malformed one does not):
//   expr := and ('||' and)* ;  and := unary ('&&' unary)* ;  unary := '!' unary | '(' expr ')' | test
//   test := VAR op VALUE | VAR_in(v1,v2,..) | VAR_nin(v1,v2,..) | true | false
//   op   := == (or =) | != | > | >= | < | <=
// VALUE is a bare word or 'quoted'/"quoted" text. Values compare as dotted numbers ("1.10" > "1.9")
// when both sides are, else as text ignoring case. Variables: cty, geo, lang, pkg, ver (version code),
// vername, sdk (API level), level (game level), from (user source network), adtype, page (the
// caller's ad type and placement); an unknown variable is "".
//
// Switches come from the cached app config ("last_app_cfg") object "ctrl"; a switch value is a
// boolean, a number (non-zero is on) or a condition text:
//   ctrl.ad_ctrl: [{"adtype":"interstitial","page":"switchin","condition":".."}]  blocks matching ads
//   ctrl.<key> for checkCtrl(key), ctrl.condition_result, ctrl.icon_template, ctrl.ad_addfamily
//   (default off), ctrl.gift_ctrl (default on).
package com.fineboost.core.utils;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.fineboost.core.plugin.AppStart;
import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.core.plugin.Condition;
import com.fineboost.core.plugin.Constant;
import com.fineboost.utils.DLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ConditionUtils {

    /** Does the condition hold for this user, app and placement? */
    public static boolean app(String expression, String adType, String page, String extra) {
        if (TextUtils.isEmpty(expression) || expression.trim().isEmpty()) return true;
        try {
            Parser p = new Parser(expression, adType, page);
            boolean r = p.expr();
            if (p.pos < p.tokens.size()) throw new IllegalArgumentException("unexpected " + p.tokens.get(p.pos));
            return r;
        } catch (Exception e) {
            DLog.e("bad condition: " + expression + " (" + e.getMessage() + ")");
            return false;
        }
    }

    /** Does the condition hold for this ad type (any placement)? */
    public static boolean appByAdType(String expression, String adType) {
        return app(expression, adType, null, null);
    }

    /** The index of the matching condition of highest priority (first on ties), -1 when none holds. */
    public static int ad(List<? extends Condition> list, String adType, String page, String extra) {
        if (list == null) return -1;
        int best = -1;
        int bestPriority = Integer.MIN_VALUE;
        for (int i = 0; i < list.size(); i++) {
            Condition c = list.get(i);
            if (c == null || !app(c.expression, adType, page, extra)) continue;
            int priority = c.priority == null ? 1 : c.priority;
            if (best < 0 || priority > bestPriority) {
                best = i;
                bestPriority = priority;
            }
        }
        return best;
    }

    /** True when the app config blocks this ad type on this page. */
    public static boolean adCtrl(String adType, String page, String extra) {
        JSONObject ctrl = ctrl();
        JSONArray rules = ctrl == null ? null : ctrl.optJSONArray("ad_ctrl");
        if (rules == null) return false;
        for (int i = 0; i < rules.length(); i++) {
            JSONObject r = rules.optJSONObject(i);
            if (r == null) continue;
            String t = r.optString("adtype");
            String pg = r.optString("page");
            if (!TextUtils.isEmpty(t) && !t.equalsIgnoreCase(adType)) continue;
            if (!TextUtils.isEmpty(pg) && !pg.equalsIgnoreCase(page)) continue;
            if (app(r.optString("condition"), adType, page, extra)) return true;
        }
        return false;
    }

    public static boolean checkCtrl(String key) {
        return isOn(key, false);
    }

    public static boolean conditionResult() {
        return isOn("condition_result", false);
    }

    public static boolean iconTemplate() {
        return isOn("icon_template", false);
    }

    public static boolean giftCtrl() {
        return isOn("gift_ctrl", true);
    }

    public static boolean adAddfamily() {
        return isOn("ad_addfamily", false);
    }

    private static JSONObject ctrl() {
        try {
            String cfg = AppStart.cache == null ? null : AppStart.cache.getString("last_app_cfg");
            return TextUtils.isEmpty(cfg) ? null : new JSONObject(cfg).optJSONObject("ctrl");
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean isOn(String key, boolean def) {
        JSONObject ctrl = ctrl();
        Object v = ctrl == null || key == null ? null : ctrl.opt(key);
        if (v == null || v == JSONObject.NULL) return def;
        if (v instanceof Boolean) return (Boolean) v;
        if (v instanceof Number) return ((Number) v).doubleValue() != 0;
        return app(String.valueOf(v), null, null, null);
    }

    static String variable(String name, String adType, String page) {
        switch (name.toLowerCase()) {
            case "cty": return Constant.cty;
            case "geo": return BaseAgent.getGeo();
            case "lang": return Constant.language;
            case "level": return String.valueOf(Constant.gameLevel);
            case "from": return Constant.from;
            case "adtype": return adType;
            case "page": return page;
            case "sdk": return String.valueOf(Build.VERSION.SDK_INT);
            case "pkg": return AppStart.mApp == null ? null : AppStart.mApp.getPackageName();
            case "ver":
            case "vername":
                try {
                    PackageInfo pi = AppStart.mApp.getPackageManager().getPackageInfo(AppStart.mApp.getPackageName(), 0);
                    return name.equalsIgnoreCase("ver") ? String.valueOf(pi.versionCode) : pi.versionName;
                } catch (Exception e) {
                    return null;
                }
            default: return null;
        }
    }

    /** <0, 0, >0 like compareTo: dotted numbers part by part, else text ignoring case. */
    static int compare(String a, String b) {
        if (a.matches("-?\\d+(\\.\\d+)*") && b.matches("-?\\d+(\\.\\d+)*")) {
            String[] x = a.split("\\."), y = b.split("\\.");
            for (int i = 0; i < Math.max(x.length, y.length); i++) {
                long u = i < x.length ? Long.parseLong(x[i]) : 0, v = i < y.length ? Long.parseLong(y[i]) : 0;
                if (u != v) return Long.compare(u, v);
            }
            return 0;
        }
        return a.compareToIgnoreCase(b);
    }

    private static class Parser {
        final List<String> tokens = new ArrayList<>();
        final String adType, page;
        int pos;

        Parser(String text, String adType, String page) {
            this.adType = adType;
            this.page = page;
            int i = 0;
            while (i < text.length()) {
                char c = text.charAt(i);
                if (Character.isWhitespace(c)) { i++; continue; }
                String two = i + 1 < text.length() ? text.substring(i, i + 2) : "";
                if (two.equals("&&") || two.equals("||") || two.equals("==") || two.equals("!=")
                        || two.equals(">=") || two.equals("<=")) {
                    tokens.add(two);
                    i += 2;
                } else if ("()!,<>=".indexOf(c) >= 0) {
                    tokens.add(c == '=' ? "==" : String.valueOf(c));
                    i++;
                } else if (c == '\'' || c == '"') {
                    int end = text.indexOf(c, i + 1);
                    if (end < 0) throw new IllegalArgumentException("open quote");
                    tokens.add("\u0000" + text.substring(i + 1, end));
                    i = end + 1;
                } else {
                    int s = i;
                    while (i < text.length() && "()!,<>=&| \t'\"".indexOf(text.charAt(i)) < 0) i++;
                    if (s == i) throw new IllegalArgumentException("bad character " + c);
                    tokens.add(text.substring(s, i));
                }
            }
        }

        String next() {
            if (pos >= tokens.size()) throw new IllegalArgumentException("unexpected end");
            return tokens.get(pos++);
        }

        boolean take(String t) {
            if (pos < tokens.size() && tokens.get(pos).equals(t)) {
                pos++;
                return true;
            }
            return false;
        }

        boolean expr() {
            boolean r = and();
            while (take("||")) r = and() | r;
            return r;
        }

        boolean and() {
            boolean r = unary();
            while (take("&&")) r = unary() & r;
            return r;
        }

        boolean unary() {
            if (take("!")) return !unary();
            if (take("(")) {
                boolean r = expr();
                if (!take(")")) throw new IllegalArgumentException("missing )");
                return r;
            }
            String name = next();
            if (name.equalsIgnoreCase("true")) return true;
            if (name.equalsIgnoreCase("false")) return false;
            String lower = name.toLowerCase();
            if ((lower.endsWith("_in") || lower.endsWith("_nin")) && take("(")) {
                boolean not = lower.endsWith("_nin");
                String actual = value(name.substring(0, name.lastIndexOf('_')));
                boolean found = false;
                do {
                    String v = literal(next());
                    if (actual.equalsIgnoreCase(v)) found = true;
                } while (take(","));
                if (!take(")")) throw new IllegalArgumentException("missing )");
                return found != not;
            }
            String op = next();
            String actual = value(name);
            String expected = literal(next());
            int c = compare(actual, expected);
            switch (op) {
                case "==": return c == 0;
                case "!=": return c != 0;
                case ">": return c > 0;
                case ">=": return c >= 0;
                case "<": return c < 0;
                case "<=": return c <= 0;
                default: throw new IllegalArgumentException("bad operator " + op);
            }
        }

        String value(String name) {
            String v = variable(name, adType, page);
            return v == null ? "" : v;
        }

        static String literal(String token) {
            return token.startsWith("\u0000") ? token.substring(1) : token;
        }
    }
}
