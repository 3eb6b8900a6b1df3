// Replacement for the maker's image loader: downloads on a background thread (through HttpUtils, so
// the "tellelor.server" setting applies), keeps each image in Constant.publicResourceDir as
// md5(<text after the last '/'>), and sets the bitmap on the main thread.
package com.fineboost.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.fineboost.core.plugin.Constant;
import com.fineboost.utils.http.HttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImgLoader {
    private static final ImgLoader INSTANCE = new ImgLoader();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService pool = Executors.newFixedThreadPool(2, r -> {
        Thread t = new Thread(r, "fineboost-img");
        t.setDaemon(true);
        return t;
    });
    /** The last URL asked for each view, so a late answer of an older request is dropped. */
    private final Map<ImageView, String> wanted = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

    public static ImgLoader getInstance() {
        return INSTANCE;
    }

    /** The cache file of an image URL; null when there is no cache directory. */
    public static File cacheFile(String url) {
        if (TextUtils.isEmpty(url) || Constant.publicResourceDir == null) return null;
        return new File(Constant.publicResourceDir + EncryptUtils.encryptMD5(url.substring(url.lastIndexOf('/') + 1)));
    }

    public boolean exists(String url) {
        File f = cacheFile(url);
        return f != null && f.isFile() && f.length() > 0;
    }

    public void cacheImg(final String url) {
        if (TextUtils.isEmpty(url)) return;
        pool.execute(() -> fetch(url));
    }

    public void loadImg(final String url, final ImageView iv) {
        if (TextUtils.isEmpty(url) || iv == null) return;
        wanted.put(iv, url);
        pool.execute(() -> {
            byte[] data = fetch(url);
            final Bitmap bmp = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bmp == null) {
                DLog.d("ImgLoader: no image for " + url);
                return;
            }
            main.post(() -> {
                if (url.equals(wanted.get(iv))) iv.setImageBitmap(bmp);
            });
        });
    }

    /** The image bytes, from the disk cache or downloaded into it; null on failure. */
    private byte[] fetch(String url) {
        File f = cacheFile(url);
        try {
            if (f != null && f.isFile() && f.length() > 0) {
                return java.nio.file.Files.readAllBytes(f.toPath());
            }
            byte[] data = HttpUtils.getBytes(url);
            if (f != null) {
                f.getParentFile().mkdirs();
                File tmp = new File(f.getPath() + ".tmp");
                try (FileOutputStream out = new FileOutputStream(tmp)) {
                    out.write(data);
                }
                tmp.renameTo(f);
            }
            return data;
        } catch (Exception e) {
            DLog.d("ImgLoader: " + url + " failed: " + e);
            return null;
        }
    }
}
