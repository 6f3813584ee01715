/*
 * Single shared LRU cache of bitmaps keyed by string, with its limit counted in bytes. It is
 * created lazily with double-checked locking on the volatile instance.
 */
package com.quick.shortcut.core;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.lib.log.Logger;

public class BitmapLruCache extends LruCache<String, Bitmap> {
    private static volatile BitmapLruCache instance;

    private BitmapLruCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // maxSize is in bytes
        return value.getByteCount();
    }

    public static BitmapLruCache getInstance() {
        if (instance == null) {
            synchronized (BitmapLruCache.class) {
                if (instance == null) {
                    // For example, a 256 MB heap gives a 32 MB cache, while a 32 MB heap gives 4
                    // MB, which the floor raises to 5 MB.
                    int maxMemory = (int) Runtime.getRuntime().maxMemory();
                    // an eighth of the heap, but at least 5 MB
                    int cacheSize = Math.max(maxMemory / 8, 5242880);
                    Logger.info("vz-BitmapLruCache", "BitmapLruCache " + cacheSize + ", " + maxMemory);
                    instance = new BitmapLruCache(cacheSize);
                }
            }
        }
        return instance;
    }
}
