/*
 * Keeps one process-wide LRU cache of decoded gallery images, keyed by asset path and sized to an
 * eighth of the heap. get answers hits at once; on a miss it queues a decode on a two-thread pool,
 * and the result is stored and handed to the ThumbnailLoadCallback on the main thread through
 * mainHandler. load measures the asset first, picks a power-of-two sample size from the screen's
 * longer side, and then decodes the asset again at that size.
 */
package com.ixlerel.dev359743.app618276;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared memory cache of the gallery's asset images. A miss decodes the asset off the main
 * thread, sampled down to about the screen's size, and hands it back on the main thread.
 */
public class ImageCache {
    private static final String TAG = "ImageCache";
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static ImageCache instance;

    private final Resources resources;
    private final LruCache<String, BitmapDrawable> cache;
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageCache(Context context) {
        // Only the application context's resources are held, so the singleton keeps no activity
        // alive.
        resources = context.getApplicationContext().getResources();
        // The budget is in kilobytes to match sizeOf: a 256 MB heap gives 32768 KB.
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, BitmapDrawable>(maxKb) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                // Each entry is weighed by its bitmap's pixel bytes in KB, so eviction follows the
                // memory used rather than the number of entries.
                return value.getBitmap().getByteCount() / 1024;
            }
        };
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache(context);
        }
        return instance;
    }

    /**
     * Returns the cached image at once, or null after starting its load; the callback then gets
     * it on the main thread.
     */
    public BitmapDrawable get(final String assetPath, final ThumbnailLoadCallback callback) {
        BitmapDrawable cached = cache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        // On a miss the method returns null straight away, and callers show nothing until the
        // callback fires.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final BitmapDrawable drawable = load(assetPath);
                // A failed decode ends here: nothing is cached and the callback is never called.
                if (drawable == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The put and the callback both run on the main thread, so views are only
                        // ever touched there.
                        cache.put(assetPath, drawable);
                        callback.onLoaded(drawable);
                    }
                });
            }
        });
        return null;
    }

    private BitmapDrawable load(String assetPath) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The first pass reads only outWidth and outHeight; the asset is reopened for the real
            // decode because this stream has been used up.
            decode(assetPath, options);

            DisplayMetrics metrics = resources.getDisplayMetrics();
            int target = Math.max(metrics.widthPixels, metrics.heightPixels);
            int sampleSize = 1;
            // Doubles the sample size while halving again would still leave the longer side at
            // least as long as the screen's longer side. Example: a 4000 px image on a 1920 px
            // screen gives 4000/2 = 2000 ≥ 1920, so the size becomes 2; then 4000/4 = 1000 stops
            // the loop, and the bitmap decodes 2000 px long.
            while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= target) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            Bitmap bitmap = decode(assetPath, options);
            // decodeStream returns null for data it cannot read as an image, and that null is
            // passed on.
            return bitmap != null ? new BitmapDrawable(resources, bitmap) : null;
        } catch (IOException e) {
            Log.w(TAG, "Cannot load " + assetPath, e);
            return null;
        }
    }

    private Bitmap decode(String assetPath, BitmapFactory.Options options) throws IOException {
        InputStream in = resources.getAssets().open(assetPath);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            // Closed even when decoding throws, so each of the two passes releases its stream.
            in.close();
        }
    }
}
