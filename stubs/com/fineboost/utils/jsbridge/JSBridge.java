// Replacement for the maker's JS bridge. A page calls a module's public static method through the
// WebView prompt: prompt("<protocol>://<module>/<method>?<url-encoded param>") is answered by
// callJsPrompt (from WebChromeClient.onJsPrompt) with the method's return value ("" for void).
// The method takes (host, String param), (String param) or nothing; host is the page's JsModel.
// injectJs adds window.<protocol>.call(module, method, param) and window.<protocol>.<module>.<method>(param).
package com.fineboost.utils.jsbridge;

import android.app.Activity;
import android.webkit.WebView;

import com.fineboost.utils.DLog;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class JSBridge {
    private static final Config CONFIG = new Config();

    public static Config getConfig() {
        return CONFIG;
    }

    public static class Config {
        private String protocol = "JSBridge";
        private final Map<String, Class<?>> modules = new LinkedHashMap<>();

        public synchronized Config clear() {
            modules.clear();
            return this;
        }

        public synchronized Config setProtocol(String protocol) {
            this.protocol = protocol;
            return this;
        }

        public synchronized String getProtocol() {
            return protocol;
        }

        public synchronized Config registerModule(Class<?> module) {
            modules.put(moduleName(module), module);
            return this;
        }

        synchronized Class<?> module(String name) {
            return modules.get(name);
        }

        synchronized Map<String, Class<?>> modules() {
            return new LinkedHashMap<>(modules);
        }
    }

    private static String moduleName(Class<?> module) {
        if (JsModule.class.isAssignableFrom(module)) {
            try {
                return ((JsModule) module.getDeclaredConstructor().newInstance()).getModuleName();
            } catch (Exception e) {
                DLog.e("JSBridge: cannot name " + module, e);
            }
        }
        return module.getSimpleName().toLowerCase();
    }

    /** Runs the call a prompt message names and returns its result, "" when there is none. */
    public static String callJsPrompt(Activity activity, WebView webView, JsModel host, String message) {
        String prefix = CONFIG.getProtocol() + "://";
        if (message == null || !message.startsWith(prefix)) return "";
        String rest = message.substring(prefix.length());
        String param = "";
        int q = rest.indexOf('?');
        if (q >= 0) {
            param = rest.substring(q + 1);
            rest = rest.substring(0, q);
        }
        int slash = rest.indexOf('/');
        if (slash < 0) return "";
        Class<?> module = CONFIG.module(rest.substring(0, slash));
        String name = rest.substring(slash + 1);
        if (module == null) {
            DLog.e("JSBridge: no module in " + message);
            return "";
        }
        try {
            param = URLDecoder.decode(param, "UTF-8");
            for (Method m : module.getMethods()) {
                if (!m.getName().equals(name) || !Modifier.isStatic(m.getModifiers())) continue;
                Class<?>[] types = m.getParameterTypes();
                Object result;
                if (types.length == 2 && types[1] == String.class && (host == null || types[0].isInstance(host))) {
                    result = m.invoke(null, host, param);
                } else if (types.length == 1 && types[0] == String.class) {
                    result = m.invoke(null, param);
                } else if (types.length == 0) {
                    result = m.invoke(null);
                } else {
                    continue;
                }
                return result == null ? "" : String.valueOf(result);
            }
            DLog.e("JSBridge: no method for " + message);
        } catch (Exception e) {
            DLog.e("JSBridge: " + message, e);
        }
        return "";
    }

    /** The page-side script of the registered modules. */
    public static String script() {
        String p = CONFIG.getProtocol();
        StringBuilder js = new StringBuilder("(function(){var b=window['").append(p).append("']=window['").append(p)
                .append("']||{};b.call=function(m,f,a){var r=prompt('").append(p)
                .append("://'+m+'/'+f+'?'+encodeURIComponent(a==null?'':String(a)));return r==null?'':r;};");
        for (Map.Entry<String, Class<?>> e : CONFIG.modules().entrySet()) {
            String m = e.getKey();
            js.append("b['").append(m).append("']={");
            boolean first = true;
            for (Method method : e.getValue().getMethods()) {
                if (!Modifier.isStatic(method.getModifiers()) || method.getDeclaringClass() == Object.class) continue;
                js.append(first ? "" : ",").append("'").append(method.getName()).append("':function(a){return b.call('")
                        .append(m).append("','").append(method.getName()).append("',a);}");
                first = false;
            }
            js.append("};");
        }
        return js.append("})();").toString();
    }

    public static void injectJs(WebView webView) {
        if (webView != null) webView.evaluateJavascript(script(), null);
    }
}
