// Replacement for the maker's HTTP client: GET with HttpURLConnection on a background thread, the
// answer delivered on the main thread. When the system property "tellelor.server" is set (e.g.
// http://127.0.0.1:PORT), every request goes to that server with its path and query kept.
package com.fineboost.utils.http;

import android.os.Handler;
import android.os.Looper;

import com.fineboost.utils.DLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {

    public static final String SERVER_PROPERTY = "tellelor.server";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "fineboost-http");
        t.setDaemon(true);
        return t;
    });

    /** The URL actually requested: the same path and query on the "tellelor.server" server if set. */
    public static String resolve(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (url == null || server == null || server.isEmpty()) return url;
        int s = url.indexOf("://");
        if (s < 0) return url;
        int p = s + 3;
        while (p < url.length() && url.charAt(p) != '/' && url.charAt(p) != '?') p++;
        if (server.endsWith("/")) server = server.substring(0, server.length() - 1);
        String rest = url.substring(p);
        return server + (rest.startsWith("?") ? "/" + rest : rest);
    }

    /** A blocking GET of the resolved URL; throws on a non-2xx status. */
    public static byte[] getBytes(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(resolve(url)).openConnection();
        c.setConnectTimeout(15000);
        c.setReadTimeout(15000);
        try {
            int code = c.getResponseCode();
            if (code < 200 || code > 299) throw new HttpStatusException(code, c.getResponseMessage());
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
                return out.toByteArray();
            }
        } finally {
            c.disconnect();
        }
    }

    public static void get(final String url, final HttpCallback cb) {
        POOL.execute(() -> {
            int code;
            String text;
            try {
                text = new String(getBytes(url), StandardCharsets.UTF_8);
                code = 200;
            } catch (HttpStatusException e) {
                code = e.code;
                text = e.getMessage();
            } catch (Exception e) {
                DLog.d("GET " + url + " failed: " + e);
                code = -1;
                text = String.valueOf(e.getMessage());
            }
            final int c = code;
            final String t = text;
            MAIN.post(() -> {
                if (cb == null) return;
                if (c == 200) cb.onSuccess(t);
                else cb.onError(c, t);
            });
        });
    }

    public static void get(final String url, Map<String, String> params, final StringCallback cb) {
        StringBuilder sb = new StringBuilder(url);
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() == null || e.getValue() == null) continue;
                sb.append(sb.indexOf("?") < 0 ? '?' : '&');
                try {
                    sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(e.getValue(), "UTF-8"));
                } catch (Exception ignored) {
                }
            }
        }
        final String full = sb.toString();
        POOL.execute(() -> {
            String text = null;
            try {
                text = new String(getBytes(full), StandardCharsets.UTF_8);
            } catch (Exception e) {
                DLog.d("GET " + full + " failed: " + e);
            }
            final String t = text;
            MAIN.post(() -> {
                if (cb == null) return;
                try {
                    cb.setBody(t);
                    if (t != null) cb.onSuccess();
                    else cb.onFailure();
                } finally {
                    cb.always();
                }
            });
        });
    }

    static class HttpStatusException extends IOException {
        final int code;

        HttpStatusException(int code, String msg) {
            super("HTTP " + code + (msg == null ? "" : " " + msg));
            this.code = code;
        }
    }
}
